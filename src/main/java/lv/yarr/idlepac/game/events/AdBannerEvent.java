/*
 * Event carrying a request to show or hide the banner; it can only be created through dispatch,
 * which hands it to the game's event manager.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

/**
 * Asks for the banner to be shown or hidden.
 */
public class AdBannerEvent implements EventInfo {

    public enum Action {SHOW, HIDE}

    private final Action action;

    private AdBannerEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public static void dispatch(Action action) {
        IdlePac.game.getEventManager().dispatchEvent(new AdBannerEvent(action));
    }
}
