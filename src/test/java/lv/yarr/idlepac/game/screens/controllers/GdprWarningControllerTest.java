/*
 * Checks the privacy consent overlay shown under a GDPR locale. `launch` sets a German locale
 * before the game starts, and an `@After` method restores the saved one. While the overlay is up
 * the ad banner is hidden. Accepting shows the banner, opts the attribution SDK in and logs an ad
 * consent, and the stored choice is reapplied on each restart. Under a US locale no overlay
 * appears and no consent is logged. A second test checks that away earnings and rewards credited
 * under the overlay are each added once.
 */
package lv.yarr.idlepac.game.screens.controllers;

import android.view.View;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.tenjin.android.TenjinSDK;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.events.CoinsBoughtEvent;
import lv.yarr.idlepac.game.screens.elements.menu.EarningsUtil;
import lv.yarr.idlepac.game.services.AccountService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GdprWarningControllerTest extends GameTest {
    /**
     * The default locale is saved when the test instance is built, before `launch` replaces it.
     */
    private final Locale locale = Locale.getDefault();

    @Override
    public void launch() {
        // The locale must be set before `super.launch()` so the game starts as if the player is in
        // Germany.
        Locale.setDefault(Locale.GERMANY);
        super.launch();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * The banner is the last child of the content view's first child, and the method fails the
     * test if it is not an IronSource banner.
     */
    private View banner() {
        ViewGroup root = (ViewGroup) ((ViewGroup) device.activity().findViewById(android.R.id.content)).getChildAt(0);
        View banner = root.getChildAt(root.getChildCount() - 1);
        assertTrue(banner instanceof IronSourceBannerLayout);
        return banner;
    }

    private TenjinSDK tenjin() {
        return TenjinSDK.getInstance(device.activity(), Constants.Integrations.TENJIN_API_KEY);
    }

    /**
     * Counts the IronSource log lines that read exactly "setConsent true" or "setConsent false".
     */
    private int consents(boolean consent) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IronSource")) {
            if (item.msg.equals("setConsent " + consent)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void consentAskedOnFirstStartKeptAndHandedOn() {
        // Opting out first means the opt-in checked after Accept can only come from the consent
        // being handed on.
        tenjin().optOut();
        device.frames(2);
        assertTrue(device.screen().contains("\"Your privacy\""));
        assertEquals(View.INVISIBLE, banner().getVisibility());

        device.tapText("Accept");
        assertFalse(device.screen().contains("\"Your privacy\""));
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertTrue(tenjin().isOptedIn());
        assertEquals(1, consents(true));

        // Opting out again before the restart shows that the restart itself reapplies the stored
        // consent. That restores the opt-in and raises the logged consents to 2.
        tenjin().optOut();
        device.pause();
        device.restart();
        device.frames(2);
        assertFalse(device.screen().contains("\"Your privacy\""));
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertTrue(tenjin().isOptedIn());
        assertEquals(2, consents(true));
    }

    @Test
    public void earningsAwayUnderTheOverlayAndRewardsAreAddedOnce() throws Exception {
        AccountService account = game().accountService();
        // Earning 1 and collecting it makes the balance exactly 1 before the hour away.
        account.earned(1);
        account.collectMoney();
        away(3600);
        device.frames(2);
        // The account service is fetched again after the time away, not reused from before it.
        account = game().accountService();
        // the overlay credits the away popup under it
        double money = account.getMoney();
        // One hour at 0.2/s on top of the collected 1 gives 1 + 720 = 721, within 0.5.
        assertEquals(1 + 0.2 * 3600, money, .5);
        device.tapText("Accept");
        double coins = EarningsUtil.getFullMinuteEarnings(30);
        device.tapText("Menu");
        device.tapText("Watch ad");
        // a coin pack bought earlier is paid while the reward popup is open
        CoinsBoughtEvent.dispatch(coins);
        // Both the video reward and the dispatched coin pack must be added, each once, giving the
        // away balance plus twice the 30-minute earnings.
        assertEquals(money + 2 * coins, account.getMoney(), 1e-3);
    }

    @Test
    public void noOverlayWhereGdprDoesNotApply() {
        assertTrue(device.screen().contains("\"Your privacy\""));
        // Switching to a US locale and restarting drops the overlay. The banner shows at once, and
        // no consent is logged in either direction.
        Locale.setDefault(Locale.US);
        device.pause();
        device.restart();
        device.frames(2);
        assertFalse(device.screen().contains("\"Your privacy\""));
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(0, consents(true) + consents(false));
    }
}
