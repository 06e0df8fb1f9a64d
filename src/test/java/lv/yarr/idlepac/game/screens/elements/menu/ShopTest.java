/*
 * Checks the shop cards in the menu, driven by tapping each card at screen coordinates taken from
 * its actor. An unpaid purchase shows a not-completed message and grants nothing. A paid coin pack
 * credits once, and a paid no-ads purchase hides the banner, and after a restart removes it and
 * grows the field. Restore grants no-ads only when the store owns it. Free coins follow a rewarded
 * video. A static switch on the billing manager decides whether purchases are paid.
 */
package lv.yarr.idlepac.game.screens.elements.menu;

import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.GameField;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ShopTest extends GameTest {
    /**
     * Child indexes of the cards inside the menu, as used by tapItem.
     */
    private static final int NO_ADS = 0;
    private static final int COINS_1 = 1;
    private static final int RESTORE = 5;
    private static final int FREE_COINS = 6;

    /** Opens the menu, swipes it to the item-th card and taps the card's button. */
    private void tapItem(int item) {
        device.tapText("Menu");
        // The menu is the actor of the footer's last scroll pane, and that pane is also the page
        // scrolled below.
        Menu menu = (Menu) ((ScrollPane) gameScreen().getFooter().getChildren().peek()).getActor();
        ScrollPane page = (ScrollPane) menu.getParent();
        Actor card = menu.getChildren().get(item);
        // Scrolling to the card's X and calling updateVisualScroll moves the page at once, and one
        // frame is rendered before the tap.
        page.setScrollX(card.getX());
        page.updateVisualScroll();
        device.frames(1);
        // The tap lands at 20% of the card's height from its bottom, where the button is expected.
        tap(card, .2f);
    }

    private void tap(Actor actor, float heightRate) {
        // The point is the actor's horizontal center at `heightRate` of its height. It is
        // converted to stage, then screen coordinates, so the device tap hits the actor whatever
        // the scroll or scale.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() * heightRate));
        device.stage().stageToScreenCoordinates(at);
        device.tap(at.x, at.y);
        device.frames(2);
    }

    /** Taps the close button of the store's message. */
    private void closeMessage() {
        // Assumes the message is the topmost stage actor and that its last child is the close
        // button.
        tap(((Group) device.stage().getRoot().getChildren().peek()).getChildren().peek(), .5f);
    }

    /**
     * Returns the first IronSource banner among the root's children, or null when none is
     * attached.
     */
    private View banner() {
        ViewGroup root = (ViewGroup) ((ViewGroup) device.activity().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof IronSourceBannerLayout) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns the game field's height, or 0 if the stage has no GameField.
     */
    private float fieldHeight() {
        for (Actor actor : device.stage().getActors()) {
            if (actor instanceof GameField) {
                return actor.getHeight();
            }
        }
        return 0;
    }

    private double money() {
        return game().accountService().getMoney();
    }

    @Test
    public void unpaidPurchaseGrantsNothingAndTellsThePlayer() {
        // Purchases are unpaid by default, so the coin card reports failure and leaves the balance
        // at 0. Input must go back to the stage.
        tapItem(COINS_1);
        assertTrue(device.screen().contains("\"Purchase not completed\""));
        assertFalse(device.screen().contains("You got"));
        assertEquals(0, money(), 0);
        assertSame(device.stage(), Gdx.input.getInputProcessor());

        closeMessage();
        tapItem(NO_ADS);
        assertTrue(device.screen().contains("\"Purchase not completed\""));
        assertFalse(game().accountService().isNoAdsPurchased());
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void paidCoinPackRewardsAndPaidNoAdsRemovesAdsForGood() {
        // From here on, the billing manager completes purchases as paid.
        PurchaseManagerGoogleBilling.setPaying(true);
        // The coin pack is worth a full day of per-minute earnings: 24 × 60 minutes.
        double coins = EarningsUtil.getFullMinuteEarnings(24 * 60);
        tapItem(COINS_1);
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"You got\""));
        assertTrue(screen, screen.contains("\"+" + Currency.formatMoney(coins) + "\""));
        assertEquals(coins, money(), 1e-6);

        device.tapText("Collect");
        // Collecting only closes the popup, because the coins were credited when the purchase
        // completed.
        assertEquals(coins, money(), 1e-6);
        assertEquals(View.VISIBLE, banner().getVisibility());
        tapItem(NO_ADS);
        device.frames(2);
        assertTrue(game().accountService().isNoAdsPurchased());
        // Buying no-ads hides the banner at once and removes the no-ads card.
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertFalse(device.screen().contains("\"No ads\""));
        float field = fieldHeight();

        device.pause();
        device.restart();
        device.frames(2);
        assertNull(banner());
        assertFalse(game().nativeAds().isInterstitialLoaded());
        // After the restart the banner is gone and no interstitial loads. The field grows by the
        // ad height in tiles, each counted as TILE_SIZE + 0.3, within 0.01.
        assertEquals(field + Constants.AD_HEIGHT_IN_TILES * (Constants.TILE_SIZE + .3f), fieldHeight(), .01f);
        assertFalse(device.screen().contains("\"No ads\""));
    }

    @Test
    public void restoreGrantsNoAdsWhereTheStoreOwnsIt() {
        tapItem(RESTORE);
        assertTrue(device.screen().contains("\"Purchases restored\""));
        // Restoring with nothing owned shows the message but does not grant no-ads.
        assertFalse(game().accountService().isNoAdsPurchased());
        closeMessage();

        // bought on another phone: the store owns no-ads, this game does not know
        game().purchases().setSuccessfulPurchaseListener(null);
        PurchaseManagerGoogleBilling.setPaying(true);
        tapItem(NO_ADS);
        PurchaseManagerGoogleBilling.setPaying(false);
        device.pause();
        device.restart();
        device.frames(2);
        assertFalse(game().accountService().isNoAdsPurchased());
        assertEquals(View.VISIBLE, banner().getVisibility());

        tapItem(RESTORE);
        device.frames(2);
        // Restore now finds no-ads owned by the store and grants it, hiding the banner.
        assertTrue(game().accountService().isNoAdsPurchased());
        assertEquals(View.INVISIBLE, banner().getVisibility());
        assertTrue(device.screen().contains("\"Purchases restored\""));
    }

    @Test
    public void freeCoinsAfterARewardedVideo() {
        // Free coins are worth 30 minutes of earnings.
        double coins = EarningsUtil.getFullMinuteEarnings(30);
        // The first video gives no reward, so nothing is credited. The second tap pays in full.
        IronSource.skipNextReward();
        tapItem(FREE_COINS);
        assertFalse(device.screen().contains("You got"));
        assertEquals(0, money(), 0);

        tapItem(FREE_COINS);
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"+" + Currency.formatMoney(coins) + "\""));
        assertEquals(coins, money(), 1e-6);
    }
}
