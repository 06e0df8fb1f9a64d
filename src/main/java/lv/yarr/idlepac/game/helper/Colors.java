/*
 * Holds a shared header colour parsed once from a hex string.
 */
package lv.yarr.idlepac.game.helper;

import com.badlogic.gdx.graphics.Color;

public class Colors {
    public static final Color HEADER_COLOR = Color.valueOf("3a3b3e");
}
