package lv.yarr.idlepac.game;

public interface NativeAds {
    /**
     * With hideAds the banner and interstitials are never set up; rewarded videos always are.
     */
    void init(boolean hideAds);

    boolean isInterstitialLoaded();

    void showInterstitial();

    void cacheRewardedVideo();

    boolean isRewardedLoaded();

    void showRewardedVideo();

    void setRewardedListener(RewardedVideoResultListener rewardedListener);

    void showBanner();

    void hideBanner();

    void onGdprSettingChanged(boolean shouldBePersonalized);
}
