package app.edit;

/**
 * Both arrays are public and mutable. Their order and length are fixed here when the class loads.
 */
public abstract class ThemeAttrs {
    public static final int[] COLOR_ATTRS;
    public static final int[] SIZE_ATTRS;

    static {
        int[] iArr = new int[2];
        iArr[0] = 2130969293;
        iArr[1] = 2130969294;
        SIZE_ATTRS = iArr;
        int[] iArr2 = new int[6];
        iArr2[0] = 2130968648;
        iArr2[1] = 2130968649;
        iArr2[2] = 2130968980;
        iArr2[3] = 2130969007;
        iArr2[4] = 2130969008;
        iArr2[5] = 2130969343;
        COLOR_ATTRS = iArr2;
    }
}
