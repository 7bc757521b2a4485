package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (its service needs Google Play services, the google-services
 * configuration and Google's servers, none of which is here). Same calls as the SDK; events are
 * written to the log while collection is enabled.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private boolean enabled = true;
    private String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (enabled) Log.d("FirebaseAnalytics", "event " + name + " of user " + userId + " " + params);
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserProperty(String name, String value) {
        Log.d("FirebaseAnalytics", "user property " + name + "=" + value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSessionTimeoutDuration(long milliseconds) {
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String SELECT_ITEM = "select_item";
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }
}
