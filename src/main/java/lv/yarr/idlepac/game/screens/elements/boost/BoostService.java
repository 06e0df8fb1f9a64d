/*
 * Keeps each boost's remaining seconds in a map keyed by the enum constant's name and counts them
 * down on each run() by the delta set beforehand. It saves them to preferences with a wall-clock
 * timestamp. restore() subtracts the seconds passed since that save, so boosts keep draining while
 * the app is closed. run() and restore() both count boosts still above zero and send a
 * BoosterExpiredEvent when that count drops, and setDeltaTime must be called before each run().
 */
package lv.yarr.idlepac.game.screens.elements.boost;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.BoosterExpiredEvent;

public class BoostService implements Runnable {
    /**
     * Number of boosts above zero after the last run() or restore(); a drop in it signals an
     * expiry.
     */
    private int activeBoostsAmount;
    private ObjectMap<String, Float> boostTimes = new ObjectMap<>();
    private BoostType[] boostTypes = BoostType.values();
    private float deltaTime;

    public BoostService() {
        // Every type starts at 0, so lookups find an entry even before any save exists.
        for (BoostType boostType : boostTypes) {
            boostTimes.put(boostType.toString(), 0f);
        }

        // In the constructor activeBoostsAmount is still 0, so this restore cannot send an expiry
        // event.
        restore();

        System.out.println(boostTimes);
    }

    public void setDeltaTime(float deltaTime) {
        this.deltaTime = deltaTime;
    }

    public boolean isActive(BoostType boostType) {
        return getTime(boostType) > 0;
    }

    public float getTime(BoostType boostType) {
        // Keys are toString() names; a missing key, such as a type absent from the saved JSON,
        // reads as 0.
        Float f = boostTimes.get(boostType.toString());
        if (f == null) {
            f = 0f;
        }
        return f;
    }

    public void continueBoost(BoostType boostType) {
        continueBoost(boostType, 1f);
    }

    public void continueBoost(BoostType boostType, float multiplier) {
        // Adds to what is left, e.g. 50 s left on speed_booster with multiplier 1 gives 50 + 180 =
        // 230.
        boostTimes.put(boostType.toString(), getTime(boostType) + boostType.getTime()*multiplier);

        // statistics
        IdlePac.getGameEvents().sendBoostTaken(boostType.toString());
    }

    @Override
    public void run() {
        int newActiveBoostAmount = 0;
        for (int i = 0; i < boostTypes.length; i++) {
            BoostType boostType = boostTypes[i];
            float time = getTime(boostType);
            if (time > 0) {
                // Clamping keeps the time from going negative, e.g. 0.01 left with delta 0.016
                // gives 0.
                time = MathUtils.clamp(time - deltaTime, 0f, Float.MAX_VALUE);
                boostTimes.put(boostType.toString(), time);

                if (time > 0) {
                    ++newActiveBoostAmount;
                }
            }
        }

        // One event per call, even if several boosts expire in the same tick.
        if (newActiveBoostAmount < activeBoostsAmount) {
            BoosterExpiredEvent.dispatch(IdlePac.game.getEventManager());
        }

        activeBoostsAmount = newActiveBoostAmount;
    }

    public void save() {
        String s = new Json().prettyPrint(boostTimes);
        IdlePac.game.prefs().putString("boost.state", s);
        IdlePac.game.prefs().putLong("boost.save.time", System.currentTimeMillis());
        IdlePac.game.prefs().flush();
    }

    public void restore() {
        int wasActive = activeBoostsAmount;
        activeBoostsAmount = 0;

        String s = IdlePac.game.prefs().getString("boost.state");
        if (s != null && !s.equals("")) {
            // Replaces the seeded map with the saved one.
            boostTimes = new Json().fromJson(ObjectMap.class, s);

            // Whole seconds since the save, found by integer division of milliseconds.
            long removeAmount = (System.currentTimeMillis() - IdlePac.game.prefs().getLong("boost.save.time"))/1000;
            System.out.println("Was away: " + removeAmount);

            Iterator<String> iterator = boostTimes.keys().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                float time = boostTimes.get(key);
                time = MathUtils.clamp(time - removeAmount, 0f, Float.MAX_VALUE);
                boostTimes.put(key, time);

                if (time > 0) {
                    ++activeBoostsAmount;
                }
            }
        }

        // On a resume, boosts that ran out while the app was away end as they do in play.
        if (activeBoostsAmount < wasActive) {
            BoosterExpiredEvent.dispatch(IdlePac.game.getEventManager());
        }
    }
}
