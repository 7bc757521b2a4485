package com.facebook.appevents;

/**
 * Stand-in for the Facebook SDK's AppEventsConstants (facebook-core is not served to this build):
 * the event names the app logs.
 */
public final class AppEventsConstants {
    public static final String EVENT_NAME_ACTIVATED_APP = "fb_mobile_activate_app";

    private AppEventsConstants() {
    }
}
