/*
 * Drives the game on a test device to check ad behaviour, counting logged analytics events. The
 * tests cover interstitials shown after taps on the collect button, rewarded videos for a boost,
 * and how waiting rewarded listeners are closed. IronSource's skipNextReward and failNextShow make
 * the next video close without a reward or fail to show.
 */
package lv.yarr.idlepac.ads.ironsource;

import com.badlogic.gdx.math.Vector2;
import com.facebook.appevents.AppEventsLogger;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.NativeAds;
import lv.yarr.idlepac.game.RewardedVideoResultListener;
import lv.yarr.idlepac.game.screens.elements.HeaderCollectButton;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdsTest extends GameTest {

    /**
     * Matches events logged as "name {params}" by the name followed by a space, so an event with
     * the same name but no params is not counted.
     */
    private static int logged(String event) {
        int n = 0;
        for (String e : AppEventsLogger.getLoggedEvents()) {
            if (e.startsWith(event + " ")) {
                n++;
            }
        }
        return n;
    }

    /** Waits for the header's collect button to come back, then taps it. */
    private void collect() {
        HeaderCollectButton button = find(HeaderCollectButton.class);
        // Polls at most 100 times, 0.1 seconds apart, so it waits about 10 seconds of device time.
        for (int i = 0; i < 100 && !button.isEnabled(); i++) {
            device.waitSeconds(.1);
        }
        // The button's centre is converted to stage coordinates and then to screen coordinates
        // before tapping.
        Vector2 at = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        device.stage().stageToScreenCoordinates(at);
        device.tap(at.x, at.y);
        device.frames(2);
    }

    @Test
    public void interstitialsShowAfterCollectsAsAllowedAndLoadAgain() {
        // the first minutes of play are over
        game().prefs().putLong("account.firstLaunch", 1).flush();
        device.pause();
        device.restart();
        assertTrue(game().nativeAds().isInterstitialLoaded());
        int views = logged("ad_action_interstitial_view");
        int requests = logged("ad_action_interstitial_request");

        collect();
        // The first collect shows no interstitial.
        assertEquals(views, logged("ad_action_interstitial_view"));
        collect();
        // Only the second collect shows one. That showing adds exactly one new request, and an
        // interstitial is loaded again afterwards.
        assertEquals(views + 1, logged("ad_action_interstitial_view"));
        assertEquals(requests + 1, logged("ad_action_interstitial_request"));
        assertTrue(game().nativeAds().isInterstitialLoaded());
        collect();
        assertEquals(views + 1, logged("ad_action_interstitial_view"));
    }

    @Test
    public void rewardedVideoOfABoostRewardsOrCloses() {
        int views = logged("ad_action_rewarded_view");
        device.tapText("Boosts");
        IronSource.skipNextReward();
        device.tapText("Watch ad");
        // With the reward skipped, the first watch ends without the boost, but a rewarded video is
        // loaded again.
        assertFalse(game().boostService().isActive(BoostType.size_booster));
        assertTrue(game().nativeAds().isRewardedLoaded());

        device.tapText("Watch ad");
        assertTrue(game().boostService().isActive(BoostType.size_booster));
        // Both showings are logged as views, the unrewarded one included.
        assertEquals(views + 2, logged("ad_action_rewarded_view"));
    }

    private static RewardedVideoResultListener listener(final List<String> told, final String name) {
        // Records "name rewarded" or "name closed" in call order, so the test can compare the
        // whole sequence.
        return new RewardedVideoResultListener() {
            @Override
            public void rewardReceived() {
                told.add(name + " rewarded");
            }

            @Override
            public void rewardVideoClosed() {
                told.add(name + " closed");
            }
        };
    }

    @Test
    public void aWaitingRewardedListenerIsClosedByANewOneOrAFailedShow() {
        List<String> told = new ArrayList<>();
        NativeAds ads = game().nativeAds();
        ads.setRewardedListener(listener(told, "first"));
        ads.setRewardedListener(listener(told, "second"));
        // Replacing a waiting listener tells the old one it was closed.
        assertEquals(Arrays.asList("first closed"), told);
        ads.showRewardedVideo();
        ads.setRewardedListener(listener(told, "third"));
        IronSource.failNextShow();
        ads.showRewardedVideo();
        // The second listener is rewarded by the show and is not told closed when the third
        // replaces it. The third is closed because its show fails.
        assertEquals(Arrays.asList("first closed", "second rewarded", "third closed"), told);
    }
}
