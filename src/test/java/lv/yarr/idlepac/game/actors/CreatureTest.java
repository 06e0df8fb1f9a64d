/*
 * Drives the player's creature and the computer-run ones on a field with no powerups, checking
 * queued turns, self-driving creatures and the effects of candies, chests and powerups. Tests
 * place items with dot(column, row) relative to the player's start at tile 6, 6. They step the
 * game with device.frames or waitSeconds inside loops that are capped in steps, so a broken
 * behaviour fails an assertion instead of hanging. Tests that shorten the static powerup times
 * restore them in finally, since the next test shares the class.
 */
package lv.yarr.idlepac.game.actors;

import android.view.KeyEvent;

import org.junit.Test;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.FieldGameTest;

import static lv.yarr.idlepac.game.Constants.TILE_SIZE;
import static org.junit.Assert.*;

public class CreatureTest extends FieldGameTest {

    /**
     * Level 1 makes the creature owned, and startedToWork lets the screen place it on the field so
     * it begins to move.
     */
    private Pacman putToWork(int index) {
        Pacman pacman = game().getGameLogic().getPacmans().get(index);
        pacman.setLevel(1);
        gameScreen().startedToWork(pacman);
        return pacman;
    }

    /**
     * Steps up to 200 frames until the creature has picked a dot that is not yet eaten, so the
     * caller can change that dot before it is reached.
     */
    private Dot target(Pacman pacman) {
        for (int i = 0; i < 200 && (pacman.getTargetDot() == null || pacman.getTargetDot().isEaten()); i++) device.frames(1);
        return pacman.getTargetDot();
    }

    @Test
    public void aQueuedTurnWaitsForTheNextTileAndIsReplacedByALaterOne() {
        plainDots();
        Pacman me = me();
        me.up();
        // Runs up until the creature is above 6.5 tiles and less than 0.2 tile past a tile line,
        // so a turn given now must wait for the next line.
        for (int i = 0; i < 300 && (me.getY() < 6.5f * TILE_SIZE || me.getY() % TILE_SIZE > .2f * TILE_SIZE); i++) device.frames(1);
        float y = me.getY();
        me.right();
        // left replaces the queued right, and neither takes effect mid-tile.
        me.left();
        assertTrue(me.goingUp());
        device.waitSeconds(.3);
        assertTrue(me.goingLeft());
        // The turn happens exactly on the next tile line: y rounded down to a tile, plus one tile.
        assertEquals(((int) (y / TILE_SIZE) + 1) * TILE_SIZE, me.getY(), 0);
        me.right();
        // Reversing needs no tile line and takes effect at once.
        assertTrue(me.goingRight());
        // Pressing the current direction again queues a speed-up, and the later up still becomes
        // the queued turn.
        me.right();
        me.up();
        device.waitSeconds(.3);
        assertTrue(me.goingUp());
        // The speed-up runs at 1.5 times the player's base speed.
        assertEquals(PacmanActor.ME_VELOCITY * 1.5f, me.getVelocity(), .01f);
        for (int i = 0; i < 50 && me.isMoving(); i++) device.waitSeconds(.1);
        // Once the creature stops against a wall, its speed is back to the base value.
        assertEquals(PacmanActor.ME_VELOCITY, me.getVelocity(), 0);
    }

    @Test
    public void otherCreaturesMoveAndEatOnTheirOwnAtTheirOwnSpeed() {
        plainDots();
        Pacman me = me();
        float x = me.getX();
        // Puts creatures 1 to 14 to work, leaving 0, the player's creature, idle.
        for (int i = 1; i < 15; i++) putToWork(i);
        // an AI creature never presses the direction it takes, which would speed it up
        for (int frame = 0; frame < 240; frame++) {
            device.frames(1);
            for (int i = 1; i < 15; i++) {
                assertFalse(game().getGameLogic().getPacmans().get(i).speedUp);
            }
        }
        // the player's creature, left alone, earns no more than its first dot
        assertTrue(game().accountService().getEarned() > 10);
        // The player's creature has not moved, yet earnings passed 10 from the others.
        assertEquals(x, me.getX(), 0);
        // the player's creature drives itself once its prestige lets it idle, until a command
        Prestige.YOUR_CREATURE.setOwned(true);
        float y = me.getY();
        // Waits up to 3 seconds for any change in position.
        for (int i = 0; i < 30 && me.getX() == x && me.getY() == y; i++) device.waitSeconds(.1);
        assertTrue(me.getX() != x || me.getY() != y);
        device.key(KeyEvent.KEYCODE_DPAD_LEFT);
        // One direction key hands control back to the player.
        assertFalse(me.isAiControlled());
    }

    @Test
    public void aCandyGrowsTheCreatureForItsTimePlusWhatWasLeftAndTheChestOpens() {
        // The powerup time is a static field, so the old value is saved and restored in finally.
        int time = Constants.POWERUP_WORKING_TIME;
        try {
            plainDots();
            Pacman me = me();
            Constants.POWERUP_WORKING_TIME = 1;
            // Column 9, row 6 is three tiles right of the start on the same row.
            dot(9, 6).setType(Dot.Type.SPEED_POWERUP);
            device.key(KeyEvent.KEYCODE_DPAD_RIGHT);
            for (int i = 0; i < 200 && me.getWidth() < 3 * TILE_SIZE; i++) device.waitSeconds(.05);
            // A candy grows the creature from 2 to 3 tiles.
            assertEquals(3 * TILE_SIZE, me.getWidth(), 0);
            for (int i = 0; i < 200 && me.getWidth() > 2 * TILE_SIZE; i++) device.waitSeconds(.05);
            assertEquals(2 * TILE_SIZE, me.getWidth(), 0);
            Constants.POWERUP_WORKING_TIME = 10;
            // Two candies to the left at columns 4 and 1: eating the second while the first still
            // runs must add its 10 seconds to the time left.
            dot(4, 6).setType(Dot.Type.SPEED_POWERUP);
            dot(1, 6).setType(Dot.Type.SPEED_POWERUP);
            device.key(KeyEvent.KEYCODE_DPAD_LEFT);
            for (int i = 0; i < 200 && !dot(1, 6).isEaten(); i++) device.waitSeconds(.05);
            assertEquals(3 * TILE_SIZE, me.getWidth(), 0);
            // The time left is at least the full 10 seconds, so the leftover from the first candy
            // was added, not dropped.
            assertTrue(me.getTimeLeftForBoost() >= 10);
            // Column 1, row 11 lies straight up from where the creature stopped.
            dot(1, 11).setType(Dot.Type.CHEST);
            device.key(KeyEvent.KEYCODE_DPAD_UP);
            device.waitSeconds(1.5);
            assertTrue(device.screen().contains("\"Chest\""));
        } finally {
            Constants.POWERUP_WORKING_TIME = time;
        }
    }

    @Test
    public void powerupsSpeedOtherCreaturesUpGrowTheCreatureAndFreezeTheDots() {
        // The other creatures' powerup time is static too and is restored in finally.
        int time = Constants.OTHER_PACMAN_POWERUP_WORKING_TIME;
        try {
            plainDots();
            Constants.OTHER_PACMAN_POWERUP_WORKING_TIME = 1;
            Pacman other = putToWork(1);
            target(other).setType(Dot.Type.SPEED_POWERUP);
            // Waits up to 10 seconds for the speed powerup to take hold.
            for (int i = 0; i < 200 && other.getVelocity() == PacmanActor.VELOCITY; i++) device.waitSeconds(.05);
            // A speed powerup doubles a computer-run creature's speed, and after one second it
            // returns to normal.
            assertEquals(PacmanActor.VELOCITY * 2, other.getVelocity(), 0);
            for (int i = 0; i < 200 && other.getVelocity() > PacmanActor.VELOCITY; i++) device.waitSeconds(.05);
            assertEquals(PacmanActor.VELOCITY, other.getVelocity(), 0);
            Pacman third = putToWork(2);
            target(other).setType(Dot.Type.CHEST);
            // Waits until the creature has eaten the chest or turned to another dot.
            for (int i = 0; i < 200 && other.getTargetDot() != null && other.getTargetDot().getType() == Dot.Type.CHEST; i++) device.waitSeconds(.05);
            target(other).setType(Dot.Type.SUPER_POWERUP);
            for (int i = 0; i < 200 && other.getVelocity() == PacmanActor.VELOCITY; i++) device.waitSeconds(.05);
            // A super powerup eaten by one creature speeds up another one as well.
            assertEquals(PacmanActor.VELOCITY * 2, third.getVelocity(), 0);
            device.waitSeconds(.5);
            // It also grows the player's creature to 3 tiles.
            assertEquals(3 * TILE_SIZE, me().getWidth(), 0);
            // A chest eaten by a computer-run creature opens no chest window.
            assertFalse(device.screen().contains("\"Chest\""));
            target(other).setType(Dot.Type.FREEZE_POWERUP);
            // target(other) also steps frames, so this loop advances the game both ways until the
            // freeze lands.
            for (int i = 0; i < 200 && target(other).getType() != Dot.Type.FROZEN_DOT; i++) device.waitSeconds(.05);
            for (Dot dot : dots()) {
                // After a freeze, every dot left is a frozen dot.
                assertTrue(dot.isEaten() || dot.getType() == Dot.Type.FROZEN_DOT);
            }
        } finally {
            Constants.OTHER_PACMAN_POWERUP_WORKING_TIME = time;
        }
    }
}
