/*
 * Handles clicks on the header collect button by collecting money and sometimes showing an
 * interstitial ad. An enabled click plays a sound, zeroes and disables the button, vibrates, and
 * starts a two-second timer whose listener re-enables the button. After the money is collected,
 * the UX listener is notified. Outside the first minutes of play, tryShowAd may show an
 * interstitial. The owner must call update every frame, or neither timer advances and the button
 * stays disabled.
 */
package lv.yarr.idlepac.game.screens.controllers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.TimeUtils;
import com.soldatix.common.timer.Timer;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Util;
import lv.yarr.idlepac.game.screens.elements.HeaderCollectButton;
import lv.yarr.idlepac.game.services.UXListener;

public class MoneyCollectionController extends ClickListener {

    private static final float DISABLE_DURATION = 2f;

    /**
     * Bounds, in seconds, of the random minimum gap between interstitials shown from this button.
     */
    private static final float AD_FREQUENCY_CAP_MIN = 15f;
    private static final float AD_FREQUENCY_CAP_MAX = 75f;

    private final Timer disableTimer = new Timer();
    private final Timer adLimiterTimer = new Timer();

    private final HeaderCollectButton collectButton;
    private final UXListener uxListener;

    /**
     * Kept only in memory: after every new controller, the first ad-eligible collect is free of
     * ads.
     */
    private boolean freeCollectUsed;

    public MoneyCollectionController(HeaderCollectButton collectButton, UXListener uxListener) {
        this.collectButton = collectButton;
        this.uxListener = uxListener;
        collectButton.addListener(this);
    }

    public void update(float delta) {
        disableTimer.update(delta);
        adLimiterTimer.update(delta);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (collectButton.isEnabled()) {
            IdlePac.game.sounds().play("sfx_sounds_pause6_in");
            collectButton.disable();
            collectButton.setMoney(0);
            IdlePac.game.getActionResolver().hapticleVibration();
            // The same listener instance is reused for each disable period.
            disableTimer.start(DISABLE_DURATION, enableButtonAction);

            IdlePac.game.accountService().collectMoney();

            uxListener.onCollectMoneyClicked();

            if (!firstMinutesOfPlay()) {
                tryShowAd();
            }
        }
    }

    private boolean firstMinutesOfPlay() {
        long firstTimeLaunched = IdlePac.game.accountService().getFirstTimeLaunched();
        // The 1000L makes the product long before multiplying; a constant of 60 gives a window of
        // 60000 ms since first launch.
        return TimeUtils.millis() - firstTimeLaunched < Constants.SECONDS_BEFORE_FIRST_INTERSTITIAL * 1000L;
    }

    private void tryShowAd() {
        if (!freeCollectUsed) {
            freeCollectUsed = true;
        } else {
            if (!adLimiterTimer.isRunning()) {
                IdlePac app = IdlePac.game;
                if (!app.accountService().isNoAdsPurchased() && app.nativeAds().isInterstitialLoaded()) {
                    // The limiter starts only when an ad is actually shown, so a click with no
                    // interstitial loaded leaves the next click eligible.
                    adLimiterTimer.start(Util.randomBetween(AD_FREQUENCY_CAP_MIN, AD_FREQUENCY_CAP_MAX));
                    app.nativeAds().showInterstitial();
                }
            }
        }
    }

    private final EnableButtonAction enableButtonAction = new EnableButtonAction();
    private class EnableButtonAction implements Timer.Listener {
        @Override
        public void onTimeUp() {
            collectButton.enable();
        }
    }
}
