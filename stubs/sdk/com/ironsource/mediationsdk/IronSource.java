// Stand-in for IronSource's mediation SDK, which no registry serves; not the real SDK.
// Ads load at once, show, and grant the reward; each action is logged.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {
    private static final String TAG = "IronSource";

    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedAvailable;
    private static boolean skipReward;
    private static boolean failShow;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey) {
        init(activity, appKey, AD_UNIT.values());
    }

    public static void init(Activity activity, String appKey, AD_UNIT... units) {
        Log.i(TAG, "init " + appKey);
        // Rewarded video becomes available inside init itself, where the IronSource SDK loads a
        // video in the background and reports it later.
        if (Arrays.asList(units).contains(AD_UNIT.REWARDED_VIDEO)) {
            setRewardedAvailable(true);
        }
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void setConsent(boolean consent) {
        Log.i(TAG, "setConsent " + consent);
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        Log.i(TAG, "createBanner");
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "loadBanner");
        if (banner.listener != null) {
            banner.listener.onBannerAdLoaded();
        }
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        Log.i(TAG, "destroyBanner");
        banner.setBannerListener(null);
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");
        // Ready with no load at all, so onInterstitialAdReady fires before loadInterstitial
        // returns.
        interstitialReady = true;
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdReady();
        }
    }

    public static void showInterstitial() {
        InterstitialListener l = interstitialListener;
        if (!interstitialReady) {
            Log.i(TAG, "showInterstitial: none ready");
            if (l != null) {
                l.onInterstitialAdShowFailed(new IronSourceError("no interstitial ready"));
            }
            return;
        }
        Log.i(TAG, "showInterstitial");
        interstitialReady = false;
        if (l != null) {
            // Opened, succeeded and closed all fire inside this call, while a real interstitial
            // stays on screen until the player closes it.
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    /** Test hook: the player closes the next rewarded video early: no reward. */
    public static void skipNextReward() {
        Log.i(TAG, "skipNextReward");
        skipReward = true;
    }

    /** Test hook: the next rewarded video fails to show although one is available. */
    public static void failNextShow() {
        Log.i(TAG, "failNextShow");
        failShow = true;
    }

    public static void showRewardedVideo() {
        RewardedVideoListener l = rewardedListener;
        if (!rewardedAvailable || failShow) {
            Log.i(TAG, "showRewardedVideo: " + (failShow ? "failed" : "none available"));
            failShow = false;
            if (l != null) {
                l.onRewardedVideoAdShowFailed(new IronSourceError("no rewarded video"));
            }
            return;
        }
        boolean skipped = skipReward;
        skipReward = false;
        rewardedAvailable = false;
        Placement placement = new Placement("DefaultRewardedVideo", 1);
        Log.i(TAG, "showRewardedVideo: " + (skipped ? "closed early" : "rewarded " + placement));
        if (l != null) {
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAdStarted();
            if (!skipped) {
                l.onRewardedVideoAdEnded();
                l.onRewardedVideoAdRewarded(placement);
            }
            l.onRewardedVideoAdClosed();
        }
        // Availability goes false then straight back to true, so another video is ready the moment
        // one closes.
        setRewardedAvailable(false);
        setRewardedAvailable(true);
    }

    private static void setRewardedAvailable(boolean available) {
        Log.i(TAG, "rewarded video available " + available);
        rewardedAvailable = available;
        if (rewardedListener != null) {
            rewardedListener.onRewardedVideoAvailabilityChanged(available);
        }
    }
}
