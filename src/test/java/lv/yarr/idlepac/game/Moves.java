package lv.yarr.idlepac.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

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

    /** Opens the menu, scrolls it to the item whose button shows the text, and taps that. */
    public static void tapMenuItem(Device device, String text) {
        device.tapText("Menu");
        Actor item = find(device.stage().getRoot(), text).getParent();
        ScrollPane menu = (ScrollPane) item.getParent().getParent();
        menu.setScrollX(item.getX());
        menu.updateVisualScroll();
        device.frames(1);
        device.tapText(text);
    }

    private static Actor find(Actor actor, String text) {
        Actor found = actor instanceof Label && ((Label) actor).textEquals(text) ? actor : null;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                found = found != null ? found : find(child, text);
            }
        }
        return found;
    }
}
