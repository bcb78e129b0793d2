/*
 * Each call takes a Config's address with its proxy and an option key. All values are strings
 * except the one read by Config_getFloat.
 */
package edu.cmu.pocketsphinx;

/**
 * The sphinxbase configuration natives the app calls, in the same library as PocketSphinxJNI.
 */
public class SphinxBaseJNI {
    public final static native void Config_setString(long config, Config proxy, String key, String value);

    public final static native double Config_getFloat(long config, Config proxy, String key);

    public final static native String Config_getString(long config, Config proxy, String key);
}
