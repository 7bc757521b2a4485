package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for Google Sign-In's client (play-services-auth) because that library is not served to
 * this build and signing in needs Google's servers. Its sign-in intent is the platform's account
 * chooser for Google accounts on the device; GoogleSignIn reads the picked account from the
 * result.
 */
public final class GoogleSignInClient {
    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
    }

    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
    }
}
