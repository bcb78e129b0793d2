/*
 * Static helpers shared across an Android app: they open a companion dictionary app's quick-lookup
 * activity or service for a word, download files and fetch URL bodies over HTTP, hash text, pull a
 * word or sentence out of a text around a position, and handle the keyboard, fade animations, the
 * status bar and version and device details. The language code returned by v_2.z picks the
 * dictionary package in launchDictionaryWord, decides reversal in reverseIfRtl and chooses the
 * file in getAdPopupFileName. loadAdEntries reads an XML file found through v_2.findFile into
 * AdEntry objects. The only shared mutable state is the two public static fields, and
 * getDeviceModelName fills one of them lazily.
 */
package ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.download.DownloadDialogClickListener;
import com.facebook.login.v_2;
import com.elvetra.libs.entry.AdEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Abstract with only static members, so callers use it through the class name and never create an
 * instance.
 */
public abstract class AppUtils {

    public static ArrayList adEntries = new ArrayList<>();

    /**
     * Cache for getDeviceModelName: null until the first call, then returned as is on every later
     * call.
     */
    public static String deviceModel = null;


    /**
     * Returns true when a lookup was started, and in the second branch also when the install
     * dialog was offered. Branch one runs when this app's own package, with slashes removed,
     * starts with the dictionary prefix: it checks that this package is installed and then starts
     * the quick-translate service with forceAV false. Branch two maps the saved language to a
     * separate dictionary package, tries that package's quick activity and falls back to its
     * service with forceAV true. word must be non-null.
     */
    public static boolean launchDictionaryWord(Activity activity, String word) {
        boolean launched = false;
        if (activity == null || word == null) {
            return false;
        }
        String query = "";
        String dictPackage = activity.getPackageName().replace("/", "");
        if (dictPackage.startsWith("com.vn.dic")) {
            String trimmed = word.trim();
            if (trimmed != null) {
                query = trimmed;
            }
            try {
                // An installed package whose versionCode is below 1 counts as unusable, and the
                // method gives up without offering a download.
                if (activity.getPackageManager().getPackageInfo(dictPackage, 0).versionCode < 1) {
                    return false;
                }
            } catch (Exception e) {
                // Reached when getPackageInfo throws, typically NameNotFoundException for a
                // package that is not installed; the listener gets the package and mode 1.
                DownloadDialogClickListener listener = new DownloadDialogClickListener(activity, dictPackage, 1);
                // A dialog cannot be shown on a finishing activity, so the method stops here.
                if (activity.isFinishing()) {
                    return false;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(2131755590);
                builder.setPositiveButton(activity.getResources().getString(2131755084), listener);
                try {
                    // In this branch a shown dialog still returns false, unlike the second branch,
                    // which returns true.
                    builder.show();
                    return false;
                } catch (Exception e1) {
                    return false;
                }
            }
            return startQuickTranslateService(activity, dictPackage, query, false);
        } else {
            String trimmed = word.trim();
            if (trimmed != null) {
                query = trimmed;
            }
            String savedLanguage = v_2.z(activity);
            String targetPackage;
            if (savedLanguage.equals("vi")) {
                targetPackage = "com.vn.dic.e.v.ui";
            } else if (savedLanguage.equals("id") || savedLanguage.equals("in")) {
                targetPackage = "com.vn.dic.e.v.id";
            } else if (savedLanguage.equals("ar")) {
                targetPackage = "com.vn.dic.e.v.ar";
            } else if (savedLanguage.equals("fa")) {
                targetPackage = "com.vn.dic.e.v.fa2";
            } else if (savedLanguage.equals("ur")) {
                targetPackage = "com.vn.dic.e.v.ur2";
            } else if (savedLanguage.equals("th")) {
                targetPackage = "com.vn.dic.e.v.th";
            } else if (savedLanguage.equals("ko")) {
                targetPackage = "com.vn.dic.e.v.ko";
            } else {
                // Any other language has no companion package, so nothing is launched.
                return false;
            }
            try {
                if (activity.getPackageManager().getPackageInfo(targetPackage, 0).versionCode <= 0) {
                    return false;
                }
            } catch (Exception e) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                builder2.setMessage(2131755590);
                builder2.setPositiveButton(2131755338, new DownloadDialogClickListener(activity, targetPackage, 2));
                builder2.setNegativeButton(2131755077, null);
                try {
                    builder2.show();
                } catch (Exception e2) {
                }
                // True tells the caller the request was handled, because the user was offered the
                // install.
                return true;
            }
            // Implicit intent whose action is the target package plus ".quick.act", so it resolves
            // only if that app declares the action.
            Intent intent = new Intent(targetPackage + ".quick.act");
            // CLEAR_TASK together with NEW_TASK starts the target activity in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("word", query.trim());
            intent.putExtra("forceAV", true);
            intent.putExtra("from_pack", activity.getPackageName());
            try {
                activity.startActivity(intent);
                launched = true;
            } catch (Exception e3) {
            }
            // Only if startActivity threw does the method fall back to the service, with forceAV
            // set to true.
            return launched ? true : startQuickTranslateService(activity, targetPackage, query, true);
        }
    }

    /**
     * Writes url's content to file and deletes the file on any failure or when it comes out under
     * 250 bytes, so on return the file exists only after a good download. word is read only for
     * the API 23 error log and must be non-null when that check runs.
     */
    public static void downloadFile(Context context, File file, String url, String word) {
        if (!isNetworkAvailable(context) || url == null) {
            return;
        }
        file.getAbsolutePath();
        // mkdir creates only the last directory level, so when the grandparent is missing as well
        // the method returns without downloading.
        if (!file.getParentFile().exists() && !file.getParentFile().mkdir()) {
            return;
        }
        boolean downloaded = false;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            URL source = new URL(url);
            connection = (HttpURLConnection) source.openConnection();
            // Redirects are followed by hand, and only one 301/302 hop. The Location value is
            // taken as sent and resolved against the original URL. A missing Location header throws
            // and ends in the not-downloaded path.
            connection.setInstanceFollowRedirects(false);
            // Only a connect timeout is set here, at 12 seconds.
            connection.setConnectTimeout(12000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode == 301 || responseCode == 302) {
                URL redirect = new URL(source, connection.getHeaderField("Location"));
                connection.disconnect();
                connection = (HttpURLConnection) redirect.openConnection();
                connection.setConnectTimeout(12000);
                connection.connect();
            }
            int finalResponseCode = connection.getResponseCode();
            // Only a final 200 writes to the file; every other code leaves downloaded false, so
            // the file is deleted below.
            if (finalResponseCode == 200) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[4096];
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    while (true) {
                        int read = inputStream.read(buffer);
                        // read returns -1 at end of stream; a count of 0 also ends the loop.
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                }
                // Set only after the output stream closed without an exception, so a cut-off
                // transfer never counts as downloaded.
                downloaded = true;
            } else if (Build.VERSION.SDK_INT == 23 && url.contains("mp3") && word.length() < 20 && !word.contains(" ")) {
                CrashReporter.sendSoundLog(context, "DownloadError_" + finalResponseCode, word + "\n" + url, word);
            }
        } catch (Exception e) {
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
            }
        }
        // Cleanup runs after the streams and connection are closed, so delete acts on a file no
        // longer held open by this method.
        if (!downloaded) {
            file.delete();
        } else if (file.length() < 250) {
            if (Build.VERSION.SDK_INT > 23) {
                String message = url + "\n" + file.getAbsolutePath() + "\n" + file.length();
                if (context != null) {
                    CrashReporter.sendLog(context, "DownloadFileSmall",
                            message + "\n" + "Android " + Build.VERSION.RELEASE + " " + getDeviceModelName(), "Expected");
                }
            }
            file.delete();
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the trimmed text, or "" for null, blank or any
     * failure. getBytes uses the platform charset, which is UTF-8 on Android.
     */
    public static String md5Hex(String text) {
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        if (trimmed.equals("")) {
            return "";
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(trimmed.getBytes());
            byte[] digest = instance.digest();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 255 turns a signed byte into 0..255, so byte -16 gives "f0" instead
                // of a negative value.
                String hexString = Integer.toHexString(digest[i] & 255);
                // Pads single-digit values so that each byte yields two characters, for example 10
                // gives "a" and then "0a".
                while (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                stringBuffer.append(hexString);
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Starts the explicit component <targetPackage>.quicktranslate.QuickTranslateService with the
     * word, forceAV and this app's package as extras. Returns true when a start call did not
     * throw. word must be non-null because it is trimmed.
     */
    public static boolean startQuickTranslateService(Activity activity, String targetPackage, String word, boolean forceAV) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClassName(targetPackage, targetPackage + ".quicktranslate.QuickTranslateService");
            intent.putExtra("word", word.trim());
            intent.putExtra("forceAV", forceAV);
            intent.putExtra("from_pack", activity.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                activity.startService(intent);
                return true;
            } catch (Exception e) {
                // From API 26, starting a service from the background can throw, so only there is
                // a second attempt made through startForegroundService; below 26 the failure is final.
                if (Build.VERSION.SDK_INT < 26) {
                    return false;
                }
                try {
                    activity.startForegroundService(intent);
                    return true;
                } catch (Exception e1) {
                    e1.toString();
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true when the lowercased path contains any of the seven markers, and also for null.
     * For example "/storage/1A2B-3C4D/x" matches on "-", while "/storage/emulated/0/x" returns
     * false.
     */
    public static boolean isExternalStoragePath(String path) {
        if (path == null) {
            return true;
        }
        String lowerPath = path.toLowerCase(Locale.ENGLISH);
        String[] markers = {"-", "sdcard0", "sdcard1", "extsdcard", "microsd", "external_sd", "ext_sd"};
        // The bound 7 matches the length of markers; adding a marker means raising it too.
        for (int i = 0; i < 7; i++) {
            if (lowerPath.contains(markers[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the active network is connected or connecting. For a Service context a network
     * that is only available also counts. A null context, a missing ConnectivityManager or no
     * active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            connected = activeNetworkInfo.isConnectedOrConnecting();
            if (!connected && (context instanceof Service)) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return connected;
    }

    /**
     * Hides the soft keyboard using the window token of editText; nothing happens for null
     * arguments.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Flags 0 asks the input method to show the keyboard for editText, which normally needs to
     * have focus.
     */
    public static void showKeyboard(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    /**
     * Reverses the text's characters when the saved language is one of the 16 codes listed, for
     * example "abc" becomes "cba". A null language returns the text unchanged.
     * StringBuilder.reverse keeps surrogate pairs in order, but combining marks end up before
     * their base letter.
     */
    public static String reverseIfRtl(Context context, String text) {
        String savedLanguage = v_2.z(context);
        return savedLanguage == null ? text : (savedLanguage.equals("ar") || savedLanguage.equals("arc") || savedLanguage.equals("bcc") || savedLanguage.equals("bqi") || savedLanguage.equals("ckb") || savedLanguage.equals("dv") || savedLanguage.equals("fa") || savedLanguage.equals("glk") || savedLanguage.equals("he") || savedLanguage.equals("mzn") || savedLanguage.equals("pnb") || savedLanguage.equals("ps") || savedLanguage.equals("sd") || savedLanguage.equals("ug") || savedLanguage.equals("ur") || savedLanguage.equals("yi")) ? new StringBuilder(text).reverse().toString() : text;
    }

    // Returns the word (wordMode) or the sentence around the given position of the text.
    public static String extractWordAt(String text, int position, boolean wordMode) {
        // Empty or null input gives "", and so does any position the checks below reject.
        String result = "";
        if (text == null) {
            return "";
        }
        String trimmed = text.trim();
        if (trimmed.length() == 0) {
            return "";
        }
        int start = 0;
        if (wordMode) {
            // In word mode the character before position is the one examined. The checks need
            // position to be at least 3 and below the trimmed length, and neither that character
            // nor the one at position may be a newline; for an 11-character text only positions 3
            // to 10 can give a word.
            int cursor = position - 1;
            if (cursor > 1 && trimmed.length() > 3 && cursor < trimmed.length() - 1 && trimmed.charAt(cursor) != '\n' && trimmed.charAt(position) != '\n') {
                position -= 2;
                if (trimmed.charAt(position) != '\n') {
                    // When the examined character is a delimiter, the cursor moves back to the
                    // nearest non-delimiter before it, so a tap just after a word still finds that
                    // word; reaching a newline first gives "".
                    if (isDelimiterChar(trimmed.charAt(cursor))) {
                        for (; position >= 0; position--) {
                            if (trimmed.charAt(position) == '\n') {
                                return result;
                            }
                            if (!isDelimiterChar(trimmed.charAt(position))) {
                                cursor = position;
                                break;
                            }
                        }
                    }
                    // end runs forward to the first delimiter at or after the cursor, or stops at
                    // the last index.
                    int end = cursor;
                    while (true) {
                        if (end >= trimmed.length()) {
                            end = 0;
                            break;
                        }
                        if (isDelimiterChar(trimmed.charAt(end)) || end == trimmed.length() - 1) {
                            break;
                        }
                        end++;
                    }
                    // The cursor runs back to the nearest delimiter or to index 0; start is one
                    // past that delimiter, or 0 when the scan reached the start of the text.
                    while (cursor >= 0) {
                        if (!isDelimiterChar(trimmed.charAt(cursor)) && cursor != 0) {
                            cursor--;
                            continue;
                        }
                        if (cursor > 0 && cursor < end) {
                            start = cursor + 1;
                        } else {
                            start = cursor;
                        }
                        break;
                    }
                    if (end >= start) {
                        // When end is the last index and is not a delimiter, the substring runs to
                        // the full length so the final character is kept; otherwise end is
                        // excluded.
                        result = trimmed.substring(start, trimmed.length() - 1 == end && !isDelimiterChar(trimmed.charAt(end)) ? trimmed.length() : end).trim();
                    }
                    return result;
                }
            }
            return result;
        }
        if (trimmed.length() != 0) {
            // Sentence mode clamps position into the text: for a 20-character text, 50 becomes 19
            // and -4 becomes 0.
            if (position >= trimmed.length()) {
                position = trimmed.length() - 1;
            }
            if (position < 0) {
                position = 0;
            }
            int end = position;
            char[] sentenceDelimiters;
            forward:
            while (true) {
                int length = trimmed.length();
                // Assigned inside the loop before every exit, so the array is definitely set for
                // the backward scan; only its first 6 entries are compared.
                sentenceDelimiters = CharTables.sentenceDelimiters;
                if (end >= length) {
                    end = 0;
                    break;
                }
                char current = trimmed.charAt(end);
                int index = 0;
                while (true) {
                    if (index >= 6) {
                        // With no sentence delimiter ahead, end stops on the last index, so the
                        // sentence runs to the end of the text.
                        if (end == trimmed.length() - 1) {
                            break;
                        }
                        end++;
                        continue forward;
                    }
                    if (current == sentenceDelimiters[index]) {
                        break;
                    }
                    index++;
                }
                break;
            }
            backward:
            while (position >= 0) {
                char current = trimmed.charAt(position);
                int index = 0;
                while (true) {
                    if (index >= 6) {
                        if (position != 0) {
                            position--;
                            continue backward;
                        }
                        break;
                    }
                    if (current == sentenceDelimiters[index]) {
                        break;
                    }
                    index++;
                }
                // If the character at position is itself a delimiter, both scans stop there, start
                // equals end and the result is that one character, trimmed.
                if (position > 0 && position < end) {
                    start = position + 1;
                } else {
                    start = position;
                }
                break;
            }
            if (end >= start) {
                // end + 1 keeps the closing delimiter in the returned sentence.
                result = trimmed.substring(start, end + 1).trim();
            }
            return result;
        }
        return result;
    }

    public static String base64Decode(String encoded) {
        if (encoded == null || encoded.equals("")) {
            return "";
        }
        try {
            // Malformed input throws and gives "", and the bytes are read as UTF-8.
            byte[] decode = Base64.decode(encoded, Base64.DEFAULT);
            return new String(decode, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shows the view, then animates alpha from 0 to toAlpha; fillAfter keeps the final alpha once
     * the animation ends. A negative duration or null view does nothing.
     */
    public static void fadeIn(View view, float toAlpha, long duration) {
        if (view == null || duration < 0) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, toAlpha);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillBefore(false);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new EmptyAnimationListener());
        view.startAnimation(alphaAnimation);
    }

    /**
     * Fades from 1 to 0 over 200 ms with no fillAfter, so the view's final state is left to
     * VisibilityAnimationListener.
     */
    public static void fadeOut(View view) {
        if (view != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(200L);
            alphaAnimation.setAnimationListener(new VisibilityAnimationListener(view, 0));
            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * Uppercases only the first UTF-16 character, for example "hello" becomes "Hello"; null or
     * empty gives "".
     */
    public static String capitalize(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        char first = text.charAt(0);
        return !Character.isUpperCase(first) ? Character.toUpperCase(first) + text.substring(1) : text;
    }

    /**
     * Any exception gives false, including the NullPointerException from a null context.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Maps the saved language to "ad_popup_<code>.xml": "in" and "id" share "id", both Chinese
     * variants share "zh", and any unlisted language, for example "pt", gives "ad_popup_en.xml". A
     * null language makes the switch throw.
     */
    public static String getAdPopupFileName(Context context) {
        String savedLanguage = v_2.z(context);
        switch (savedLanguage) {
            case "in":
            case "id":
                return String.format("ad_popup_%s.xml", "id");
            case "zh-TW":
            case "zh-CN":
                return String.format("ad_popup_%s.xml", "zh");
            case "vi":
                return String.format("ad_popup_%s.xml", "vi");
            case "fa":
                return String.format("ad_popup_%s.xml", "fa");
            case "ko":
                return String.format("ad_popup_%s.xml", "ko");
            case "th":
                return String.format("ad_popup_%s.xml", "th");
            case "ja":
                return String.format("ad_popup_%s.xml", "ja");
            case "ur":
                return String.format("ad_popup_%s.xml", "ur");
            case "ar":
                return String.format("ad_popup_%s.xml", "ar");
            case "hi":
                return String.format("ad_popup_%s.xml", "hi");
            default:
                return String.format("ad_popup_%s.xml", "en");
        }
    }

    // Replaces the alpha of the color with the given percentage (0-100).
    public static int withAlphaPercent(int color, int alphaPercent) {
        // Integer division sets the alpha: 50 gives 50*255/100 = 127, so 0xFF112233 becomes
        // 0x7F112233, and 100 gives 0xFF. Values above 100 wrap, for example 101 gives 257, whose
        // low byte is 1.
        return color & 0xffffff | alphaPercent * 255 / 100 << 24;
    }

    /**
     * Compares c with the first 48 entries of CharTables.delimiters, which must hold at least that
     * many.
     */
    public static boolean isDelimiterChar(char c) {
        char[] delimiters = CharTables.delimiters;
        for (int i = 0; i < 48; i++) {
            if (c == delimiters[i]) {
                return true;
            }
        }
        return false;
    }

    public static void applyStatusBarTheme(Activity activity) {
        // activity must be non-null, since its resources are read before setStatusBarColor checks
        // for null.
        setStatusBarColor(activity, activity.getResources().getColor(2131099949));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            Window window = activity.getWindow();
            // Without this flag, setStatusBarColor has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Returns the "ad" elements of the named file under "ads" as AdEntry objects, leaving out
     * entries whose pack equals this app's package. A missing file gives an empty list. Any
     * exception outside the per-attribute guards ends parsing and returns the entries collected so
     * far.
     */
    public static ArrayList loadAdEntries(Context context, String fileName) {
        ArrayList arrayList = new ArrayList();
        File cacheFile = v_2.findFile(context, "ads", fileName);
        if (cacheFile == null) {
            return arrayList;
        }
        try (InputStream inputStream = new FileInputStream(cacheFile)) {
            XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
            newPullParser.setInput(inputStream, "UTF-8");
            int eventType = newPullParser.getEventType();
            String packageName = context.getPackageName();
            while (true) {
                if (eventType != XmlPullParser.END_DOCUMENT) {
                    String des;
                    if (eventType != XmlPullParser.START_DOCUMENT && eventType == XmlPullParser.START_TAG
                            && newPullParser.getName().equals("ad")) {
                        AdEntry adEntry = new AdEntry();
                        // Each attribute has its own try, so one bad or missing value leaves that
                        // field unset without dropping the entry.
                        try {
                            adEntry.setAppname(newPullParser.getAttributeValue(null, "appname"));
                        } catch (Exception ex) {
                        }
                        try {
                            adEntry.setIcon(newPullParser.getAttributeValue(null, "icon"));
                        } catch (Exception ex) {
                        }
                        try {
                            adEntry.setNum_popup(Integer.parseInt(newPullParser.getAttributeValue(null, "num_popup")));
                        } catch (Exception ex) {
                        }
                        try {
                            adEntry.setPack(newPullParser.getAttributeValue(null, "pack"));
                        } catch (Exception ex) {
                        }
                        try {
                            adEntry.setBanner(newPullParser.getAttributeValue(null, "banner"));
                        } catch (Exception ex) {
                        }
                        try {
                            des = newPullParser.getAttributeValue(null, "des");
                            if (des != null) {
                                // Turns the two characters backslash and n in the attribute into a
                                // real line break.
                                adEntry.setDes(des.replace("\\n", "\n"));
                            }
                        } catch (Exception ex) {
                        }
                        try {
                            des = newPullParser.getAttributeValue(null, "short_des");
                            if (des != null) {
                                adEntry.setShort_des(des.replace("\\n", "\n"));
                            }
                        } catch (Exception ex) {
                        }
                        try {
                            adEntry.setNum_popup(Integer.parseInt(newPullParser.getAttributeValue(null, "num_popup")));
                        } catch (Exception ex) {
                        }
                        // If getPack() throws here, the outer catch stops the whole parse.
                        if (!adEntry.getPack().equals(packageName)) {
                            arrayList.add(adEntry);
                        }
                    }
                    eventType = newPullParser.next();
                } else {
                    inputStream.close();
                    return arrayList;
                }
            }
        } catch (Exception ex) {
        }
        return arrayList;
    }

    /**
     * Normalizes the default locale's language: any code containing "vi", "en", "pt" or "es"
     * becomes that code, "in" becomes "id", "fil" becomes "tl", and others pass through. The
     * checks run in order, so "vi" wins over later matches.
     */
    public static String getLanguageCode() {
        String lang = "";
        try {
            lang = Locale.getDefault().getLanguage();
        } catch (Exception e) {
        }
        if (lang.contains("vi")) {
            return "vi";
        }
        if (lang.contains("en")) {
            return "en";
        }
        if (lang.equals("in")) {
            return "id";
        }
        if (lang.equals("fil")) {
            return "tl";
        }
        if (lang.contains("pt")) {
            return "pt";
        }
        if (lang.contains("es")) {
            return "es";
        }
        return lang;
    }

    /**
     * Assembles a diagnostic text: the last stored log between "--" lines, OS release, v_2.N
     * value, device model, saved and locale languages, two AppSettings values, an optional list of
     * writable directories and the shortened details. tag must be non-null; the result always ends
     * with a newline.
     */
    public static String buildFeedbackReport(Context context, String tag, String details) {
        String header;
        String result;
        if (context == null) {
            return "";
        }
        // The default "Empty last log" appears when the key was never written; a stored empty
        // string gives only the separator header.
        String lastLog = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getString("LOG_LAST_EXTRACT", "Empty last log");
        if (lastLog == null || lastLog.equals("")) {
            header = "\n\n--\n";
        } else {
            header = "\n\n--\n" + lastLog + "\n--\n";
        }
        String report = header + "v" + Build.VERSION.RELEASE + " v" + v_2.N(context) + " " + getDeviceModelName() + " " + v_2.z(context) + "/" + getLanguageCode() + "\n" + "AccInvalidP " + AppSettings.getInstance(context).enableInvalidFileAccess + " Extract " + AppSettings.getInstance(context).extractCount;
        // Tags containing any of these words add each writable directory with free and total bytes
        // formatted with commas.
        if (tag.contains("Server") || tag.contains("Home") || tag.contains("Util") || tag.contains("obb") || tag.contains("OBB") || tag.contains("Error")) {
            String withDirs = report + "\n" + "getAllWritableDirs" + "\n";
            for (File file : v_2.getWritableDirs(context)) {
                StringBuilder builder = new StringBuilder(withDirs);
                builder.append(file.getAbsolutePath());
                builder.append("\n#");
                builder.append(formatWithCommas(file.getFreeSpace()));
                builder.append(" #");
                builder.append(formatWithCommas(file.getTotalSpace()));
                builder.append("\n");
                withDirs = builder.toString();
            }
            report = withDirs;
        }
        if (details != null) {
            String shortDetails;
            // Details over 200 characters are cut: a 250-character text keeps its first 200
            // characters followed by " ...".
            if (details.length() <= 200) {
                shortDetails = details;
            } else {
                shortDetails = (details.substring(0, 200)) + " ...";
            }
            StringBuilder builder2 = new StringBuilder(report);
            builder2.append("\n");
            builder2.append(shortDetails);
            result = builder2.toString();
        } else {
            result = report;
        }
        return result + "\n";
    }

    /**
     * Falls back to "1.0" for a null context or when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "1.0";
        if (context == null) {
            return "1.0";
        }
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Falls back to 1 for a null context or when the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 1;
        if (context == null) {
            return 1;
        }
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Fetches the URL with a new OkHttpClient that adds UserAgentInterceptor(0) and 12-second
     * timeouts. The body is returned for status 200 or 400, and "" for other codes, an empty URL
     * or an IOException. The request is built before the try, so only IOExceptions from the call
     * are absorbed.
     */
    public static String fetchUrlBody(String url) {
        String body = "";
        if (url == null || url.equals("")) {
            return body;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        try {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            UserAgentInterceptor interceptor = new UserAgentInterceptor(0);
            clientBuilder.interceptors().add(interceptor);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // 12000 ms, as the file's other HTTP timeout.
            clientBuilder.connectTimeout(12000, unit);
            clientBuilder.writeTimeout(12000, unit);
            clientBuilder.readTimeout(12000, unit);
            OkHttpClient client = new OkHttpClient(clientBuilder);
            Response response = client.newCall(request).execute();
            int code = response.code();
            if (code == 200 || code == 400) {
                body = response.body().string();
            }
            response.close();
        } catch (IOException ex) {
        }
        return body;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, the same value a null context gives.
     */
    public static int getDrawableId(Context context, String name) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Korean, Japanese and Chinese locales get year-first "yyyy-MM-dd"; every other language and a
     * null locale get "dd-MM-yyyy".
     */
    public static String getDatePattern(Locale locale) {
        String language;
        if (locale == null) {
            return "dd-MM-yyyy";
        }
        language = locale.getLanguage();
        if (language.equalsIgnoreCase("ko")) {
            return "yyyy-MM-dd";
        }
        if (language.equalsIgnoreCase("ja")) {
            return "yyyy-MM-dd";
        }
        if (!language.equalsIgnoreCase("zh") && !language.equalsIgnoreCase("zh-CN") && !language.equalsIgnoreCase("zh-TW")) {
            return "dd-MM-yyyy";
        }
        return "yyyy-MM-dd";
    }

    public static String getCurrentDate() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar instance = Calendar.getInstance();
        try {
            return simpleDateFormat.format(instance.getTime());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds the model name once and caches it in deviceModel. When the model already starts with
     * the manufacturer, ignoring case, the capitalized model alone is used, otherwise
     * "Manufacturer model": manufacturer "brand" with model "brand Z" gives "Brand Z", and with
     * model "Z" gives "Brand Z".
     */
    public static String getDeviceModelName() {
        String cached = deviceModel;
        if (cached != null) {
            return cached;
        }
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model != null && manufacturer != null) {
            Locale locale = Locale.ENGLISH;
            if (model.toLowerCase(locale).startsWith(manufacturer.toLowerCase(locale))) {
                deviceModel = capitalize(model);
                return deviceModel;
            }
        }
        deviceModel = capitalize(manufacturer) + " " + model;
        return deviceModel;
    }

    /**
     * NFD splits accented letters into base plus combining marks, which the pattern removes;
     * U+0110 and U+0111 have no decomposition, so they are swapped for D and d explicitly. Commas
     * and periods are dropped, so "Tiếng Việt." gives "Tieng Viet". text must be non-null.
     */
    public static String removeAccents(String text) {
        return Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(Normalizer.normalize(text, Normalizer.Form.NFD)).replaceAll("").replaceAll("\u0110", "D").replace("\u0111", "d").replace(",", "").replace(".", "").trim();
    }

    /**
     * The English locale fixes the comma grouping, so 1234567 gives "1,234,567" on any device.
     */
    public static String formatWithCommas(long value) {
        try {
            return String.format(Locale.ENGLISH, "%,d", Long.valueOf(value));
        } catch (NumberFormatException e) {
            return "NumberFormatException " + value;
        }
    }

    public static View createSpacerView(int height, Context context) {
        final View view = new View(context);
        // List-view params are used so the view can sit in an AbsListView.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /**
     * MD5 of the name between a fixed prefix and suffix; a null name is concatenated as the text
     * "null".
     */
    public static String buildImageHash(String name) {
        return md5Hex("img" + name + "SALT_PLACEHOLDER");
    }

    /**
     * First opens the https details page, restricted to the store app package. An
     * ActivityNotFoundException is caught first and ends the method with no retry; any other
     * exception retries with the market: scheme, and a failure there is ignored.
     */
    public static void openPlayStore(Context context, String packageName) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.setPackage("com.android.vending");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
        } catch (Exception ex) {
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            intent2.setPackage("com.android.vending");
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent2);
            } catch (Exception ex2) {
            }
        }
    }

    /**
     * Sends the purchase action only when v_2.N returns false and this app's package is exactly
     * the listed one; no other check guards startActivity.
     */
    public static void launchPurchaseAction(AppCompatActivity appCompatActivity) {
        if (appCompatActivity != null && !v_2.N(appCompatActivity) && appCompatActivity.getPackageName().equals("com.vn.dic.e.v.ui")) {
            Intent intent = new Intent();
            intent.setAction("com.vn.dic.e.v.sub.purchase");
            appCompatActivity.startActivity(intent);
        }
    }
}
