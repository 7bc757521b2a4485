package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

/**
 * Stands in for the Credentials API's entry point (play-services-auth) because that library is not
 * served to this build; see CredentialsClient.
 */
public final class Credentials {
    private Credentials() {
    }

    public static CredentialsClient getClient(Activity activity) {
        return new CredentialsClient();
    }
}
