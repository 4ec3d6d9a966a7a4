package com.obvizo.v2.core.users.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.GBApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The user logged in to the app's own accounts, kept on the device.
 */
public class GBAppApiUser {

    private static final String PREFERENCES = "api_user";

    private static GBAppApiUser sInstance;

    public static synchronized GBAppApiUser instance() {
        if (sInstance == null) {
            sInstance = new GBAppApiUser();
        }
        return sInstance;
    }

    SharedPreferences getPreferences() {
        // The file name is GBApplication.getSandboxDirPrefix() followed by "api_user". Every read
        // and write of the user goes through this one file.
        return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getId() {
        return getPreferences().getString("id", null);
    }

    public String getDisplayName() {
        return getPreferences().getString("displayName", null);
    }

    public String getProfilePictureUrl() {
        return getPreferences().getString("profilePictureUrl", null);
    }

    /**
     * The session that the backend gave at login, sent back to it by the requests made as this user.
     */
    public String getToken() {
        return getPreferences().getString("token", null);
    }

    /**
     * The groups of the user, which open the sections restricted to them.
     */
    public Set<String> getGroups() {
        // Gives an empty set when none is stored, as before a login or after clear. The set
        // SharedPreferences returns must not be modified.
        return getPreferences().getStringSet("groups", new HashSet<String>());
    }

    /**
     * Keeps the user of a backend answer {"id", "name", "picture", "groups"} with its session.
     */
    void save(JsonNode user, String token) {
        Set<String> groups = new HashSet<>();
        // A missing "groups" yields no elements, so the user is saved with no groups.
        for (JsonNode group : user.path("groups")) {
            groups.add(group.asText());
        }
        // With apply, the values are visible to reads at once, such as isLoggedIn right after
        // login, while the disk write happens later.
        getPreferences().edit()
                .putString("id", user.path("id").asText())
                .putString("displayName", user.path("name").asText())
                .putString("profilePictureUrl", user.path("picture").textValue())
                .putString("token", token)
                .putStringSet("groups", groups)
                .apply();
    }

    void clear() {
        // Removes only the user's keys. "hasSkipped" and "lastValidLogin" stay, so the skip choice
        // and the refilled login field outlast a logout.
        getPreferences().edit().remove("id").remove("displayName").remove("profilePictureUrl").remove("token").remove("groups").apply();
    }
}
