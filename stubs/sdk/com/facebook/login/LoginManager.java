// Stand-in for the Facebook SDK's sign-in, not the real SDK: the player accepts at once.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.LinkedHashSet;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Calls onSuccess at once, granting every asked permission; the Facebook SDK shows a sign-in
     * screen first.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        LoginResult result = new LoginResult(new LinkedHashSet<String>(permissions));
        Log.i("LoginManager", "logInWithReadPermissions: " + result);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
