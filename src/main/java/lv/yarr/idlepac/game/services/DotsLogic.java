package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.PacmanActor;

/**
 * The grid of dots, stored row by row from the bottom left.
 */
public class DotsLogic {
    /**
     * How many tiles past its own tile the largest creature reaches.
     */
    private static final int REACH = (int) PacmanActor.MY_PAC_SIZE_FACTOR_BOOST;

    public final Array<Dot> dots = new Array<>();
    private final int columns;
    private final int rows;

    public DotsLogic(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                Dot dot = new Dot();
                dot.setPosition(x * Constants.TILE_SIZE, y * Constants.TILE_SIZE);
                dots.add(dot);
            }
        }
    }

    public Dot getDot(int x, int y) {
        return dots.get(y * columns + x);
    }

    public int getRows() {
        return rows;
    }

    /**
     * The dots a creature on this tile can touch: from one tile before it to REACH tiles after it,
     * in both directions, cut at the field's edges.
     */
    public Dot[] getNearestDots(int row, int column) {
        int fromRow = IntersectionService.clampRow(row - 1, rows);
        int toRow = IntersectionService.clampRow(row + REACH, rows);
        int fromColumn = IntersectionService.clampColumn(column - 1, columns);
        int toColumn = IntersectionService.clampColumn(column + REACH, columns);
        Dot[] nearest = new Dot[(toRow - fromRow + 1) * (toColumn - fromColumn + 1)];
        int i = 0;
        for (int y = fromRow; y <= toRow; y++) {
            for (int x = fromColumn; x <= toColumn; x++) {
                nearest[i++] = getDot(x, y);
            }
        }
        return nearest;
    }

    /**
     * Turns a random plain dot into a super powerup, or else into a speed or a freeze powerup.
     */
    public void placeSomeBooster(boolean superBooster) {
        Dot dot = randomUneatenDot();
        if (dot != null) {
            dot.setType(superBooster ? Dot.Type.SUPER_POWERUP
                    : MathUtils.randomBoolean() ? Dot.Type.SPEED_POWERUP : Dot.Type.FREEZE_POWERUP);
        }
    }

    public void placeChest() {
        Dot dot = randomUneatenDot();
        if (dot != null) {
            dot.setType(Dot.Type.CHEST);
        }
    }

    private Dot randomUneatenDot() {
        Array<Dot> uneaten = new Array<>();
        for (Dot dot : dots) {
            if (!dot.isEaten() && (dot.getType() == Dot.Type.DOT || dot.getType() == Dot.Type.FROZEN_DOT)) uneaten.add(dot);
        }
        return uneaten.size == 0 ? null : uneaten.random();
    }

    /**
     * Refills the field with regular dots.
     */
    public void reset() {
        for (Dot dot : dots) {
            dot.setRegularDot();
            dot.setEaten(false);
        }
    }

    public boolean isAllEaten() {
        for (Dot dot : dots) {
            if (!dot.isEaten()) return false;
        }
        return true;
    }
}
