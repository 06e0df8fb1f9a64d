/*
 * Moves a creature image over its parent group one tile-sized step at a time and animates its size
 * changes. Each frame, act() updates the optional animation, hides the emitter once the actor has
 * stopped for 0.2 s, and then calls processMovement. The direction methods feed changeDirection.
 * It either switches direction at once or queues a turn in futureDirection, which processMovement
 * takes once the actor is far enough across its tile. The size methods run action sequences that
 * bob the actor and resize it. setIncreaseSize also pauses movement for the length of its sequence
 * through MoveOnOfAction.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;

public abstract class PacmanActor extends Group {
    /**
     * Direction codes stored in direction and futureDirection; futureDirection uses -1 to mean
     * that no turn is queued.
     */
    public static final int UP = 1, RIGHT = 2, DOWN = 3, LEFT = 4;
    /**
     * Speeds in tile units per second for subclasses to return from getVelocity; processMovement
     * multiplies the speed by delta, so 3.5 means three and a half tiles each second.
     */
    static float VELOCITY = Constants.TILE_SIZE * 3.5f;
    static float ME_VELOCITY = Constants.TILE_SIZE * 3.7f;
    /**
     * Size factors in tiles; each is multiplied by TILE_SIZE to give the side length of the square
     * actor.
     */
    public static float MY_PAC_SIZE_FACTOR_CANDY = 3;
    public static float MY_PAC_SIZE_FACTOR_DEFAULT = 2f;
    public static float MY_PAC_SIZE_FACTOR_BOOST = 4f;
    private int direction;
    /**
     * Wall-clock milliseconds stamped by setManualCommandSent and only read back through
     * getLastCommandTime.
     */
    private long lastCommandTime;
    /**
     * Set to true when a direction command repeats the current direction while moving; nothing in
     * this class clears it.
     */
    protected boolean speedUp;
    private Dot targetDot;
    private int futureDirection = -1;
    /**
     * While true, processMovement skips all motion, but animation and emitter timing keep running.
     */
    private boolean paused = false;
    private boolean moving = false;
    /**
     * Seconds left before the emitter is hidden; positionChanged resets it to 0.2 on every move.
     */
    private float timeToStop = 0;
    private boolean me;
    protected PacmanType pacmanType;
    protected Emitter emitter;
    private Image pacmanImage;
    private PacmanAnimation animation;

    public PacmanActor(PacmanType pacmanType, boolean me) {
        this.me = me;
        this.pacmanType = pacmanType;

        // setSize triggers sizeChanged before pacmanImage and emitter exist, which is why
        // sizeChanged checks both for null.
        setSize(Constants.TILE_SIZE, Constants.TILE_SIZE);

        emitter = new Emitter();
        emitter.setColor(pacmanType.getPlumeColor());
        emitter.setPosition(getX(), getY());
        emitter.setVisible(false);

        pacmanImage = IdlePac.game.atlases().getImage("main", pacmanType.getImageName());
        pacmanImage.setSize(getWidth(), getHeight());
        pacmanImage.setOrigin(Align.center);
        addActor(pacmanImage);

        // Only N1 gets an animation; act() skips the update when it is null.
        if (pacmanType == PacmanType.N1) {
            animation = new PacmanAnimation(pacmanImage);
        }
        // With transform off, the group's own rotation and scale are not applied to children;
        // facing is done by rotating and scaling pacmanImage itself.
        setTransform(false);

    }

    public boolean isMe() {
        return me;
    }

    /**
     * Each command passes the opposite direction as well, so a reversal takes effect at once
     * instead of being queued as a turn.
     */
    public void right() {
        changeDirection(RIGHT, LEFT);
    }

    public void left() {
        changeDirection(LEFT, RIGHT);
    }

    public void down() {
        changeDirection(DOWN, UP);
    }

    public void up() {
        changeDirection(UP, DOWN);
    }

    /**
     * The last direction is kept, so the goingX queries still report it after stopping.
     */
    public void stop() {
        moving = false;
        futureDirection = -1;
    }

    public void pause() {
        paused = true;
    }

    public void unpause() {
        paused = false;
    }

    public boolean paused() {
        return paused;
    }

    public boolean goingUp() {
        return direction == UP;
    }

    public boolean goingDown() {
        return direction == DOWN;
    }

    public boolean goingLeft() {
        return direction == LEFT;
    }

    public boolean goingRight() {
        return direction == RIGHT;
    }

    @Override
    protected void positionChanged() {
        timeToStop = 0.2f;
        emitter.setPosition(getX(), getY());
    }

    @Override
    public void act(float delta) {
        // The timer is decremented before processMovement, whose setPosition resets it while the
        // actor moves; the emitter is therefore hidden only after 0.2 s without a position change.
        super.act(delta);
        if (animation != null) {
            animation.update(delta);
        }
        timeToStop -= delta;
        if (timeToStop < 0) {
            emitter.setVisible(false);
        }
        processMovement(delta);
    }


    /**
     * Snaps to the nearest grid corner; with TILE_SIZE 32 and x 47, round(1.47) is 1, so x becomes
     * 32. The zero-duration moveTo applies on the next act.
     */
    public void adjustPacmanPosition() {
        addAction(Actions.moveTo(Math.round(getX() / Constants.TILE_SIZE) * Constants.TILE_SIZE, Math.round(getY() / Constants.TILE_SIZE) * Constants.TILE_SIZE));
    }

    private void processMovement(float delta) {
        float x = 0;
        float y = 0;
        // fractions of a tile that decide when a queued turn is taken
        float overOne;
        float overTwo;
        // The player's thresholds sit just past the tile midpoint, so the player turns almost as
        // soon as the turn is requested, while other creatures travel further into the tile first.
        if (isMe()) {
            overOne = 0.51f;
            overTwo = 0.49f;
        } else {
            overOne = 0.7f;
            overTwo = 0.3f;
        }
        if (moving && !paused) {
            if (futureDirection != -1) {
                boolean changeDir = false;
                if (futureDirection == RIGHT || futureDirection == LEFT) {
                    // v is the fraction of the way across the current tile row, from 0 to 1; with
                    // TILE_SIZE 32 and y 80, floor(2.5) is 2, so v = (80 - 64) / 32 = 0.5.
                    double v = Math.abs(getY() - Math.floor(getY() / Constants.TILE_SIZE) * Constants.TILE_SIZE) / Constants.TILE_SIZE;
                    // Moving up, v grows, so the turn fires at v >= overOne; moving down, v
                    // shrinks, so it fires at v <= overTwo. The player turns at 0.51 going up.
                    if (direction == UP) {
                        changeDir = v >= overOne;
                    } else if (direction == DOWN) {
                        changeDir = v <= overTwo;
                    }
                    if (changeDir) {
                        // Aligns to the nearest row over 0.025 s before turning. The return skips
                        // this frame's step so that the snap and the new direction don't combine.
                        addAction(Actions.moveTo(getX(), Math.round(getY() / Constants.TILE_SIZE) * Constants.TILE_SIZE, 0.025f, Interpolation.pow2));
                        direction = futureDirection;
                        futureDirection = -1;
                        return;
                    }
                } else if (futureDirection == UP || futureDirection == DOWN) {
                    double v = Math.abs(getX() - Math.floor(getX() / Constants.TILE_SIZE) * Constants.TILE_SIZE) / Constants.TILE_SIZE;

                    if (direction == RIGHT) {
                        changeDir = v >= overOne;
					} else if (direction == LEFT) {
                        changeDir = v <=  overTwo;
                    }
                    if (changeDir) {
                        addAction(Actions.moveTo(Math.round(getX() / Constants.TILE_SIZE) * Constants.TILE_SIZE, getY(), 0.025f, Interpolation.pow2));
                        direction = futureDirection;
                        futureDirection = -1;
                        return;
                    }
                }
            }

            // Each case sets the image's facing and then moves by velocity times delta; reaching
            // the parent's edge clears moving, which requires a parent while moving.
            switch (direction) {
                case UP: {
                    // Vertical facing rotates the image by -90 degrees, and the horizontal mirror
                    // of scaleX -1 distinguishes up from down and left from right.
                    setupPacmanImage(-90, -1, 1);
                    if (getY() < getParent().getHeight() - getHeight()) {
                        y += getVelocity() * delta;
                    } else {
                        moving = false;
                    }
                    break;
                }
                case RIGHT: {
                    setupPacmanImage(0, 1, 1);
                    if (getX() < getParent().getWidth() - getWidth()) {
                        x += getVelocity() * delta;
                    } else {
                        moving = false;
                    }
                    break;
                }
                case DOWN: {
                    setupPacmanImage(-90, 1, 1);
                    if (getY() > 0) {
                        y -= getVelocity() * delta;
                    } else {
                        moving = false;
                    }
                    break;
                }
                case LEFT: {
                    setupPacmanImage(0, -1, 1);
                    if (getX() > 0) {
                        x -= getVelocity() * delta;
                    } else {
                        moving = false;
                    }
                    break;
                }
            }
            // setPosition calls positionChanged only when the coordinates actually change, so a
            // stopped actor lets the emitter timer run out.
            setPosition(getX() + x, getY() + y);
        }
    }

    private void setupPacmanImage(int rotation, float scaleX, float scaleY) {
        pacmanImage.setRotation(rotation);
        pacmanImage.setScale(scaleX, scaleY);
    }

    /**
     * Worked cases: moving RIGHT, up() queues UP as futureDirection; moving RIGHT, left() switches
     * to LEFT at once; moving RIGHT, right() sets speedUp and, for the player, calls
     * updateEmitterState. When stopped, any command starts motion in that direction immediately.
     */
    private void changeDirection(int myDirection, int adjacentDirection) {
        if (moving && direction == myDirection) {
            speedUp = true;
            if (isMe()) {
                updateEmitterState();
            }
        }
        if (!moving) {
            direction = myDirection;
            moving = true;
        }
        if (!(direction == myDirection || direction == adjacentDirection)) {
            futureDirection = myDirection;
        } else {
            direction = myDirection;
            futureDirection = -1;
        }
    }

    public void setTargetDot(Dot closestDot) {
        targetDot = closestDot;
    }

    public Dot getTargetDot() {
        return targetDot;
    }

    public PacmanType getPacmanType() {
        return pacmanType;
    }

    @Override
    protected void sizeChanged() {
        // Resetting the origin to the centre keeps rotation pivoting about the middle of the new
        // size.
        if (pacmanImage != null) {
            pacmanImage.setSize(getWidth(), getHeight());
            pacmanImage.setOrigin(Align.center);
        }
        if (emitter != null) {
            emitter.setSize(getWidth(), getHeight());
        }
    }

    public void setDecreaseSize() {
        // Three 5%-tile bobs of 0.05 s each, then a 0.1 s resize to getPacmanSizeFactor tiles; for
        // a non-player that is back to one tile.
        SequenceAction seq = Actions.sequence(Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.parallel(
                        Actions.sizeTo(Constants.TILE_SIZE * getPacmanSizeFactor(), Constants.TILE_SIZE * getPacmanSizeFactor(), 0.1f)));
        addAction(seq);
        // This snap is a separate action, so it runs alongside the sequence from the first frame
        // rather than after it.
        adjustPacmanPosition();
    }

    public void setSmallSize() {
        // Fixed at two tiles, without checking the player flag or the size booster.
        setSize(Constants.TILE_SIZE * 2, Constants.TILE_SIZE * 2);
    }

    public void setIncreaseSizeCandy() {
        // A candy grows the actor to 3 tiles, or to 4 when the size booster is active.
        if (IdlePac.game.boostService().isActive(BoostType.size_booster)) {
            setIncreaseSize(MY_PAC_SIZE_FACTOR_BOOST);
        } else {
            setIncreaseSize(MY_PAC_SIZE_FACTOR_CANDY);
        }
    }

    private float getPacmanSizeFactor() {
        // The player gets 4 tiles with the size booster or 2 without it; every other creature gets
        // 1.
        return isMe() ? (IdlePac.game.boostService().isActive(BoostType.size_booster) ? MY_PAC_SIZE_FACTOR_BOOST : MY_PAC_SIZE_FACTOR_DEFAULT) : 1f;
    }

    public void setIncreaseSizeBooster() {
        setIncreaseSize(MY_PAC_SIZE_FACTOR_BOOST);
    }

    private void setIncreaseSize(float factor) {
        float xOffset = 0;
        float yOffset = 0;

        // Shifts the actor so the grown square stays inside the parent. For example, with parent
        // height 320, TILE_SIZE 32 and factor 3, yLimit is 224, so a y of 250 gives yOffset -26.
        // Without a parent, no shift is made.
        if (getParent() != null) {
            float yLimit = getParent().getHeight() - Constants.TILE_SIZE * factor,
                    xLimit = getParent().getWidth() - Constants.TILE_SIZE * factor;
            if (getY() > yLimit) {
                yOffset = yLimit - getY();
            }
            if (getX() > xLimit) {
                xOffset = xLimit - getX();
            }
        }

        // The first and last MoveOnOfAction pause and then unpause movement, so the actor stands
        // still for the roughly 0.4 s of bobbing and resizing.
        SequenceAction seq = Actions.sequence(new MoveOnOfAction(this, true), Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.moveBy(0, Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.moveBy(0, -Constants.TILE_SIZE * 0.05f, 0.05f),
                Actions.parallel(
                        Actions.sizeTo(Constants.TILE_SIZE * factor, Constants.TILE_SIZE * factor, 0.1f),
                        Actions.moveBy(xOffset, yOffset, 0.1f)
                ), new MoveOnOfAction(this, false));
        addAction(seq);
    }

    public Emitter getEmitter() {
        return emitter;
    }

    public void setMe(boolean isMe) {
        this.me = isMe;
    }

    /**
     * Speed per second; processMovement scales it by delta each frame.
     */
    abstract float getVelocity();

    public void setManualCommandSent() {
        lastCommandTime = System.currentTimeMillis();
    }

    /**
     * Unlike the grow methods, this sets the size instantly without animation or any shift to stay
     * inside the parent.
     */
    public void setDefaultSize() {
        if (isMe()) {
            if (IdlePac.game.boostService().isActive(BoostType.size_booster)) {
                setSize(Constants.TILE_SIZE * MY_PAC_SIZE_FACTOR_BOOST, Constants.TILE_SIZE * MY_PAC_SIZE_FACTOR_BOOST);
            } else {
                setSize(Constants.TILE_SIZE * MY_PAC_SIZE_FACTOR_DEFAULT, Constants.TILE_SIZE * MY_PAC_SIZE_FACTOR_DEFAULT);
            }
        } else {
            setSize(Constants.TILE_SIZE, Constants.TILE_SIZE);
        }
    }

    /**
     * Called only from changeDirection, for the player, when a command repeats the current
     * direction while moving.
     */
    protected abstract void updateEmitterState();

    /**
     * A one-shot action that returns true on its first act, so it finishes at once after flipping
     * the paused flag.
     */
    class MoveOnOfAction extends Action {
        PacmanActor pacman;
        boolean pause;

        public MoveOnOfAction(PacmanActor pacman, boolean pause) {
            this.pacman = pacman;
            this.pause = pause;
        }

        @Override
        public boolean act(float delta) {
            if (pause) {
                pacman.pause();
            } else {
                pacman.unpause();
            }
            return true;
        }
    }

    public long getLastCommandTime() {
        return lastCommandTime;
    }
}
