/*
 * Two static helpers: newProxy builds a dynamic proxy for one interface. getSignatureHash returns
 * the app's signing certificates as Base64 SHA-1 digests joined by colons, or an empty string when
 * the package or algorithm cannot be found.
 */
package proxyutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.jvm.internal.Intrinsics;

public abstract class SignatureHasher {
  /**
   * Returns null for a null handler; the proxy is defined in this class's loader.
   */
  public static <T> T newProxy(Class<T> interfaceType, InvocationHandler handler) {
    if (handler == null) {
      return null;
    } else {
      ClassLoader classLoader = SignatureHasher.class.getClassLoader();
      Class[] interfaces = new Class[1];
      interfaces[0] = interfaceType;
      Object proxy = Proxy.newProxyInstance(classLoader, interfaces, handler);
      return interfaceType.cast(proxy);
    }
  }

  public static final String getSignatureHash(Context context) {
    try {
      String packageName = context.getPackageName();
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      Signature[] signatures = packageInfo.signatures;
      StringBuilder sb = new StringBuilder();
      MessageDigest md = MessageDigest.getInstance("SHA1");
      for (Signature signature : signatures) {
        md.update(signature.toByteArray());
        // digest() resets the MessageDigest, so each signature is hashed on its own; flag 0 is
        // Base64.DEFAULT, whose output ends with a line break.
        String encodeToString = Base64.encodeToString(md.digest(), 0);
        sb.append(encodeToString);
        sb.append(":");
      }
      if (sb.length() > 0) {
        // Drops the trailing colon, e.g. two signatures give "h1:h2".
        sb.setLength(sb.length() - 1);
      }
      String string = sb.toString();
      Intrinsics.checkNotNullExpressionValue(string, "sb.toString()");
      return string;
    } catch (PackageManager.NameNotFoundException ex) {
      return "";
    } catch (NoSuchAlgorithmException ex2) {
      return "";
    }
  }
}
