package com.google.android.gms.auth.api.signin;

/**
 * Stands in for Google Sign-In's signed-in account (play-services-auth) because that library is
 * not served to this build and signing in needs Google's servers: the e-mail of the account the
 * user picked and an id derived from it.
 */
public final class GoogleSignInAccount {
    private final String email;
    private final String id;

    GoogleSignInAccount(String email, String id) {
        this.email = email;
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }
}
