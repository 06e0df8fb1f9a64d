/*
 * Implements the game's NativeAds interface on top of the IronSource SDK by handing banner,
 * interstitial and rewarded work to three handler objects. The constructor initializes the SDK and
 * creates the rewarded handler at once. init creates the banner and interstitial handlers on the
 * Android UI thread unless ads are hidden, so those two fields can be null, and every banner or
 * interstitial call checks for null and logs an error instead of failing. Activity lifecycle
 * methods forward pause and resume to the SDK and destroy to whichever handlers exist.
 */
package lv.yarr.idlepac.ads.ironsource;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.ironsource.mediationsdk.IronSource;

import lv.yarr.idlepac.game.NativeAds;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.gdpr.GdprUtil;

public class AndroidISAdsService implements NativeAds {
    private static final String TAG = AndroidISAdsService.class.getSimpleName();

    /**
     * The banner requests are single reused Runnables, so showBanner and hideBanner allocate
     * nothing per call.
     */
    private final ShowBannerRequest showBannerRequest = new ShowBannerRequest();
    private final HideBannerRequest hideBannerRequest = new HideBannerRequest();

    private final Activity activity;
    private final RelativeLayout rootLayout;

    private final AndroidISRewardedAdHandler rewardedAdHandler;
    /**
     * Null until init's UI-thread runnable has run, and stays null for good when init was called
     * with hideAds true.
     */
    private AndroidISInterstitialAdHandler interstitialAdHandler;
    private AndroidISBannerAdHandler bannerAdHandler;

    public AndroidISAdsService(Activity activity, RelativeLayout rootLayout) {
        this.activity = activity;
        this.rootLayout = rootLayout;

        // Initialize the IronSource SDK
        IronSource.init(activity, "IRONSOURCE_APP_KEY");

        rewardedAdHandler = new AndroidISRewardedAdHandler(activity);
    }

    @Override
    public void init(boolean hideAds) {
        // Only banners and interstitials depend on hideAds; the rewarded handler below is
        // initialized in both cases, so rewarded videos stay available when other ads are hidden.
        if (!hideAds) {
            activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                    bannerAdHandler = new AndroidISBannerAdHandler(activity, rootLayout);
                    bannerAdHandler.init();

                    interstitialAdHandler = new AndroidISInterstitialAdHandler(activity);
                    interstitialAdHandler.init();
                }
            });
        }
        // Runs on the calling thread, so it can finish before the posted banner and interstitial
        // setup has executed.
        rewardedAdHandler.init();
    }

    public void onPause() {
        IronSource.onPause(activity);
    }

    public void onResume() {
        IronSource.onResume(activity);
    }

    @Override
    public boolean isInterstitialLoaded() {
        // The handler is also null in the gap between init and its UI-thread setup, so an early
        // query returns false rather than throwing.
        if (interstitialAdHandler == null) {
            Gdx.app.error(TAG, "Invalid call");
            return false;
        } else {
            return interstitialAdHandler.isLoaded();
        }
    }

    @Override
    public void showInterstitial() {
        if (interstitialAdHandler == null) {
            Gdx.app.error(TAG, "Invalid call");
        } else {
            interstitialAdHandler.show();
        }
    }

    @Override
    public void cacheRewardedVideo() {
    }

    @Override
    public boolean isRewardedLoaded() {
        return rewardedAdHandler.isLoaded();
    }

    @Override
    public void showRewardedVideo() {
        rewardedAdHandler.show();
    }

    @Override
    public void setRewardedListener(RewardedVideoResultListener rewardedListener) {
        rewardedAdHandler.setListener(rewardedListener);
    }

    @Override
    public void showBanner() {
        // The null check happens inside the posted request on the UI thread, so a show queued
        // after init's setup runnable sees the handler that setup created.
        activity.runOnUiThread(showBannerRequest);
    }

    /** Runs on the UI thread */
    private class ShowBannerRequest implements Runnable {
        @Override
        public void run() {
            if (bannerAdHandler == null) {
                Gdx.app.error(TAG, "Invalid call");
            } else {
                bannerAdHandler.show();
            }
        }
    }

    @Override
    public void hideBanner() {
        activity.runOnUiThread(hideBannerRequest);
    }

    /** Runs on the UI thread */
    private class HideBannerRequest implements Runnable {
        @Override
        public void run() {
            if (bannerAdHandler == null) {
                Gdx.app.error(TAG, "Invalid call");
            } else {
                bannerAdHandler.hide();
            }
        }
    }

    /**
     * Each handler is checked separately because both are absent when ads were hidden, and absent
     * before init's UI-thread setup has run.
     */
    public void onDestroy() {
        if (bannerAdHandler != null) bannerAdHandler.onDestroy();
        if (interstitialAdHandler != null) interstitialAdHandler.onDestroy();
    }

    public void onBackPressed() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    @Override
    public void onGdprSettingChanged(boolean shouldBePersonalized) {
        IronSource.setConsent(shouldBePersonalized);
    }

    public boolean isGDPRApplicable() {
        // The GDPR decision is left entirely to GdprUtil.
        return GdprUtil.isGdprApplicableIfFrameworkCantDecide();
    }
}
