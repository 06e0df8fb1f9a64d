/*
 * Plays the money flow through the UI: collecting earnings with its lock and interstitial ads,
 * buying and upgrading creatures by real touch events on the footer, the money level, retired
 * creatures, and the earnings shown on coming back. away() restarts the game, so the checks after
 * it test what was saved. Expected sums come from the account's own numbers and from the 0.2 per
 * second that a new account earns.
 */
package lv.yarr.idlepac.game.screens;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.facebook.appevents.AppEventsLogger;

import org.junit.Test;

import java.util.Collections;

import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.elements.HeaderCollectButton;
import lv.yarr.idlepac.game.screens.elements.MoneyLevelPanel;
import lv.yarr.idlepac.game.screens.elements.PacButton;
import lv.yarr.idlepac.game.screens.elements.UpgradeButton;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.services.AccountService;

import static org.junit.Assert.*;

public class MoneyTest extends GameTest {

    private static AccountService account() {
        return game().accountService();
    }

    private static int interstitials() {
        // Counts the interstitial views logged as analytics events.
        return Collections.frequency(AppEventsLogger.getLoggedEvents(), "ad_action_interstitial_view {action=view, ad_type=interstitial}");
    }

    /** Taps the header's collect button after new earnings; returns the money it should make. */
    private double collect(double earnings) {
        account().earned(earnings);
        device.waitSeconds(.5);
        // Read before the tap, so this is what the money should be once the collect lands.
        double total = account().getMoney() + account().getEarned();
        device.tapText("Collect");
        return total;
    }

    @Test
    public void collectLocksAndShowsInterstitialsAfterTheFreeOneAndThreeMinutes() throws Exception {
        int ads = interstitials();
        double money = collect(5);
        assertEquals(money, account().getMoney(), 1e-9);
        device.waitSeconds(.6);
        // After the collect animation, the money panel's first label shows the new sum in the
        // game's money format.
        assertEquals(Currency.formatMoney(money), label(child(header(), MoneyLevelPanel.class), 0));
        collect(3);
        // A collect right after another is ignored while the button is locked.
        assertEquals("locked", money, account().getMoney(), 1e-9);
        unlocked();
        assertEquals(collect(0), account().getMoney(), 1e-9);
        assertEquals("none in the first 3 minutes", ads, interstitials());

        // 181 seconds back is just past the 3 minutes in which no interstitial shows.
        game().prefs().putLong("account.firstLaunch", System.currentTimeMillis() - 181000).flush();
        away(60);
        // Dismisses the coming-back window so the header button can be reached.
        device.tapText("Collect");
        collect(1);
        assertEquals("the first is free", ads, interstitials());
        unlocked();
        collect(1);
        unlocked();
        // Only the second collect after that point shows an ad.
        assertEquals(ads + 1, interstitials());
        collect(1);
        device.waitSeconds(.2);
        // A collect right after the ad adds no second interstitial.
        assertEquals("capped", ads + 1, interstitials());
    }

    private Group header() {
        // Looks only at the root's direct children, unlike the depth-first find.
        return child(device.stage().getRoot(), Header.class);
    }

    private void unlocked() {
        HeaderCollectButton button = child(header(), HeaderCollectButton.class);
        // Waits at most 600 frames for the button to unlock.
        for (int i = 0; i < 600 && !button.isEnabled(); i++) device.frames(1);
    }

    @Test
    public void buyUpgradeByTapAndHoldAndSwitchCreatures() throws Exception {
        PacButton n1 = row(1), n2 = row(2);
        // The second creature costs 36, so this is the money left after buying it.
        double money = collect(40) - 36;
        float y = n2.getY();
        // Up to 250 frames for the row to move: an affordable row bounces.
        for (int i = 0; i < 250 && n2.getY() == y; i++) device.frames(1);
        assertNotEquals("N2 bounces while affordable", y, n2.getY(), 0);
        assertTrue("enabled", button(n2).getChild(0).isVisible());
        // The third row can't be afforded, so its upgrade button shows neither the enabled nor the
        // locked part.
        assertFalse("hidden", button(row(3)).getChild(0).isVisible() || button(row(3)).getChild(2).isVisible());
        assertEquals("300 1.60", label(button(row(3)), 1) + " " + label(row(3), 0));

        press(button(n2), 0);
        assertEquals(money, account().getMoney(), 1e-6);
        assertEquals(1, n2.getPacman().getLevel());
        assertTrue(n2.getPacman().isMe());
        // The bought creature becomes the player's creature and is placed on the stage.
        assertNotNull(n2.getPacman().getStage());

        // Tapping the row's first child makes its creature the player's creature.
        press(n1.getChild(0), 0);
        assertTrue(n1.getPacman().isMe());
        press(button(n1), 0);
        assertEquals(2, n1.getPacman().getLevel());
        // Level 1 to 2 costs 3.3; the next price, 3.63, is 3.3 × 1.1.
        assertEquals(money - 3.3, account().getMoney(), 1e-6);
        // The button locks briefly after a purchase.
        assertTrue("locked", button(n1).getChild(2).isVisible());
        assertEquals("3.63", label(button(n1), 1));

        collect(100);
        // Holding for 1.5 seconds repeats the upgrade several times.
        press(button(n1), 1.5);
        int level = n1.getPacman().getLevel();
        assertTrue("repeats while held", level > 3);
        away(1);
        // Levels and the player's choice of creature survive the restart.
        assertEquals(level, row(1).getPacman().getLevel());
        assertTrue(row(1).getPacman().isMe());
        assertEquals(1, row(2).getPacman().getLevel());
    }

    @Test
    public void moneyLevelRisesAtItsThresholdAndIsKept() throws Exception {
        Group panel = child(header(), MoneyLevelPanel.class);
        // a new account earns 0.2/s: the threshold is 5 minutes of it
        account().earned(30);
        device.waitSeconds(1.5);
        // The progress bar's width is the panel width times the share of the 60 needed: 30 earned
        // fills half.
        assertEquals(panel.getWidth() * account().getMoneyLevelEarned() / 60, panel.getChild(3).getWidth(), 1);
        // 60 in all reaches the threshold.
        account().earned(30);
        device.waitSeconds(1.5);
        assertEquals("Level 1", label(panel, 1));
        account().earned(20);
        away(1);
        device.waitSeconds(.1);
        assertTrue(device.screen().contains("Label \"Level 1\""));
        // The 20 earned after the level-up is kept across the restart.
        assertEquals(20, account().getMoneyLevelEarned(), 1);
    }

    @Test
    public void creaturesFarBehindThePlayersRetireAndEarnOnTheirOwn() throws Exception {
        collect(2e6);
        // Buying rows 2 to 7 leaves the first creature far behind the player's creature in row 7.
        for (int n = 2; n <= 7; n++) press(button(row(n)), 0);
        Pacman white = row(1).getPacman();
        assertTrue(row(7).getPacman().isMe());
        // A retired creature leaves the stage while row 2 stays; row 1's second child marks it
        // retired.
        assertNull("retired", white.getStage());
        assertNotNull(row(2).getPacman().getStage());
        assertTrue(row(1).getChild(1).isVisible());
        white.setLevel(200);
        double earned = account().getEarned();
        device.waitSeconds(1.5);
        // Raising the retired creature to level 200 shows that it still adds its income to the
        // earnings while off the stage.
        assertTrue(account().getEarned() - earned >= white.getCurrentIncome() * 2);

        away(1);
        assertNull(row(1).getPacman().getStage());
        // Retirement is kept across the restart.
        assertTrue(row(1).getChild(1).isVisible());
    }

    @Test
    public void comingBackShowsWhatWasEarnedAwayDoubledByVideoOrCollected() throws Exception {
        collect(1);
        // One revenue boost runs 4 hours.
        game().boostService().continueBoost(BoostType.revenue_booster);
        // 12 h at 0.2/s, the 4 h of revenue boost counted twice
        away(13 * 3600);
        // Only 12 of the 13 hours count: 0.2 × 43200 = 8640, plus the 4 boosted hours counted
        // again, 0.2 × 14400 = 2880, gives 11520, shown as +11.5k.
        assertTrue(device.screen().contains("Label \"+11.5k\""));
        double money = account().getMoney();
        device.tapText("Collect x2");
        // The video doubles the whole amount: 2 × 0.2 × (43200 + 14400).
        assertEquals(money + 2 * 0.2 * 57600, account().getMoney(), 1e-3);
        // Doubling by video does not yet ask about push notifications; a plain collect does.
        assertFalse(game().prefs().getBoolean("push.asked"));

        away(13 * 3600);
        money = account().getMoney();
        device.tapText("Collect");
        // The boost has run out, so 12 hours pay 0.2 × 43200 = 8640.
        assertEquals(money + 0.2 * 43200, account().getMoney(), 1e-3);
        assertTrue(game().prefs().getBoolean("push.asked"));

        // 16 h of stacked revenue boost ran out in 17 h away: the 12 h counted all earn double
        for (int i = 0; i < 4; i++) game().boostService().continueBoost(BoostType.revenue_booster);
        away(17 * 3600);
        money = account().getMoney();
        device.tapText("Collect");
        assertEquals(money + 2 * 0.2 * 43200, account().getMoney(), 1e-3);
    }

    private static PacButton row(int n) {
        return gameScreen().getFooter().getAllPacButtons().get(n - 1);
    }

    private static Group button(PacButton row) {
        return child(row, UpgradeButton.class);
    }

    /**
     * Only direct children count, in child order.
     */
    private static <T extends Actor> T child(Group group, Class<T> type) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) return type.cast(child);
        }
        return null;
    }

    /** The text of the group's label number n. */
    private static String label(Group group, int n) {
        for (Actor child : group.getChildren()) {
            // n counts down only on labels, so n = 0 is the group's first label.
            if (child instanceof Label && n-- == 0) return ((Label) child).getText().toString();
        }
        return null;
    }

    /** Scrolls the footer to the actor's row, then presses the actor's centre for the given seconds. */
    private void press(Actor actor, double seconds) {
        // Rows sit in a scroll pane; scrolling to the row's x and applying it at once puts the
        // actor on screen before the touch.
        PacButton row = actor.firstAscendant(PacButton.class);
        if (row != null) {
            row.firstAscendant(ScrollPane.class).setScrollX(row.getX());
            row.firstAscendant(ScrollPane.class).updateVisualScroll();
            device.frames(1);
        }
        // The actor's centre in screen pixels, where Android touch events are given.
        Vector2 p = device.stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        View view = ((AndroidGraphics) device.activity().getGraphics()).getView();
        long down = SystemClock.uptimeMillis();
        // Real MotionEvents go through the GL view, so the game's own input handling sees the
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        // Two frames let the press register before the hold time starts.
        device.frames(2);
        device.waitSeconds(seconds);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
        device.frames(2);
    }
}
