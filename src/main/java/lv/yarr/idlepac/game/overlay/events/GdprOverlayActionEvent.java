/*
 * Reports to handlers on the game's global event manager whether the consent overlay appeared or
 * went away, with one new event per dispatch carrying SHOWN or HIDDEN.
 */
package lv.yarr.idlepac.game.overlay.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

/**
 * The consent overlay was shown or hidden.
 */
public class GdprOverlayActionEvent implements EventInfo {

    public enum Action {SHOWN, HIDDEN}

    private final Action action;

    private GdprOverlayActionEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public static void dispatch(Action action) {
        IdlePac.game.getEventManager().dispatchEvent(new GdprOverlayActionEvent(action));
    }
}
