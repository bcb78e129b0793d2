// Stand-in for the Facebook SDK's Profile: the signed-in Facebook user.
package com.facebook;

public class Profile {
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return ProfileManager.getInstance().currentProfile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
