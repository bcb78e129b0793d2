/*
 * Holds only the native address, which the SphinxBaseJNI calls receive.
 */
package edu.cmu.pocketsphinx;

/**
 * Proxy of a native sphinxbase cmd_ln_t (decoder configuration); pointer is its address.
 */
public class Config {
    public long pointer;
}
