/*
 * Each static native takes a raw address plus its Java proxy. A decoder is built from
 * Decoder_defaultConfig's address through new_Decoder__SWIG_1. Each utterance then runs startUtt,
 * processRaw for every buffer, hyp and endUtt.
 */
package edu.cmu.pocketsphinx;

/**
 * The pocketsphinx natives the app calls, bound to libpocketsphinx_jni (built by
 * tools/build-jni.sh from Debian's SWIG files; loaded by app.pro.NativeLibraryLoader). Failures
 * come back as RuntimeException("<name> returned -1"); the reason is in pocketsphinx's log.
 */
public class PocketSphinxJNI {
    public final static native long Decoder_defaultConfig();

    public final static native long new_Decoder__SWIG_1(long config, Config proxy);

    public final static native long Decoder_getConfig(long decoder, Decoder proxy);

    public final static native void Decoder_setJsgfString(long decoder, Decoder proxy, String name, String jsgf);

    public final static native void Decoder_setSearch(long decoder, Decoder proxy, String name);

    public final static native void Decoder_startUtt(long decoder, Decoder proxy);

    public final static native boolean Decoder_getInSpeech(long decoder, Decoder proxy);

    /**
     * data holds 16-bit samples and size says how many of them to pass; the two flags go straight
     * through to pocketsphinx's raw processing.
     */
    public final static native int Decoder_processRaw(long decoder, Decoder proxy, short[] data, long size, boolean noSearch, boolean fullUtt);

    public final static native long Decoder_hyp(long decoder, Decoder proxy);

    public final static native void Decoder_endUtt(long decoder, Decoder proxy);

    public final static native String Hypothesis_hypstr_get(long hypothesis, Hypothesis proxy);
}
