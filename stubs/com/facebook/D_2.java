// Stand-in for the Facebook SDK's ProfileManager (obfuscated D_2): holds the current profile, in memory only.
package com.facebook;

public final class D_2 {
    public static final Companion e = new Companion();
    private static final D_2 instance = new D_2();

    Profile currentProfile;

    public static final class Companion {
        /** getInstance() */
        public D_2 h() {
            return instance;
        }
    }

    /** setCurrentProfile(profile, writeToCache) */
    public void a(Profile profile, boolean writeToCache) {
        currentProfile = profile;
    }
}
