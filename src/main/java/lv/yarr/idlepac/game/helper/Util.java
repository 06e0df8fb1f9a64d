/*
 * Small static helpers: random picks from varargs through libGDX MathUtils, a loose numeric
 * comparison, and a duration formatter that reuses one static StringBuilder.
 */
package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.math.MathUtils;

public class Util {

    private static final StringBuilder stringBuilder = new StringBuilder();

    public static String randomItem(String... strs) {
        // MathUtils.random(int) includes its upper bound, so length - 1 yields any index from 0 to
        // the last.
        int index = MathUtils.random(strs.length - 1);
        return strs[index];
    }

    public static float randomBetween(float min, float max) {
        return MathUtils.random(min, max);
    }

    public static Integer randomInt(Integer... values) {
        int index = MathUtils.random(values.length-1);
        return values[index];
    }

    public static boolean almostEqual(double x1, double x2) {
        // Absolute tolerance of 10 units, not a relative one, so it suits only values of modest
        // size.
        return Math.abs(x1 - x2) < 10;
    }

    /**
     * 3725 gives "1h 2m 5s " with a trailing space; zero-valued units are left out, so 0 or 60
     * give "" and "1m ".
     */
    public static String formatTime(int seconds) {
        int hours = seconds / 3600;
        seconds -= hours * 3600;
        int minutes = seconds / 60;
        seconds -= minutes * 60;
        // Negative input gives non-positive parts (-3700 gives -1h, -1m, -40s), which clamp to 0,
        // so the result is an empty string.
        hours = MathUtils.clamp(hours, 0, Integer.MAX_VALUE);
        minutes = MathUtils.clamp(minutes, 0, Integer.MAX_VALUE);
        seconds = MathUtils.clamp(seconds,0, Integer.MAX_VALUE);

        stringBuilder.setLength(0);
        if (hours > 0) {
            stringBuilder.append(hours).append("h ");
        }
        if (minutes > 0) {
            stringBuilder.append(minutes).append("m ");
        }
        if (seconds > 0) {
            stringBuilder.append(seconds).append("s ");
        }
        return stringBuilder.toString();
    }
}
