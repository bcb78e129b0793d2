/*
 * Loads the pocketsphinx_jni native library when this class is first initialized.
 */
package app.pro;

public final class NativeLibraryLoader {
    static {
        System.loadLibrary("pocketsphinx_jni");
    }
}
