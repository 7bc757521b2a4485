package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics (its reports go to Google's servers, which are not here):
 * there is nothing to collect for, so turning collection on or off does nothing.
 */
public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
