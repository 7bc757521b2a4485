package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;

/**
 * Stands in for the Credentials API's client (play-services-auth) because that library is not
 * served to this build and its hint picker is a Google Play services screen. Without it there is
 * no picker to open: getHintPickerIntent gives null, and callers then leave the field to be typed.
 */
public final class CredentialsClient {
    CredentialsClient() {
    }

    public PendingIntent getHintPickerIntent(HintRequest request) {
        return null;
    }
}
