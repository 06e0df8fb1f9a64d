// Stand-in for the PlayGames sign-in client, not the real SDK: sign-in succeeds at once.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    GamesSignInClient() {
    }

    public Task<AuthenticationResult> signIn() {
        Log.i("PlayGames", "signIn: authenticated");
        final AuthenticationResult result = new AuthenticationResult(true);
        return new Task<AuthenticationResult>() {
            @Override
            public Task<AuthenticationResult> addOnCompleteListener(
                    OnCompleteListener<AuthenticationResult> listener) {
                // Runs the listener before returning; Play services tasks post listeners to the
                // main thread.
                listener.onComplete(this);
                return this;
            }

            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public AuthenticationResult getResult() {
                return result;
            }
        };
    }
}
