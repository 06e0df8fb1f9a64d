package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.utils.Array;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Dot;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;

/**
 * Moves every creature on the field that is not steered by the player: each heads for the nearest
 * uneaten dot, first along its row, then along its column.
 */
public class AiMovement {
    private final GameLogic gameLogic;
    private final DotsLogic dotsLogic;
    private boolean paused;

    public AiMovement(GameLogic gameLogic, DotsLogic dotsLogic) {
        this.gameLogic = gameLogic;
        this.dotsLogic = dotsLogic;
        // A freeze boost still running from the last session keeps the creatures still.
        setPaused(IdlePac.game.boostService().isActive(BoostType.freeze_booster));
    }

    /**
     * Stops or frees every creature but the player's.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        for (Pacman pacman : gameLogic.getPacmans()) {
            if (!pacman.isMe()) {
                if (paused) {
                    pacman.pause();
                } else {
                    pacman.unpause();
                }
            }
        }
    }

    public void controlAI() {
        Array<Pacman> pacmans = gameLogic.getPacmans();
        for (int i = 0; i < pacmans.size; i++) {
            Pacman pacman = pacmans.get(i);
            if (gameLogic.isEnabled(pacman) && pacman.isAiControlled() && !(paused && !pacman.isMe())) {
                steer(pacman);
            }
        }
    }

    private void steer(Pacman pacman) {
        Dot target = pacman.getTargetDot();
        if (target == null || target.isEaten()) {
            target = closestDot(pacman);
            pacman.setTargetDot(target);
            if (target == null) return;
        }
        // A turn snaps to the nearest tile, so the creature is counted on the tile it rounds to.
        int row = Math.round(pacman.getY() / Constants.TILE_SIZE);
        int column = Math.round(pacman.getX() / Constants.TILE_SIZE);
        int targetRow = IntersectionService.getRow(target);
        int targetColumn = IntersectionService.getColumn(target);
        // Pressing the direction already taken would speed the creature up, so it is pressed only
        // to change direction or to start again. A turn skips a frame's step while its snap runs as
        // an action, so a creature with actions is still moving.
        boolean moving = pacman.isMoving() || pacman.hasActions();
        if (targetColumn > column) {
            if (!moving || !pacman.goingRight()) pacman.right();
        } else if (targetColumn < column) {
            if (!moving || !pacman.goingLeft()) pacman.left();
        } else if (targetRow > row) {
            if (!moving || !pacman.goingUp()) pacman.up();
        } else if (targetRow < row) {
            if (!moving || !pacman.goingDown()) pacman.down();
        }
    }

    private Dot closestDot(Pacman pacman) {
        Dot closest = null;
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < dotsLogic.dots.size; i++) {
            Dot dot = dotsLogic.dots.get(i);
            if (!dot.isEaten()) {
                float dx = dot.getX() - pacman.getX();
                float dy = dot.getY() - pacman.getY();
                float distance = dx * dx + dy * dy;
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closest = dot;
                }
            }
        }
        return closest;
    }
}
