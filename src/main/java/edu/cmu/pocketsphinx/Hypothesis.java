/*
 * Holds only the native address and its ownership flag.
 */
package edu.cmu.pocketsphinx;

/**
 * Proxy of a native hypothesis; its text is read with PocketSphinxJNI.Hypothesis_hypstr_get.
 */
public class Hypothesis {
    public long pointer;
    public boolean ownsMemory;
}
