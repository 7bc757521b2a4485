package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger (facebook-core is not served to this build, and
 * its events go to Facebook's servers). Same calls as the SDK; events are written to the log and
 * kept in memory.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    /** Every event logged since start, as "name" and its parameters. */
    public static final List<Bundle> events = new ArrayList<>();

    private final Context context;

    private AppEventsLogger(Context context) {
        this.context = context;
    }

    public static void activateApp(Application application) {
        FacebookSdk.sdkInitialize(application);
        Log.d(TAG, "app activated");
    }

    public static AppEventsLogger newLogger(Context context) {
        FacebookSdk.sdkInitialize(context);
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("name", eventName);
        synchronized (events) {
            events.add(event);
        }
        Log.d(TAG, "event " + eventName + " " + event);
    }
}
