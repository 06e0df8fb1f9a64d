package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.Gdx;

import lv.yarr.idlepac.game.IdlePac;

public class VibrationHelper {
    /**
     * Does nothing while vibration is switched off in the settings.
     */
    public static void vibrate(int milliseconds) {
        if (IdlePac.game.settings().isVibrationEnabled()) {
            Gdx.input.vibrate(milliseconds);
        }
    }
}
