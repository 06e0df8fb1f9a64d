/*
 * Fires one shared event object with no fields through the game's event manager, so repeated
 * dispatches reuse the same instance.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

public class FiveMinutesOfPlayBoosterNotification implements EventInfo {

    private static final FiveMinutesOfPlayBoosterNotification inst = new FiveMinutesOfPlayBoosterNotification();

    public static void dispatch() {
        IdlePac.game.getEventManager().dispatchEvent(inst);
    }
}
