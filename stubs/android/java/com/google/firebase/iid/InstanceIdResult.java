/*
 * Unlike the SDK's result, this one holds only the token, with no instance id.
 */
package com.google.firebase.iid;

/** Stand-in: an install's messaging token. */
public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
