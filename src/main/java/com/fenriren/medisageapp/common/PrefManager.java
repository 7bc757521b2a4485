/*
 * Each instance opens the same private SharedPreferences file and keeps one Editor from
 * construction. Every setter writes through that Editor and commits synchronously, so the value is
 * stored when the setter returns. Missing keys read as "" for most strings, "dev3" for the server
 * name, false for flags and 0 for times. Since the file is shared, a value written through one
 * instance is read by any other.
 */
package com.fenriren.medisageapp.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in member's details and the app's settings, kept in one private preferences file.
 * Keys that screens also read or write directly ("Email", "referral_code", "speciality",
 * "qualification", "is_login_from_google", "connectedWebServer", …) are the same keys here.
 * Getter/setter pairs, so Kotlin callers may use either the property or the setter form.
 */
public class PrefManager {
    private static final String PREF_NAME = "MediSagePrefs";

    private final SharedPreferences sharedPreferences;
    /**
     * One Editor is kept for the object's life. Because commit writes every pending change of this
     * editor, edits made through getEditor and not yet committed are saved by the next setter call
     * as well.
     */
    private final SharedPreferences.Editor editor;

    public PrefManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public SharedPreferences getSharedPreferences() { return sharedPreferences; }

    public SharedPreferences.Editor getEditor() { return editor; }

    /**
     * A missing key reads as an empty string, never null, so "not set" shows up as "".
     */
    private String get(String key) { return sharedPreferences.getString(key, ""); }

    /**
     * commit blocks until the write finishes; its boolean result is not checked.
     */
    private void put(String key, String value) { editor.putString(key, value).commit(); }

    /** The development server the chooser on the sign-in screen connected to. */
    public String getServerName() { return sharedPreferences.getString("connectedServer", "dev3"); }

    /**
     * Defaults to false when the flag was never stored; this class has no setter for it.
     */
    public boolean isConnectedProduction() { return sharedPreferences.getBoolean("isConnectedProduction", false); }

    public String getMemberId() { return get("member_id"); }
    public void setMemberId(String value) { put("member_id", value); }

    public String getFirstName() { return get("first_name"); }
    public void setFirstName(String value) { put("first_name", value); }

    public String getLastName() { return get("last_name"); }
    public void setLastName(String value) { put("last_name", value); }

    public String getMobileNumber() { return get("mobile_number"); }
    public void setMobileNumber(String value) { put("mobile_number", value); }

    public String getCountryCode() { return get("country_code"); }
    public void setCountryCode(String value) { put("country_code", value); }

    public String getCountry() { return get("country"); }
    public void setCountry(String value) { put("country", value); }

    public String getEmail() { return get("Email"); }
    public void setEmail(String value) { put("Email", value); }

    public String getProfileImage() { return get("profile_image"); }
    public void setProfileImage(String value) { put("profile_image", value); }

    public String getReferralCode() { return get("referral_code"); }
    public void setReferralCode(String value) { put("referral_code", value); }

    public String getMemberRefNo() { return get("member_ref_no"); }
    public void setMemberRefNo(String value) { put("member_ref_no", value); }

    /**
     * No setter here; reads "" until the key is stored.
     */
    public String getSpeciality() { return get("speciality"); }

    public String getQualification() { return get("qualification"); }

    public String getUserType() { return get("user_type"); }
    public void setUserType(String value) { put("user_type", value); }

    public String getAccessToken() { return get("access_token"); }
    public void setAccessToken(String value) { put("access_token", value); }

    public String getFcmToken() { return get("fcm_token"); }
    public void setFcmToken(String value) { put("fcm_token", value); }

    /**
     * Returns a boxed Boolean, but with a false default getBoolean gives a value, never null.
     */
    public Boolean isGoogleSignedIn() { return sharedPreferences.getBoolean("is_login_from_google", false); }

    /**
     * Write-only flags: committed at once, with no getter in this class.
     */
    public void setSplashSeen(boolean value) { editor.putBoolean("splash_seen", value).commit(); }

    public void setUserDetailsLoaded(boolean value) { editor.putBoolean("user_details_loaded", value).commit(); }

    public void setDocumentUploaded(int value) { editor.putInt("document_uploaded", value).commit(); }

    /**
     * Stored as a string, not a boolean, so "" means it was never set.
     */
    public String getAseanMember() { return get("is_asean_member"); }
    public void setAseanMember(String value) { put("is_asean_member", value); }

    public String getEventDeepLink() { return get("event_deep_link"); }
    public void setEventDeepLink(String value) { put("event_deep_link", value); }

    public String getEventLive() { return get("event_live"); }
    public void setEventLive(String value) { put("event_live", value); }

    /**
     * Milliseconds; 0 when never set, so the time elapsed since it is as large as the current time
     * itself.
     */
    public long getLastCheckedMillis() { return sharedPreferences.getLong("last_checked_millis", 0L); }
    public void setLastCheckedMillis(long value) { editor.putLong("last_checked_millis", value).commit(); }

    /**
     * Kept under its own key, apart from last_checked_millis, so the two checks are timed
     * separately.
     */
    public long getLastCheckedMillisAppUpdate() { return sharedPreferences.getLong("last_checked_millis_app_update", 0L); }
    public void setLastCheckedMillisAppUpdate(long value) { editor.putLong("last_checked_millis_app_update", value).commit(); }
}
