package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics (its reports go to Google's servers, which are not here):
 * keeps whether collection is on.
 */
public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private boolean enabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return enabled;
    }
}
