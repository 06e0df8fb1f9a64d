// Stands in for a player with a phone: runs the game's activity at 720x1280 and plays a script.
// Run: mvn -q test -Dtest=Play -Dscript=FILE [-Dactivity=CLASS]
package lv.yarr.idlepac.host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
public class Play {
    private static final String USAGE = "usage: mvn -q test -Dtest=Play -Dscript=FILE [-Dactivity=CLASS]\n"
            + "script, one command a line:\n"
            + "  wait N                     N seconds of real time, frames played\n"
            + "  tap X Y                    tap at screen pixels (720x1280, y down)\n"
            + "  tap TEXT                   tap the visible actor showing TEXT\n"
            + "  swipe up|down|left|right   fling\n"
            + "  key up|down|left|right     arrow key\n"
            + "  pause | resume | restart   leave the app, come back, close and start again\n"
            + "  screen                     print the visible actors\n"
            + "  # comment";

    @Test
    public void play() throws Exception {
        String script = System.getProperty("script");
        if (script == null || script.trim().isEmpty()) {
            System.out.println(USAGE);
            return;
        }
        List<String> lines = Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
        String activity = System.getProperty("activity", "lv.yarr.idlepac.game.AndroidLauncher");
        long start = System.nanoTime();
        Device device = new Device(Class.forName(activity).asSubclass(AndroidApplication.class));
        System.out.println("> started " + activity + " in " + (System.nanoTime() - start) / 1000000 + " ms");
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            run(device, line);
        }
    }

    private static void run(Device device, String line) {
        String[] words = line.split("\\s+", 2);
        String command = words[0];
        String argument = words.length > 1 ? words[1] : "";
        if (command.equals("wait")) {
            device.waitSeconds(Double.parseDouble(argument));
        } else if (command.equals("tap")) {
            if (argument.matches("-?\\d+\\s+-?\\d+")) {
                String[] xy = argument.split("\\s+");
                device.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            } else {
                device.tapText(argument);
            }
        } else if (command.equals("swipe")) {
            device.swipe(argument);
        } else if (command.equals("key")) {
            device.key(keycode(argument));
        } else if (command.equals("pause")) {
            device.pause();
        } else if (command.equals("resume")) {
            device.resume();
        } else if (command.equals("restart")) {
            device.restart();
        } else if (command.equals("screen")) {
            System.out.print(device.screen());
        } else {
            throw new IllegalArgumentException("unknown command: " + line + "\n" + USAGE);
        }
    }

    private static int keycode(String name) {
        if (name.equals("up")) {
            return KeyEvent.KEYCODE_DPAD_UP;
        }
        if (name.equals("down")) {
            return KeyEvent.KEYCODE_DPAD_DOWN;
        }
        if (name.equals("left")) {
            return KeyEvent.KEYCODE_DPAD_LEFT;
        }
        if (name.equals("right")) {
            return KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        throw new IllegalArgumentException("key up, down, left or right, not " + name);
    }
}
