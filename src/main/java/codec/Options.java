/*
 * Holds option values in an ArrayMap keyed by Option and acts as a Key, so equal option sets give
 * equal digests and hashes.
 */
package codec;

import java.security.MessageDigest;

import util.ArrayMap;

public final class Options implements Key {
    public final ArrayMap values = new ArrayMap();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); i++) {
            // Every key must be an Option, as the cast throws otherwise.
            Option key = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            KeyUpdater keyUpdater = key.updater;
            // Key bytes are computed once per Option and reused on later digests.
            if (key.keyBytes == null) {
                key.keyBytes = key.key.getBytes(Key.CHARSET);
            }
            keyUpdater.update(key.keyBytes, value, messageDigest);
        }
    }

    public final Object get(Option option) {
        // An absent option yields its default value, while a stored null is returned as null.
        return this.values.containsKey(option) ? this.values.get(option) : option.defaultValue;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Options) {
            return this.values.equals(((Options) o).values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + "}";
    }
}
