/*
 * Holds two fixed arrays of attribute resource ids, built once in the static initializer. The
 * arrays are public and mutable, so a write by any caller is seen by every other.
 */
package app.edit;

/**
 * The class is abstract and has only static members, so it serves as a holder and is never used as
 * an object directly.
 */
public abstract class ThemeAttrs {
    public static final int[] COLOR_ATTRS;
    public static final int[] SIZE_ATTRS;

    static {
        int[] sizeAttrs = new int[2];
        sizeAttrs[0] = 2130772685; // attr 0x7f0102cd: aapt v1 keeps attrs at type 0x01
        sizeAttrs[1] = 2130772686;
        SIZE_ATTRS = sizeAttrs;
        int[] colorAttrs = new int[6];
        colorAttrs[0] = 2130772040;
        colorAttrs[1] = 2130772041;
        colorAttrs[2] = 2130772372;
        colorAttrs[3] = 2130772399;
        colorAttrs[4] = 2130772400;
        colorAttrs[5] = 2130772735;
        COLOR_ATTRS = colorAttrs;
    }
}
