// Stand-in for a static flag of the Facebook SDK's FacebookSdk, which the sign-in screen sets.
package com.facebook;

public final class FacebookSdk {
    public static boolean r;
}
