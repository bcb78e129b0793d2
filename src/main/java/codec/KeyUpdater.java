/*
 * Adds one option's key bytes and value to a MessageDigest; Options calls it once per entry.
 */
package codec;

import java.security.MessageDigest;

public interface KeyUpdater {
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
