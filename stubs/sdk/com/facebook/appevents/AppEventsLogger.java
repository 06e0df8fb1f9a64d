// Stand-in for the Facebook SDK's event logger, not the real SDK: events go to the log and a list.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static final List<String> EVENTS = new ArrayList<String>();

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp " + context.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Test hook: every event logged so far, in order, as "name {k=v, ...}". */
    public static List<String> getLoggedEvents() {
        return new ArrayList<String>(EVENTS);
    }

    public void logEvent(String name) {
        logEvent(name, null);
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        String event = name;
        if (params != null && !params.isEmpty()) {
            TreeMap<String, Object> sorted = new TreeMap<String, Object>();
            for (String key : params.keySet()) {
                sorted.put(key, params.get(key));
            }
            event = name + " " + sorted;
        }
        Log.i(TAG, event);
        EVENTS.add(event);
    }
}
