/*
 * Tells handlers on the given event manager that a chest was eaten, using one shared data-less
 * instance for every dispatch.
 */
package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

/**
 * The player's own creature ate a chest.
 */
public class ChestFoundEvent implements EventInfo {

    private static final ChestFoundEvent inst = new ChestFoundEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
