package lv.yarr.idlepac.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

/**
 * At least one boost ran out in the last tick.
 */
public class BoosterExpiredEvent implements EventInfo {

    private static final BoosterExpiredEvent inst = new BoosterExpiredEvent();

    public static void dispatch(EventManager eventManager) {
        eventManager.dispatchEvent(inst);
    }
}
