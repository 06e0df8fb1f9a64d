package lv.yarr.idlepac.game;

import com.badlogic.gdx.pay.android.googlebilling.PurchaseManagerGoogleBilling;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lv.yarr.idlepac.game.screens.GameScreen;
import lv.yarr.idlepac.host.Device;

/**
 * Starts the game as a player does: AndroidLauncher on a 720x1280 display, the GL thread played by
 * the Device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class GameTest {
    protected Device device;

    @Before
    public void launch() {
        PurchaseManagerGoogleBilling.reset();
        device = new Device(AndroidLauncher.class);
    }

    protected static IdlePac game() {
        return IdlePac.game;
    }

    protected static GameScreen gameScreen() {
        return (GameScreen) IdlePac.game.getScreen();
    }

    /** Leaves the game for the given seconds and starts it again. */
    protected void away(long seconds) throws InterruptedException {
        long saved = game().prefs().getLong("account.lastPlay");
        device.pause();
        // the game's pause() may run on the view's own GL thread, after device.pause()
        while (game().prefs().getLong("account.lastPlay") == saved) Thread.sleep(10);
        long left = System.currentTimeMillis() - seconds * 1000;
        game().prefs().putLong("account.lastPlay", left).putLong("boost.save.time", left).flush();
        device.restart();
    }

    /** The first actor of the type on the screen, depth first, or null. */
    protected <T extends Actor> T find(Class<T> type) {
        return find(device.stage().getRoot(), type);
    }

    private static <T extends Actor> T find(Actor actor, Class<T> type) {
        if (type.isInstance(actor)) return type.cast(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
