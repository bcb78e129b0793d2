// Stand-in for the Facebook SDK's ProfileManager: holds the current profile, in memory only.
package com.facebook;

public final class ProfileManager {
    private static final ProfileManager instance = new ProfileManager();

    Profile currentProfile;

    public static ProfileManager getInstance() {
        return instance;
    }

    public void setCurrentProfile(Profile profile, boolean writeToCache) {
        // writeToCache is ignored; the SDK caches the profile.
        currentProfile = profile;
    }
}
