/*
 * Checks the challenge dialog reached through the menu. Below money level 30 it shows only the
 * level it opens at; from level 30 it runs rounds that pay on a win and end on the first loss. It
 * then logs analytics events and locks for an hour. The open, fight and close helpers act on the
 * dialog as the topmost stage actor, and the last-battle preference is back-dated to end the hour
 * early.
 */
package lv.yarr.idlepac.game.screens.challenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;

import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.services.ChallengeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChallengeDialogTest extends GameTest {

    /**
     * Opens the dialog through the Menu and its Open label, and returns the screen dump taken
     * right after.
     */
    private String open() {
        device.tapText("Menu");
        device.tapText("Open");
        return device.screen();
    }

    /**
     * Assumes the challenge dialog is the last child of the stage root, and hides it.
     */
    private void close() {
        ((ChallengeDialog) device.stage().getRoot().getChildren().peek()).hide();
    }

    /**
     * Plays one round and returns the screen dump showing its result.
     */
    private String fight() {
        device.tapText("Fight");
        return device.screen();
    }

    @Test
    public void settingsButtonOpensTheChallengeFoughtOnceAnHour() {
        device.waitSeconds(1);
        String screen = open();
        // Before level 30 the dialog shows only when it opens, with no Fight button.
        assertTrue(screen, screen.contains("opens at money level 30") && !screen.contains("\"Fight\""));
        close();

        // Thirty level steps are needed to reach the opening level.
        for (int i = 0; i < 30; i++) {
            game().accountService().increaseMoneyLevel();
        }
        screen = open();
        assertTrue(screen, screen.contains("\"Round 1: your 0.20/s against 0.10/s\""));
        double money = game().accountService().getMoney();
        assertTrue(fight().contains("Round 1 won: +60.0"));
        // The first win adds exactly 60 to the balance read just before.
        assertEquals(money + 60, game().accountService().getMoney(), 1e-6);
        assertTrue(fight().contains("Round 2 won"));
        screen = fight();
        // The third round is lost, which ends the challenge. The Fight button disappears and the
        // countdown appears, with the line break showing as an escaped \n in the dump.
        assertTrue(screen, screen.contains("Round 3 lost\\nNext challenge in ") && !screen.contains("\"Fight\""));
        // Two events are logged: the last round passed (2) and the round the challenge finished on
        // (3).
        assertTrue(AppEventsLogger.getLoggedEvents().contains("challenge_passed {round=2}"));
        assertTrue(AppEventsLogger.getLoggedEvents().contains("challenge_finished {round=3}"));
        // The lock is about one hour, give or take 2 s.
        assertEquals(3600, ChallengeService.getTimeToNextBattle(), 2);
        close();
        device.waitSeconds(.6);
        screen = device.screen();
        // After 0.6 s the money label shows the balance formatted the way Currency formats it.
        assertTrue(screen, screen.contains("\"" + Currency.formatMoney(game().accountService().getMoney()) + "\""));

        // Stores a last battle 3601 s ago, as a string of milliseconds, just past the one-hour
        // lock, so the dialog offers round 1 again.
        Gdx.app.getPreferences("challenge").putString("last_battle", "" + (TimeUtils.millis() - 3601000L)).flush();
        screen = open();
        assertTrue(screen, screen.contains("\"Round 1: your") && screen.contains("\"Fight\""));
    }
}
