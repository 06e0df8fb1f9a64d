/*
 * Checks that sound and vibration switched off in the menu stay off after a restart. A proxy
 * installed as Gdx.audio throws on any audio call, so clearing the field must not touch audio.
 * Robolectric's shadow vibrator must record no vibration time.
 */
package lv.yarr.idlepac.game.services;

import android.content.Context;
import android.os.Vibrator;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.Shadows;

import lv.yarr.idlepac.game.GameTest;
import lv.yarr.idlepac.game.Moves;

import static org.junit.Assert.assertEquals;

public class SettingsTest extends GameTest {

    @Test
    public void soundAndVibrationSwitchedOffStayOffAcrossRestartsAndSilenceTheGame() {
        Moves.tapMenuItem(device, "Sound on");
        Moves.tapMenuItem(device, "Vibration on");
        // The restart makes the game read the switches back from storage.
        device.restart();
        // A sound loads when first played: eating and clearing would load theirs.
        Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] {Audio.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        throw new AssertionError(method.getName());
                    }
                });
        Moves.eatLastDot(device);
        // A screen-cleared count of 2 shows the clear really happened without any audio call.
        assertEquals(2, game().accountService().getScreensCleared());
        assertEquals(0, Shadows.shadowOf((Vibrator) device.activity().getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());
    }
}
