/*
 * Links the game's cloud interface to Google Play Games and Facebook Login on Android. The
 * constructor starts the Play Games SDK and registers a single Facebook login callback; on
 * success, that callback posts the Runnable stored by the latest connectFacebook call to the
 * render thread. The hosting activity must forward onStart and onActivityResult. onStart signs in
 * again a player whose earlier sign-in was recorded in Settings, and onActivityResult feeds the
 * Facebook callback manager. The result of signIn sets the signedIn flag, which gates score
 * submission.
 */
package lv.yarr.idlepac.cloud;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Collections;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.cloud.CloudServices;
import lv.yarr.idlepac.game.services.Settings;

/**
 * Play Games sign-in with the game's two leaderboards, and the Facebook connect.
 */
public class AndroidCloudServices implements CloudServices {
    private static final String TAG = AndroidCloudServices.class.getSimpleName();

    private final Activity activity;
    /**
     * Receives forwarded activity results so the Facebook callback registered in the constructor
     * can fire.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private boolean signedIn;
    /**
     * Set by connectFacebook and never cleared, so every later successful login runs it again.
     */
    private Runnable onFacebookConnected;

    public AndroidCloudServices(Activity activity) {
        this.activity = activity;
        PlayGamesSdk.initialize(activity);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (onFacebookConnected != null) {
                    // Posting runs the game's code on the libGDX render thread instead of the
                    // thread Facebook reports on.
                    Gdx.app.postRunnable(onFacebookConnected);
                }
            }

            @Override
            public void onCancel() {
                Gdx.app.log(TAG, "Facebook connect cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Gdx.app.error(TAG, "Facebook connect failed", error);
            }
        });
    }

    /**
     * A player who signed in before is signed in again.
     */
    public void onStart() {
        // The flag read here is written only after a successful signIn, so a player who never
        // signed in is not prompted on start.
        if (new Settings().isLoggedInCloudServices()) {
            signIn();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this call the Facebook login result never reaches the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void signIn() {
        PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
            @Override
            public void onComplete(Task<AuthenticationResult> task) {
                // A failed task and an unauthenticated result both count as signed out and turn an
                // earlier true back to false; getResult is reached only when the task succeeded.
                signedIn = task.isSuccessful() && task.getResult().isAuthenticated();
                if (signedIn) {
                    // Persisted so that onStart signs the player in again on the next launch.
                    new Settings().setLoggedInCloudServices();
                }
            }
        });
    }

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public void submitScores(int moneyLevel, double money) {
        if (signedIn) {
            PlayGames.getLeaderboardsClient(activity).submitScore(Constants.Integrations.ANDROID_LEADERBOARD_LEVEL_ID, moneyLevel);
            // The cast truncates money to a whole number, so 1234.9 submits 1234, and a value
            // beyond the long range becomes Long.MAX_VALUE.
            PlayGames.getLeaderboardsClient(activity).submitScore(Constants.Integrations.ANDROID_LEADERBOARD_MONEY_ID, (long) money);
        }
    }

    @Override
    public void connectFacebook(Runnable onConnected) {
        onFacebookConnected = onConnected;
        // Only the public profile permission is requested; the outcome arrives through the
        // callback registered in the constructor.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }
}
