// Stand-in for the Facebook SDK entry point, which no registry serves; not the real SDK.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
