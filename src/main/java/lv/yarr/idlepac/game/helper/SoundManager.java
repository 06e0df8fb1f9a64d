/*
 * Plays named sound effects, loading each WAV file the first time it is asked for and keeping it
 * for reuse. The settings are checked on every play, and dispose frees all loaded sounds.
 */
package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

import lv.yarr.idlepac.game.services.Settings;

/**
 * Sounds from sounds/NAME.wav, loaded on first use. Silent while sound is switched off.
 */
public class SoundManager {
    private final ObjectMap<String, Sound> sounds = new ObjectMap<>();
    private final Settings settings;

    public SoundManager(Settings settings) {
        this.settings = settings;
    }

    public void play(String name) {
        // Full volume.
        play(name, 1f);
    }

    public void play(String name, float volume) {
        // Checked before loading, so a sound that is only ever requested while muted is never
        // loaded.
        if (!settings.isSoundEnabled()) return;
        Sound sound = sounds.get(name);
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
            sounds.put(name, sound);
        }
        sound.play(volume);
    }

    public void playEat(float volume) {
        play("eat", volume);
    }

    public void dispose() {
        for (Sound sound : sounds.values()) sound.dispose();
    }
}
