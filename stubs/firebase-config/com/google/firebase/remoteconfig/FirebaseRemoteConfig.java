// Stand-in for firebase-config's FirebaseRemoteConfig (not served by any registry). There is no config
// server: the "published" values are a map that tests fill (setRemoteValue, the console's part); a
// fetch copies them when the cached ones are older than the interval, activating makes them the
// values read, and keys with no active value fall back to the in-app defaults XML.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Map<String, String> published = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long lastFetchMillis = -1;
    private boolean fetchedPending;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The server side: a value the next fetch brings (null removes it). */
    public static synchronized void setRemoteValue(String key, String value) {
        if (value == null) published.remove(key); else published.put(key, value);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the <defaultsMap> of entries (key, value) in the given XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText(); else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) read.put(key.trim(), value == null ? "" : value.trim());
                    if ("entry".equals(parser.getName())) { key = null; value = null; }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** Brings the published values unless the last fetch is younger than the given interval. */
    public synchronized Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        long now = System.currentTimeMillis();
        if (lastFetchMillis < 0 || now - lastFetchMillis >= minimumFetchIntervalInSeconds * 1000) {
            synchronized (FirebaseRemoteConfig.class) {
                fetched.clear();
                fetched.putAll(published);
            }
            fetchedPending = true;
            lastFetchMillis = now;
        }
        return Tasks.forResult(null);
    }

    /** Makes the fetched values the active ones; false when there was nothing new to activate. */
    public synchronized Task<Boolean> activate() {
        return Tasks.forResult(activateFetched());
    }

    public synchronized boolean activateFetched() {
        if (!fetchedPending) return false;
        fetchedPending = false;
        active.clear();
        active.putAll(fetched);
        return true;
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        fetch(settings.getMinimumFetchIntervalInSeconds());
        return activate();
    }

    private synchronized String value(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && value.trim().toLowerCase().matches("1|true|t|yes|y|on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(value(key).trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }
}
