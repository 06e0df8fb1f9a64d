/*
 * Dispatches the booster notification each time total update time passes a multiple of the
 * highlight interval, using a 0.1-second window after each multiple, and never stops.
 */
package lv.yarr.idlepac.game.systems;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.events.FiveMinutesOfPlayBoosterNotification;

public class BoosterTabHighlight extends AppSystemAdapter {

    private float timePlayed = 0;

    @Override
    public void update(float dt) {

        timePlayed += dt;

        float modulo = timePlayed % Constants.SECONDS_TO_HIGHLIGHT_BOOSTER_TAB;
        if (timePlayed > Constants.SECONDS_TO_HIGHLIGHT_BOOSTER_TAB && modulo > 0 && modulo < 0.1f) {
            FiveMinutesOfPlayBoosterNotification.dispatch();
        }
    }

}
