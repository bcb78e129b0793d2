/*
 * A named option with a default value and a KeyUpdater for hashing its values; two options are
 * equal when their keys match, whatever their defaults or updaters.
 */
package codec;

import android.text.TextUtils;

import app.module.DefaultKeyUpdater;

public final class Option {
  public static final DefaultKeyUpdater DEFAULT_UPDATER = new DefaultKeyUpdater();
  public final String key;
  public final Object defaultValue;
  public final KeyUpdater updater;
  /**
   * Cached UTF-8 bytes of key, filled lazily by Options.updateDigest; volatile so a value written
   * on one thread is seen by others.
   */
  public volatile byte[] keyBytes;

  public Option(String key, Object defaultValue, KeyUpdater updater) {
    if (TextUtils.isEmpty(key))
      throw new IllegalArgumentException("Must not be null or empty");
    this.key = key;
    this.defaultValue = defaultValue;
    this.updater = updater;
  }

  /**
   * Note the argument order: default value first, key second.
   */
  public static Option of(Object defaultValue, String key) {
    return new Option(key, defaultValue, DEFAULT_UPDATER);
  }

  @Override
  public final boolean equals(Object o) {
    if ((o instanceof Option))
      return this.key.equals(((Option)o).key);
    return false;
  }

  @Override
  public final int hashCode() {
    return this.key.hashCode();
  }

  @Override
  public final String toString() {
    return "Option{key='" + this.key + "'}";
  }
}
