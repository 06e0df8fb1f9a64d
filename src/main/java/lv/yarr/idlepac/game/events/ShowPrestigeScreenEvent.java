/*
 * Dispatches one shared event object with no fields through the game's event manager, so no call
 * allocates.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;

import lv.yarr.idlepac.game.IdlePac;

public class ShowPrestigeScreenEvent implements EventInfo {

    private static final ShowPrestigeScreenEvent inst = new ShowPrestigeScreenEvent();

    public static void dispatch() {
        IdlePac.game.getEventManager().dispatchEvent(inst);
    }

}
