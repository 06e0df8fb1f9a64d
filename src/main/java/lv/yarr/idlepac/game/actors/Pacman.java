package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.services.PowerupExpireTask;

/**
 * A creature of the roster: its level, what it earns per dot and costs to upgrade, and how fast it
 * moves.
 */
public class Pacman extends PacmanActor {
    /**
     * Speed of another creature while a speed powerup lasts.
     */
    private static final float POWERUP_VELOCITY_FACTOR = 2f;
    /**
     * Speed after a swipe in the direction already taken, until the creature stops.
     */
    private static final float SPEED_UP_FACTOR = 1.5f;

    private int level;
    private double currentIncome;
    private float velocityMultiplier = 1f;
    private boolean increasedVelocity;
    private boolean moving;
    private PowerupExpireTask expireTask;

    public Pacman(PacmanType pacmanType) {
        super(pacmanType, false);
    }

    public int getIndex() {
        return pacmanType.index;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        recalculateCurrentIncome();
    }

    /**
     * Pays the upgrade cost and levels up. A special creature's first level is its unlock and is
     * free.
     */
    public void upgradeLevel() {
        if (!(pacmanType.isCustomUnlock() && level == 0)) {
            IdlePac.game.accountService().spend(getUpgradeCost());
        }
        setLevel(level + 1);
        IdlePac.getGameEvents().sendPacmanUpgraded(pacmanType.getDisplayName(), level);
    }

    /**
     * The price of the next level: the initial cost grown by costMultFactor per level, cut by the
     * price-off prestiges. At level 0 it is the price of buying the creature.
     */
    public double getUpgradeCost() {
        return pacmanType.getInitialCost() * Math.pow(pacmanType.getCostMultFactor(), level) / getPriceCut();
    }

    private int getPriceCut() {
        return Prestige.PRICE_OFF.isOwned() ? 4 : Prestige.PRICE_OFF_GHOST.isOwned() ? 2 : 1;
    }

    /**
     * Also true for a special creature's unlock, which is free.
     */
    public boolean isEnoughToUpgrade() {
        return (pacmanType.isCustomUnlock() && level == 0) || IdlePac.game.accountService().enoughMoney(getUpgradeCost());
    }

    /**
     * Regular creatures are always for sale; the special ones open with their prestige, the Zombie
     * also on the seventh day after the first launch.
     */
    public boolean isPacmanUnlocked() {
        switch (pacmanType) {
            case PRESTIGE2: return Prestige.PRICE_OFF_GHOST.isOwned();
            case PRESTIGE3: return Prestige.AI_PERFORMANCE_ZOMBIE.isOwned();
            case PRESTIGE4: return Prestige.AI_PERFRORMANCE_4_SAMURAI.isOwned();
            case DAY7: return Prestige.AI_PERFORMANCE_ZOMBIE.isOwned() || IdlePac.game.accountService().getTimeTo7Days() <= 0;
            default: return true;
        }
    }

    /**
     * The prestiges' multiplier: x2 or x4 for every creature, and x5 more for the player's.
     */
    public int getIncomeMultiplier() {
        int multiplier = Prestige.AI_PERFRORMANCE_4_SAMURAI.isOwned() ? 4 : Prestige.AI_PERFORMANCE_ZOMBIE.isOwned() ? 2 : 1;
        if (isMe() && Prestige.YOUR_CREATURE.isOwned()) {
            multiplier *= Constants.YOUR_INCOME_AFTER_PRESTIGE;
        }
        return multiplier;
    }

    /**
     * Per dot: the base income grown by INCOME_MULT_FACTOR per level, times the prestiges and the
     * running boosts (the player's creature takes a boost's self multiplier, the others the one for
     * your creatures).
     */
    private double getIncome(int level) {
        if (level == 0) return 0;
        double income = pacmanType.getBaseIncome() * Math.pow(Constants.INCOME_MULT_FACTOR, level - 1) * getIncomeMultiplier();
        for (BoostType boostType : BoostType.values()) {
            if (IdlePac.game.boostService().isActive(boostType)) {
                income *= isMe() ? boostType.getSelfRevenueMultiplier() : boostType.getYourPackmansRevenueMultiplier();
            }
        }
        return income;
    }

    public void recalculateCurrentIncome() {
        currentIncome = getIncome(level);
    }

    public double getCurrentIncome() {
        return currentIncome;
    }

    /**
     * What the next level earns per dot.
     */
    public double getFutureIncome() {
        return getIncome(level + 1);
    }

    /**
     * The player's creature drives itself only once its prestige lets it idle and it has had no
     * command for SECONDS_TILL_MY_AUTOPILOT.
     */
    public boolean isAiControlled() {
        return !isMe() || (Prestige.YOUR_CREATURE.isOwned()
                && System.currentTimeMillis() - getLastCommandTime() > Constants.SECONDS_TILL_MY_AUTOPILOT * 1000L);
    }

    /**
     * Moved in the last frame.
     */
    public boolean isMoving() {
        return moving;
    }

    @Override
    public void act(float delta) {
        float x = getX();
        float y = getY();
        super.act(delta);
        moving = x != getX() || y != getY();
        if (speedUp && !moving && !hasActions()) {
            speedUp = false;
            updateEmitterState();
        }
    }

    @Override
    float getVelocity() {
        float velocity = (isMe() ? ME_VELOCITY : VELOCITY) * velocityMultiplier;
        if (increasedVelocity) velocity *= POWERUP_VELOCITY_FACTOR;
        if (speedUp) velocity *= SPEED_UP_FACTOR;
        return velocity;
    }

    public void setVelocityMultiplier(float velocityMultiplier) {
        this.velocityMultiplier = velocityMultiplier;
    }

    /**
     * Takes the running boosts: the speed boost for every creature but the player's, and the
     * revenue boost in the income.
     */
    public void updateBoosts() {
        setVelocityMultiplier(!isMe() && IdlePac.game.boostService().isActive(BoostType.speed_booster)
                ? BoostType.speed_booster.getYourPackmansSpeedMultiplier() : 1f);
        recalculateCurrentIncome();
        updateEmitterState();
    }

    public void setIncreaseVelocity() {
        increasedVelocity = true;
        updateEmitterState();
    }

    public void setDecreaseVelocity() {
        increasedVelocity = false;
        updateEmitterState();
    }

    /**
     * The new powerup replaces the running one; its time already includes what was left.
     */
    public void setExpireTask(PowerupExpireTask expireTask) {
        if (this.expireTask != null) {
            this.expireTask.cancel();
        }
        this.expireTask = expireTask;
    }

    /**
     * Whole seconds left of the running powerup.
     */
    public int getTimeLeftForBoost() {
        if (expireTask == null || !expireTask.isScheduled()) return 0;
        return (int) Math.max(0, (expireTask.getExecuteTimeMillis() - TimeUtils.nanoTime() / 1000000) / 1000);
    }

    /**
     * Ends the running powerup now.
     */
    public void expirePowerup() {
        if (expireTask != null && expireTask.isScheduled()) {
            expireTask.cancel();
            expireTask.run();
        }
        expireTask = null;
    }

    /**
     * The player's candy time is over: back to the normal size.
     */
    public void onPeriodEnd() {
        setDecreaseSize();
    }

    public void dotEaten() {
        if (getTargetDot() != null && getTargetDot().isEaten()) {
            setTargetDot(null);
        }
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        updateEmitterState();
    }

    /**
     * The plume shows while the creature moves and reaches as far as its speed.
     */
    @Override
    protected void updateEmitterState() {
        emitter.setVisible(true);
        emitter.setSpread(getVelocity() / (isMe() ? ME_VELOCITY : VELOCITY));
    }
}
