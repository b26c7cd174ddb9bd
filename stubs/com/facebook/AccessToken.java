/*
 * Stand-in for the Facebook SDK's access token: the token string, the user id and the permissions
 * granted, and the current token of the signed-in user (null when signed out).
 */
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;

    /**
     * Takes only token, user id and permissions, unlike the SDK's constructor, which also needs an
     * application id.
     */
    public AccessToken(String token, String userId, Set<String> permissions) {
        this.token = token;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    /** The current token, or null when signed out. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Set by the sign-in stand-in when a login is granted or the user logs out. */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** The token string. */
    public String getToken() {
        return token;
    }

    /** The granted permissions. */
    public Set<String> getPermissions() {
        return permissions;
    }

    /** The user id. */
    public String getUserId() {
        return userId;
    }
}
