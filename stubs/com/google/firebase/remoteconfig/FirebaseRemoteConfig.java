/*
 * Stand-in for Firebase Remote Config, which no registry here serves: the members that the app calls.
 * Defaults come from an XML resource (defaultsMap of entry/key/value); the server is replaced by the JSON
 * object file remote_config.json in the app's files directory, whose values a fetch activates.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public final Executor executor = Executors.newSingleThreadExecutor();
    private final Context context;
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> activated = new ConcurrentHashMap<>();
    long minimumFetchIntervalSeconds;
    private long lastFetchMillis;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** Called by the app at start: a new instance for the app's Context. */
    public static void init(Context context) {
        instance = new FirebaseRemoteConfig(context);
    }

    /**
     * Gives null until init has run, unlike Firebase, whose getInstance returns the default app's
     * instance.
     */
    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Sets the defaults from an XML resource. */
    public void setDefaults(int xmlResource) throws Exception {
        XmlResourceParser parser = context.getResources().getXml(xmlResource);
        String tag = null, key = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) tag = parser.getName();
            else if (event == XmlPullParser.END_TAG) tag = null;
            else if (event == XmlPullParser.TEXT && "key".equals(tag)) key = parser.getText();
            else if (event == XmlPullParser.TEXT && "value".equals(tag)) defaults.put(key, parser.getText());
        }
        parser.close();
    }

    /** Fetches and activates: true when new values were activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            File file = new File(context.getFilesDir(), "remote_config.json");
            long now = System.currentTimeMillis();
            // A throttled fetch gives false here, while Firebase fails the task with a throttled
            // exception.
            if (!file.exists() || (lastFetchMillis != 0 && now - lastFetchMillis < minimumFetchIntervalSeconds * 1000))
                return false;
            lastFetchMillis = now;
            try (Scanner scanner = new Scanner(file, "UTF-8")) {
                JSONObject values = new JSONObject(scanner.useDelimiter("\\A").next());
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    activated.put(key, values.getString(key));
                }
            }
            return true;
        });
    }

    /** The string value: activated, else default, else "". */
    public String getString(String key) {
        String value = activated.get(key);
        if (value == null) value = defaults.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, gives true here; Firebase also takes 1, t, yes, y and on.
        return Boolean.parseBoolean(getString(key));
    }

    public long getLong(String key) {
        String value = getString(key);
        // Non-numeric text throws here, while Firebase returns 0.
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
