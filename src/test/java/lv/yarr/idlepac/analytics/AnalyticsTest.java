/*
 * Checks the analytics events the game logs, and the Tenjin connection and opt-in. Each test notes
 * the logger's event count first and compares only the events logged after it. One test plays,
 * pauses, resumes and restarts, then looks for the expected events anywhere in that slice. The
 * other sends events directly and checks their exact text and order.
 */
package lv.yarr.idlepac.analytics;

import com.badlogic.gdx.pay.Transaction;
import com.facebook.appevents.AppEventsLogger;
import com.tenjin.android.TenjinSDK;

import org.junit.Test;

import java.util.List;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.GameEvents;
import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.ads.AdAction;
import lv.yarr.idlepac.game.ads.AdType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AnalyticsTest extends GameTest {

    private static List<String> loggedSince(int from) {
        List<String> events = AppEventsLogger.getLoggedEvents();
        // A view from the given index, so events logged before the test are excluded.
        return events.subList(from, events.size());
    }

    private TenjinSDK tenjin() {
        return TenjinSDK.getInstance(device.activity(), Constants.Integrations.TENJIN_API_KEY);
    }

    @Test
    public void playIsLoggedAndTenjinConnectsOnResume() {
        // Taken before acting, so events from earlier tests are not counted.
        int from = AppEventsLogger.getLoggedEvents().size();
        device.tapText("Boosts");
        device.tapText("Watch ad");
        device.pause();
        device.resume();
        device.pause();
        // The restart after a pause is what leads to the you_were_away event that the test
        // expects.
        device.restart();
        List<String> events = loggedSince(from);
        assertTrue(events.toString(), events.contains("ad_action_rewarded_view {action=view, ad_type=rewarded}"));
        assertTrue(events.toString(), events.contains("boost_size_booster {boost_type=size_booster}"));
        // Matched as text, because the earned amount varies. The leading ", " requires the event
        // not to be the first one in the slice.
        assertTrue(events.toString(), events.toString().contains(", you_were_away {earned="));
        assertTrue(events.toString(), events.contains("screen_view_GameScreen {screen_name=GameScreen}"));
        assertTrue(events.toString(), events.contains("ad_action_interstitial_request {action=request, ad_type=interstitial}"));
        assertTrue(tenjin().isConnected());
    }

    @Test
    public void eventNamesCarryTheAppendedValues() {
        int from = AppEventsLogger.getLoggedEvents().size();
        GameEvents events = IdlePac.getGameEvents();
        events.sendLevelCleared(12, 3);
        events.sendTimePlayed(30);
        events.sendAdEvent(AdType.BANNER, AdAction.CLICK);
        events.sendSimpleEvent("chest_collected");
        Transaction transaction = new Transaction();
        transaction.setPurchaseCost(200);
        transaction.setPurchaseCostCurrency("EUR");
        events.sendRevenueEvent("no_ads", 1, transaction);
        // The expected text shows values appended to event names (time_played_30,
        // ad_action_banner_click). An event without parameters has no braces, and a purchase cost
        // of 200 is logged as af_revenue=2.0.
        assertEquals("[level_cleared {level=12, money_level=3}, time_played_30 {time_minutes=30}, "
                + "ad_action_banner_click {action=click, ad_type=banner}, chest_collected, "
                + "af_purchase {af_content_id=no_ads, af_currency=EUR, af_quantity=1, af_revenue=2.0}]",
                loggedSince(from).toString());

        // The GDPR setting switches Tenjin's opt-in on and then off.
        events.onGdprSettingChanged(true);
        assertTrue(tenjin().isOptedIn());
        events.onGdprSettingChanged(false);
        assertFalse(tenjin().isOptedIn());
    }
}
