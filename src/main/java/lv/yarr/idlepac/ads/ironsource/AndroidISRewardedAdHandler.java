/*
 * Connects IronSource rewarded videos to a single game-side RewardedVideoResultListener.
 * Availability is read directly from the SDK, and the availability, start, reward and click
 * callbacks become game events and analytics. The listener slot works like a one-shot: setListener
 * replaces it and tells any previous listener its video closed, and a reward delivers
 * rewardReceived and then clears it. A close or a failed show only sends rewardVideoClosed and
 * leaves the listener set. Unlike the other handlers, show calls the SDK on the caller's thread.
 */
package lv.yarr.idlepac.ads.ironsource;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;
import lv.yarr.idlepac.game.events.AdRewardedLoadedEvent;
import lv.yarr.idlepac.game.events.AdRewardedShowEvent;

public class AndroidISRewardedAdHandler implements RewardedVideoListener {
    private static final String TAG = AndroidISRewardedAdHandler.class.getSimpleName();

    private final ShowRequest showRequest = new ShowRequest();
    private final Activity activity;

    private RewardedVideoResultListener listener;

    public AndroidISRewardedAdHandler(Activity activity) {
        this.activity = activity;
        // The SDK listener is registered here, while the rewarded ad unit is initialized only
        // later, when init runs.
        IronSource.setRewardedVideoListener(this);
    }

    public void init() {
        IronSource.init(activity, "IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    public boolean isLoaded() {
        return IronSource.isRewardedVideoAvailable();
    }

    public void show() {
        // With nothing available, the waiting listener gets the same closed callback as a
        // dismissed video, so the caller is not left waiting for a result.
        if (!isLoaded()) {
            Gdx.app.error(TAG, "Trying to show not loaded ad");
            onClose();
            return;
        }

        IronSource.showRewardedVideo();
    }

    private class ShowRequest implements Runnable {
        @Override
        public void run() {
        }
    }

    public void setListener(RewardedVideoResultListener listener) {
        // Example: setting listener B while A is still held logs an error and tells A its video
        // closed, and then B replaces it.
        if (this.listener != null) {
            Gdx.app.error(TAG, "listener already exists");
            this.listener.rewardVideoClosed();
        }

        this.listener = listener;
    }

    private void onClose(){
        if (checkListener()) {
            listener.rewardVideoClosed();
        }
    }

    /**
     * Clearing the listener after a reward means a close callback that arrives later for the same
     * video finds no listener and only logs an error.
     */
    private void onReward(){
        if (checkListener()) {
            listener.rewardReceived();
            listener = null;
        }
    }

    private boolean checkListener() {
        if (listener == null) {
            Gdx.app.error(TAG, "Listener is null");
            return false;
        }
        return true;
    }


    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        Gdx.app.debug(TAG, "Closed");
        onClose();
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        // Only a change to available dispatches the loaded event; a change to unavailable is
        // ignored.
        if (available) {
            Gdx.app.debug(TAG, "Loaded");
            AdRewardedLoadedEvent.dispatch();
        }
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Gdx.app.debug(TAG, "Started");
        AdRewardedShowEvent.dispatch();
        IdlePac.getGameEvents().sendAdEvent(AdType.REWARDED, AdAction.VIEW);
    }

    @Override
    public void onRewardedVideoAdEnded() {

    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Gdx.app.debug(TAG, "Completed");
        onReward();
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Gdx.app.debug(TAG, "Failed to load: " + ironSourceError);
        // As in show(), the waiting listener is told "closed".
        onClose();
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        Gdx.app.debug(TAG, "Clicked");
        IdlePac.getGameEvents().sendAdEvent(AdType.REWARDED, AdAction.CLICK);
    }
}
