// Stand-in for firebase-config's FirebaseRemoteConfig (not served by any registry): there is no config
// server here, so a fetch brings nothing and activating changes nothing; the in-app defaults stay.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private int defaultsResource;
    private final Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        defaultsResource = resourceId;
        defaults.clear();
        // <defaultsMap><entry><key>k</key><value>v</value></entry>…</defaultsMap>
        try (XmlResourceParser xml = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int e = xml.getEventType(); e != XmlResourceParser.END_DOCUMENT; e = xml.next()) {
                if (e == XmlResourceParser.START_TAG) tag = xml.getName();
                else if (e == XmlResourceParser.TEXT && "key".equals(tag)) key = xml.getText();
                else if (e == XmlResourceParser.TEXT && "value".equals(tag) && key != null) defaults.put(key, xml.getText());
            }
        } catch (Exception ignored) {
            // no app or no such resource: no defaults
        }
        return Tasks.forResult(null);
    }

    // Values are the in-app defaults; a key with none reads as false, 0 or "" (as in the SDK).
    public boolean getBoolean(String key) {
        String v = defaults.get(key);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes") || v.equalsIgnoreCase("on"));
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(defaults.get(key));
        } catch (Exception e) {
            return 0L;
        }
    }

    public String getString(String key) {
        String v = defaults.get(key);
        return v == null ? "" : v;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }
}
