package app.edit;

/**
 * Both arrays are public and mutable. Their order and length are fixed here when the class loads.
 */
public abstract class ThemeAttrs {
    public static final int[] COLOR_ATTRS;
    public static final int[] SIZE_ATTRS;

    static {
        int[] iArr = new int[2];
        iArr[0] = 2130772685; // attr 0x7f0102cd: aapt v1 keeps attrs at type 0x01
        iArr[1] = 2130772686;
        SIZE_ATTRS = iArr;
        int[] iArr2 = new int[6];
        iArr2[0] = 2130772040;
        iArr2[1] = 2130772041;
        iArr2[2] = 2130772372;
        iArr2[3] = 2130772399;
        iArr2[4] = 2130772400;
        iArr2[5] = 2130772735;
        COLOR_ATTRS = iArr2;
    }
}
