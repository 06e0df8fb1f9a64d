// Stand-in for the Tenjin SDK, not the real SDK: it sends nothing, only logs and keeps state.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private static final Map<String, TenjinSDK> INSTANCES = new HashMap<String, TenjinSDK>();

    private boolean connected;
    private boolean optedIn;

    private TenjinSDK() {
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        TenjinSDK sdk = INSTANCES.get(apiKey);
        if (sdk == null) {
            sdk = new TenjinSDK();
            INSTANCES.put(apiKey, sdk);
        }
        return sdk;
    }

    /**
     * Only sets a flag in this stub; the Tenjin SDK sends an app-open event to its servers here.
     */
    public void connect() {
        Log.i(TAG, "connect");
        connected = true;
    }

    public void optIn() {
        Log.i(TAG, "optIn");
        optedIn = true;
    }

    public void optOut() {
        Log.i(TAG, "optOut");
        optedIn = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isOptedIn() {
        return optedIn;
    }
}
