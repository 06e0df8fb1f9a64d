/*
 * Keeps one IronSource interstitial ready: it registers itself as the SDK's interstitial listener,
 * posts load requests to the UI thread and records readiness in the loaded flag that isLoaded
 * returns. A successful show clears the flag, and closing the ad starts the next load. A failed
 * load schedules a retry through one reusable libGDX Timer task, never queuing a second retry
 * while one is pending. Each load request, show and click is reported to game analytics.
 */
package lv.yarr.idlepac.ads.ironsource;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;

public class AndroidISInterstitialAdHandler implements InterstitialListener {
    private static final String TAG = AndroidISInterstitialAdHandler.class.getSimpleName();

    /**
     * Retry delay in seconds, the unit libGDX Timer.schedule uses.
     */
    private static final float ON_FAIL_LOAD_DELAY = 10f;

    private final ShowRequest showRequest = new ShowRequest();
    private final LoadRequest loadRequest = new LoadRequest();

    private final Activity ctx;

    private LoadTask loadTask;
    private boolean loaded;

    public AndroidISInterstitialAdHandler(Activity ctx) {
        this.ctx = ctx;

        IronSource.setInterstitialListener(this);
        IronSource.init(ctx, "IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
    }

    public void init() {
        load();
    }

    private void load() {
        ctx.runOnUiThread(loadRequest);
        // The REQUEST event is sent when the load is posted, not when the SDK answers, and is sent
        // again for every timed retry.
        IdlePac.getGameEvents().sendAdEvent(AdType.INTERSTITIAL, AdAction.REQUEST);
    }

    /** Runs on the UI thread */
    private class LoadRequest implements Runnable {
        @Override
        public void run() {
            IronSource.loadInterstitial();
        }
    }

    public boolean isLoaded() {
        // Set true by onInterstitialAdReady and set false only by onInterstitialAdShowSucceeded;
        // load failures leave it unchanged.
        return loaded;
    }

    public void show() {
        ctx.runOnUiThread(showRequest);
    }

    /** Runs on the UI thread */
    private class ShowRequest implements Runnable {
        @Override
        public void run() {
            IronSource.showInterstitial();
        }
    }

    @Override
    public void onInterstitialAdReady() {
        Gdx.app.debug(TAG, "Loaded");
        loaded = true;
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        Gdx.app.debug(TAG, "Failed: " + error);

        // Created lazily and reused so isScheduled can tell whether a retry is already waiting;
        // for example, two failures within ten seconds lead to only one retry.
        if (loadTask == null) {
            loadTask = new LoadTask();
        }

        if (!loadTask.isScheduled()) {
            Timer.schedule(loadTask, ON_FAIL_LOAD_DELAY);
        }
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {
        Gdx.app.debug(TAG, "Dismissed");

        // Reloading on close keeps the next interstitial on its way as soon as the current one is
        // gone.
        load();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Gdx.app.debug(TAG, "Shown");

        loaded = false;
        IdlePac.getGameEvents().sendAdEvent(AdType.INTERSTITIAL, AdAction.VIEW);
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {

    }

    private class LoadTask extends Timer.Task {
        @Override
        public void run() {
            load();
        }
    }

    @Override
    public void onInterstitialAdClicked() {
        Gdx.app.debug(TAG, "Clicked");
        IdlePac.getGameEvents().sendAdEvent(AdType.INTERSTITIAL, AdAction.CLICK);
    }

    public void onDestroy() {
        //no-op
    }
}
