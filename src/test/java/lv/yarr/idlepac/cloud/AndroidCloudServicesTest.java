/*
 * Checks the cloud links as a player meets them: sign-in survives a restart, connecting pays two
 * hours of the creature's earnings only once, and pausing the game hands the money and level
 * scores to their two leaderboards.
 */
package lv.yarr.idlepac.cloud;

import org.junit.Test;

import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.Moves;
import lv.yarr.idlepac.game.services.AccountService;

import static com.google.android.gms.games.LeaderboardsClient.getScore;
import static lv.yarr.idlepac.game.Constants.Integrations.ANDROID_LEADERBOARD_LEVEL_ID;
import static lv.yarr.idlepac.game.Constants.Integrations.ANDROID_LEADERBOARD_MONEY_ID;
import static org.junit.Assert.assertEquals;

public class AndroidCloudServicesTest extends GameTest {

    @Test
    public void signInIsRememberedScoresReachBothLeaderboardsFacebookPaysOnce() {
        Moves.tapMenuItem(device, "Sign in");
        // Signed in again at start: the scores need it.
        device.restart();

        // One creature earning 0.2 a second: two hours pay 1440.
        AccountService account = game().accountService();
        Moves.tapMenuItem(device, "Connect");
        // 0.2 per second times 7200 seconds gives the 1440 expected here, with a cent of slack for
        // rounding.
        assertEquals(1440, account.getMoney(), 0.01);
        device.tapText("Collect");
        // The item now reads "Connected"; tapping it again must leave the money at 1440, so the
        // bonus is not paid twice.
        Moves.tapMenuItem(device, "Connected");
        assertEquals(1440, account.getMoney(), 0.01);

        account.increaseMoneyLevel();
        // The scores are read right after the pause, so pausing is the step that submits them.
        device.pause();
        assertEquals(1440, getScore(ANDROID_LEADERBOARD_MONEY_ID));
        // One increaseMoneyLevel call from a new account puts the level leaderboard at 1.
        assertEquals(1, getScore(ANDROID_LEADERBOARD_LEVEL_ID));
    }
}
