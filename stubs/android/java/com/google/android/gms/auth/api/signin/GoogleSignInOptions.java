package com.google.android.gms.auth.api.signin;

/**
 * Stands in for Google Sign-In's options (play-services-auth) because that library is not served
 * to this build. The stand-in sign-in always gives the account's e-mail (see GoogleSignIn), so the
 * options callers ask for are not kept.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
