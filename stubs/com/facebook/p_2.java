// Stand-in for a static flag of the Facebook SDK's FacebookSdk (obfuscated p_2), which the sign-in screen sets.
package com.facebook;

public final class p_2 {
    public static boolean r;
}
