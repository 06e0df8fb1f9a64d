/*
 * Builds a horizontal row of MenuItem cards and keeps their texts in step with purchases, ads,
 * settings and sign-in through update(). The click actions start store purchases, purchase
 * restore, rewarded videos, Facebook connect, settings toggles and sign-in, and most of their
 * completions call update() again. Rewards are sized from the current earning rate through
 * EarningsUtil and are sent out as events rather than added here. The constructor registers the
 * menu for PurchaseControllerInstalledEvent, and dispose() removes that handler.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.cloud.CloudServices;
import lv.yarr.idlepac.game.events.CoinsBoughtEvent;
import lv.yarr.idlepac.game.events.CoinsRewardedAdWatchedEvent;
import lv.yarr.idlepac.game.events.FacebookConnectedEvent;
import lv.yarr.idlepac.game.events.PurchaseControllerInstalledEvent;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.purchases.PurchaseInfo;
import lv.yarr.idlepac.game.purchases.PurchaseKey;
import lv.yarr.idlepac.game.purchases.PurchaseTransactionListener;
import lv.yarr.idlepac.game.screens.popups.ContentPopup;
import lv.yarr.idlepac.game.services.Settings;
import lv.yarr.idlepac.game.services.UXListener;

/**
 * The footer's menu: the shop (no ads, coin packs, restore, free coins), the Facebook connect, the
 * sound, vibration and sign-in switches, and the challenge.
 */
public class Menu extends HorizontalGroup implements EventHandler {
    /**
     * Set once the Facebook reward has gone out, so the reward is dispatched only once while these
     * preferences last.
     */
    private static final String KEY_FACEBOOK_CONNECTED = "facebook.connected";
    private static final float FREE_COINS_MINUTES = 30;

    /**
     * Parallel to COIN_PACK_HOURS: the pack at each index pays that index's hours of earnings.
     */
    private static final PurchaseKey[] COIN_PACKS = {PurchaseKey.COINS_TIER_1, PurchaseKey.COINS_TIER_3,
            PurchaseKey.COINS_TIER_5, PurchaseKey.COINS_TIER_10};
    private static final int[] COIN_PACK_HOURS = {Constants.HOURS_OF_PLAY_FOR_BUY_COINS_1, Constants.HOURS_OF_PLAY_FOR_BUY_COINS_3,
            Constants.HOURS_OF_PLAY_FOR_BUY_COINS_5, Constants.HOURS_OF_PLAY_FOR_BUY_COINS_10};

    private final Settings settings = IdlePac.game.settings();
    private final MenuItem noAds;
    private final MenuItem[] coinPacks = new MenuItem[COIN_PACKS.length];
    private final MenuItem freeCoins;
    private final MenuItem facebook;
    private final MenuItem sound;
    private final MenuItem vibration;
    private final MenuItem signIn;

    public Menu(final UXListener uxListener, float itemWidth, float itemHeight) {
        space(itemWidth * .03f);
        noAds = new MenuItem("No ads", itemWidth, itemHeight, new Runnable() {
            @Override
            public void run() {
                // No coins are attached, and buy() dispatches no coin event for this key.
                buy(PurchaseKey.NO_ADS, 0);
            }
        });
        addActor(noAds);
        for (int i = 0; i < COIN_PACKS.length; i++) {
            // Copied into a final local so that each anonymous action keeps its own index.
            final int pack = i;
            coinPacks[i] = new MenuItem("Coins", itemWidth, itemHeight, new Runnable() {
                @Override
                public void run() {
                    // The coin amount is worked out at tap time from the current earning rate.
                    buy(COIN_PACKS[pack], hoursOfEarnings(COIN_PACK_HOURS[pack]));
                }
            });
            addActor(coinPacks[i]);
        }
        MenuItem restore = new MenuItem("Purchases", itemWidth, itemHeight, new Runnable() {
            @Override
            public void run() {
                IdlePac.game.purchases().restorePurchases(new PurchaseTransactionListener() {
                    @Override
                    public void onFinish(boolean success) {
                        // Either outcome is shown in a popup, and showing it also refreshes the
                        // menu.
                        tell(success ? "Purchases restored" : "Could not restore purchases");
                    }
                });
            }
        });
        restore.setButtonText("Restore");
        addActor(restore);
        freeCoins = new MenuItem("Free coins", itemWidth, itemHeight, new Runnable() {
            @Override
            public void run() {
                watchAdForCoins();
            }
        });
        freeCoins.setButtonText("Watch ad");
        addActor(freeCoins);
        facebook = new MenuItem("Facebook", itemWidth, itemHeight, new Runnable() {
            @Override
            public void run() {
                connectFacebook();
            }
        });
        addActor(facebook);
        sound = new MenuItem("Sound", itemWidth, itemHeight, new Runnable() {
            @Override
            public void run() {
                settings.setSoundEnabled(!settings.isSoundEnabled());
                update();
            }
        });
        addActor(sound);
        vibration = new MenuItem("Vibration", itemWidth, itemHeight, new Runnable() {
            @Override
            public void run() {
                settings.setVibrationEnabled(!settings.isVibrationEnabled());
                update();
            }
        });
        addActor(vibration);
        signIn = new MenuItem("Play Games", itemWidth, itemHeight, new Runnable() {
            @Override
            public void run() {
                cloudServices().signIn();
                update();
            }
        });
        addActor(signIn);
        MenuItem challenge = new MenuItem("Challenge", itemWidth, itemHeight, new Runnable() {
            @Override
            public void run() {
                uxListener.onSettingsClicked();
            }
        });
        challenge.setButtonText("Open");
        addActor(challenge);

        // Only this event type is registered; any event that arrives triggers a full refresh.
        IdlePac.game.getEventManager().addHandler(this, PurchaseControllerInstalledEvent.class);
    }

    private static CloudServices cloudServices() {
        return IdlePac.game.getActionResolver().getCloudServices();
    }

    private static double hoursOfEarnings(int hours) {
        // A total rate of 10 per second over 1 hour gives 10 * 60 minutes * 60 = 36000.
        return EarningsUtil.getFullMinuteEarnings(hours * 60);
    }

    /**
     * Shows what each item offers now.
     */
    public void update() {
        if (IdlePac.game.accountService().isNoAdsPurchased()) {
            // Removed from the row, though its button text is still set below.
            noAds.remove();
        }
        noAds.setButtonText(price(PurchaseKey.NO_ADS));
        for (int i = 0; i < coinPacks.length; i++) {
            // Values follow the current earning rate, so they are recalculated on every update.
            coinPacks[i].setValue("+" + Currency.formatMoney(hoursOfEarnings(COIN_PACK_HOURS[i])));
            coinPacks[i].setButtonText(price(COIN_PACKS[i]));
        }
        freeCoins.setValue("+" + Currency.formatMoney(EarningsUtil.getFullMinuteEarnings(FREE_COINS_MINUTES)));
        // Enabled only while a rewarded video is loaded.
        freeCoins.setEnabled(IdlePac.game.nativeAds().isRewardedLoaded());
        boolean connected = IdlePac.game.prefs().getBoolean(KEY_FACEBOOK_CONNECTED, false);
        // Once connected, the value is blank and the button is disabled.
        facebook.setValue(connected ? "" : "+" + Currency.formatMoney(hoursOfEarnings(Constants.HOURS_OF_PLAY_FOR_FACEBOOK_CONNECT)));
        facebook.setButtonText(connected ? "Connected" : "Connect");
        facebook.setEnabled(!connected);
        sound.setButtonText(settings.isSoundEnabled() ? "Sound on" : "Sound off");
        vibration.setButtonText(settings.isVibrationEnabled() ? "Vibration on" : "Vibration off");
        // When cloud services are null, the item shows as not signed in.
        boolean signedIn = cloudServices() != null && cloudServices().isSignedIn();
        signIn.setButtonText(signedIn ? "Signed in" : "Sign in");
        signIn.setEnabled(!signedIn);
    }

    private static String price(PurchaseKey key) {
        PurchaseInfo info = IdlePac.game.purchases().getPurchaseInfo(key);
        // Falls back to "Buy" until the store has information for the key.
        return info == null ? "Buy" : info.localPrice;
    }

    private void buy(final PurchaseKey key, final double coins) {
        IdlePac.game.purchases().handlePurchase(key, new PurchaseTransactionListener() {
            @Override
            public void onFinish(boolean success) {
                // On failure a popup says so; on success only coin packs dispatch
                // CoinsBoughtEvent, with the amount fixed at tap time.
                if (!success) {
                    tell("Purchase not completed");
                } else if (key != PurchaseKey.NO_ADS) {
                    CoinsBoughtEvent.dispatch(coins);
                }
                update();
            }
        });
    }

    private void watchAdForCoins() {
        // Fixed before the video plays, so the reward matches the rate at the moment of the tap;
        // 10 per second gives 10 * 30 * 60 = 18000.
        final double coins = EarningsUtil.getFullMinuteEarnings(FREE_COINS_MINUTES);
        IdlePac.game.showRewardedVideo(new Runnable() {
            @Override
            public void run() {
                // The coins are not added here; they go out with the event.
                CoinsRewardedAdWatchedEvent.dispatch(coins);
            }
        });
    }

    /**
     * Pays HOURS_OF_PLAY_FOR_FACEBOOK_CONNECT hours of earnings the first time only.
     */
    private void connectFacebook() {
        cloudServices().connectFacebook(new Runnable() {
            @Override
            public void run() {
                // Checked inside the callback, so repeated connects pay nothing more, while
                // update() runs either way.
                if (!IdlePac.game.prefs().getBoolean(KEY_FACEBOOK_CONNECTED, false)) {
                    IdlePac.game.prefs().putBoolean(KEY_FACEBOOK_CONNECTED, true).flush();
                    FacebookConnectedEvent.dispatch(hoursOfEarnings(Constants.HOURS_OF_PLAY_FOR_FACEBOOK_CONNECT));
                }
                update();
            }
        });
    }

    private void tell(String message) {
        Label label = IdlePac.game.fontManager.createLabel("SF-UI-Display-Medium", Gdx.graphics.getWidth() / 22, message);
        // Sized to its preferred size because ContentPopup lays out around the content's current
        // size.
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        // Needs the menu to be on a stage when a message is shown.
        getStage().addActor(new ContentPopup(getStage(), label, "Store", .84f, true));
        update();
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        // Which event arrived makes no difference to the refresh.
        update();
    }

    public void dispose() {
        IdlePac.game.getEventManager().removeHandler(this);
    }
}
