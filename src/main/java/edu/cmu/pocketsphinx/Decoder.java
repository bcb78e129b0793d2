/*
 * Every call passes pointer together with this proxy to a PocketSphinxJNI method. getConfig wraps
 * the address that comes back in a new Config.
 */
package edu.cmu.pocketsphinx;

/**
 * Proxy of a native pocketsphinx decoder. The constructor creates nothing: the creator sets
 * pointer (and ownsMemory) from PocketSphinxJNI.new_Decoder__SWIG_1.
 */
public class Decoder {
    public long pointer;
    public boolean ownsMemory;

    public Config getConfig() {
        Config config = new Config();
        config.pointer = PocketSphinxJNI.Decoder_getConfig(this.pointer, this);
        return config;
    }
}
