package lv.yarr.idlepac.game.actors;

/**
 * How a creature crosses the field.
 */
public enum MoveTactic {
    HORIZONTAL
}
