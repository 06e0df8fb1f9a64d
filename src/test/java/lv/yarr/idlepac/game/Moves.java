package lv.yarr.idlepac.game;

import com.badlogic.gdx.scenes.scene2d.Actor;

import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.host.Device;

/** What a player does in several tests. */
public final class Moves {
    /** Leaves one dot, left of the player's creature, and swipes left to eat it. */
    public static void eatLastDot(Device device) {
        Pacman me = IdlePac.game.getGameLogic().me();
        int cleared = IdlePac.game.accountService().getScreensCleared();
        for (Actor dot : me.getParent().getChildren()) {
            if (dot instanceof Dot) {
                ((Dot) dot).setEaten(Math.round((me.getX() - dot.getX()) / Constants.TILE_SIZE) != 1
                        || Math.round((me.getY() - dot.getY()) / Constants.TILE_SIZE) != 0);
            }
        }
        device.swipe("left");
        for (int i = 0; i < 80 && IdlePac.game.accountService().getScreensCleared() == cleared; i++) {
            device.waitSeconds(0.1);
        }
    }

    /** Opens the menu and taps the item whose button shows the text. */
    public static void tapMenuItem(Device device, String text) {
        device.tapText("Menu");
        device.tapText(text);
    }
}
