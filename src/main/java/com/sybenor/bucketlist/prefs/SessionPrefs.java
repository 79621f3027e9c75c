/*
 * Every accessor goes through prefs, which opens the one private preferences file from the
 * application context, so any Context passed in reaches the same file. Reads go through get with a
 * per-key fallback; writes go through put. All values are stored as strings, flags included. Alias
 * methods delegate to a single getter or setter, so each stored key is named in one place only.
 */
package com.sybenor.bucketlist.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The older screens' session store (one preferences file). The screens name several values under
 * more than one name (token, user key, login and interest state, profile image); each such name
 * reads and writes the same entry.
 */
public final class SessionPrefs {
    /**
     * The file name and key strings below are the stored layout; renaming any of them makes
     * existing installs read the fallbacks instead of their saved values.
     */
    private static final String FILE = "legacy_session";
    private static final String TOKEN = "token";
    private static final String USER_KEY = "user_key";
    private static final String USERNAME = "username";
    private static final String NAME = "name";
    private static final String EMAIL = "email";
    private static final String PROFILE_IMAGE = "profile_image";
    private static final String LOGIN_STATE = "login_state";
    private static final String INTEREST_STATE = "interest_state";
    private static final String FCM_TOKEN = "fcm_token";
    private static final String HINT_STATE = "hint_state";
    private static final String TUTORIAL_FLAGS = "tutorial_flags";
    private static final String CONVERSION_DATA = "conversion_data";

    private SessionPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String fallback) {
        // SharedPreferences.getString throws ClassCastException if the key holds a value that is
        // not a string.
        return prefs(context).getString(key, fallback);
    }

    private static void put(Context context, String key, String value) {
        // apply returns at once: the in-memory value changes now and the disk write follows in the
        // background, with no result reported.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Empty string, not null, when no token is stored.
     */
    public static String getToken(Context context) { return get(context, TOKEN, ""); }
    public static String getAuthToken(Context context) { return getToken(context); }
    public static String getAccessToken(Context context) { return getToken(context); }
    public static void setToken(Context context, String token) { put(context, TOKEN, token); }

    public static String getUserId(Context context) { return get(context, USER_KEY, ""); }
    public static String getUid(Context context) { return getUserId(context); }
    public static String getUserKey(Context context) { return getUserId(context); }
    public static void setUserId(Context context, String key) { put(context, USER_KEY, key); }
    public static void setUserKey(Context context, String key) { setUserId(context, key); }

    public static String getUserName(Context context) { return get(context, USERNAME, ""); }
    public static String getUserSlug(Context context) { return getUserName(context); }
    public static void setUsername(Context context, String username) { put(context, USERNAME, username); }

    public static String getName(Context context) { return get(context, NAME, ""); }
    public static void setName(Context context, String name) { put(context, NAME, name); }

    public static void setEmail(Context context, String email) { put(context, EMAIL, email); }

    /**
     * Unlike the other getters, the fallback here is null, so a missing image comes back as null
     * rather than as an empty string.
     */
    public static String getProfileImage(Context context) { return get(context, PROFILE_IMAGE, null); }
    public static String getProfileImageUrl(Context context) { return getProfileImage(context); }
    public static String getUserImage(Context context) { return getProfileImage(context); }
    public static String getImage(Context context) { return getProfileImage(context); }
    public static void setProfileImage(Context context, String url) { put(context, PROFILE_IMAGE, url); }

    /** "1" once signed in; "0" (never null) otherwise. */
    public static String getLoginState(Context context) { return get(context, LOGIN_STATE, "0"); }
    /**
     * No check on state: any string is stored and getLoginState returns it unchanged.
     */
    public static void setLoginState(Context context, String state) { put(context, LOGIN_STATE, state); }
    public static void setLoggedIn(Context context, String state) { setLoginState(context, state); }

    /** "1" once interests are chosen (onboarding done); "0" otherwise. */
    public static String getInterestState(Context context) { return get(context, INTEREST_STATE, "0"); }
    /**
     * saveInterestStatus and setOnboardingDone write this same key, so marking onboarding done
     * also marks interests as chosen.
     */
    public static void setInterestState(Context context, String state) { put(context, INTEREST_STATE, state); }
    public static void saveInterestStatus(Context context, String state) { setInterestState(context, state); }
    public static void setOnboardingDone(Context context, String state) { setInterestState(context, state); }

    /**
     * clearSession reads this before clearing, so the token survives logout.
     */
    public static String getDeviceToken(Context context) { return get(context, FCM_TOKEN, ""); }
    public static void saveFcmToken(Context context, String token) { put(context, FCM_TOKEN, token); }

    /** "0" while feed hints may still be shown. */
    public static String getHintState(Context context) { return get(context, HINT_STATE, "0"); }
    public static void setHintState(Context context, String state) { put(context, HINT_STATE, state); }

    /** Comma-joined ids of the feed hints already shown; empty at first. */
    public static String getTutorialFlags(Context context) { return get(context, TUTORIAL_FLAGS, ""); }
    /**
     * Stores the string as given, replacing the whole list; no joining or duplicate check happens
     * here.
     */
    public static void setTutorialFlags(Context context, String flags) { put(context, TUTORIAL_FLAGS, flags); }

    /** The install-attribution values stored at install, or null when none were stored. */
    public static Map<String, String> getConversionData(Context context) {
        // The null fallback tells never-stored apart from anything stored.
        String stored = get(context, CONVERSION_DATA, null);
        if (stored == null) {
            return null;
        }
        Map<String, String> data = new HashMap<>();
        try {
            JSONObject json = new JSONObject(stored);
            // Each key of the top-level JSON object becomes a map entry; getString gives numbers
            // as their text, e.g. {"a":"x","b":2} yields a to "x" and b to "2".
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            // Malformed stored JSON yields null, the same as nothing stored; a partly filled map
            // is never returned.
            return null;
        }
        return data;
    }

    /** Ends the session: every value but the device's push token is dropped. */
    public static void clearSession(Context context) {
        String fcmToken = getDeviceToken(context);
        // clear and putString go in one edit; the Editor applies clear before any puts whatever
        // the call order, so the re-put token survives.
        prefs(context).edit().clear().putString(FCM_TOKEN, fcmToken).apply();
    }

    /**
     * logout is another name for clearSession, so it keeps the push token too.
     */
    public static void logout(Context context) { clearSession(context); }
}
