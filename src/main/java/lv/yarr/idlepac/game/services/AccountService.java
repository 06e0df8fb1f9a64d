package lv.yarr.idlepac.game.services;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.idlepac.game.Constants;
import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.events.AdBannerEvent;

/**
 * The player's account: money, the earnings not yet collected, the money level, progress and
 * purchases. Kept in the game's preferences, written by persistSuccess.
 */
public class AccountService {
    private static final String PREFIX = "account.";

    private final Preferences prefs;

    private double money;
    private double earned;
    private int moneyLevel;
    private double moneyLevelEarned;
    private int screensCleared;
    private boolean noAds;
    private long firstTimeLaunched;
    private long lastPlayTime;

    public AccountService() {
        prefs = IdlePac.game.prefs();
        money = getDouble("money");
        earned = getDouble("earned");
        moneyLevel = prefs.getInteger(PREFIX + "moneyLevel", 0);
        moneyLevelEarned = getDouble("moneyLevelEarned");
        // The screen being played counts, so a new account starts at 1.
        screensCleared = prefs.getInteger(PREFIX + "screensCleared", 1);
        noAds = prefs.getBoolean(PREFIX + "noAds", false);
        lastPlayTime = prefs.getLong(PREFIX + "lastPlay", 0);
        firstTimeLaunched = prefs.getLong(PREFIX + "firstLaunch", 0);
        if (firstTimeLaunched == 0) {
            firstTimeLaunched = TimeUtils.millis();
            prefs.putLong(PREFIX + "firstLaunch", firstTimeLaunched).flush();
        }
    }

    private double getDouble(String key) {
        return Double.parseDouble(prefs.getString(PREFIX + key, "0"));
    }

    /**
     * Gives the roster its saved levels, prestiges and active creature; a new account starts with
     * the first creature.
     */
    public void restore(GameLogic gameLogic) {
        for (Prestige prestige : Prestige.values()) {
            prestige.setOwned(prefs.getBoolean(PREFIX + "prestige." + prestige.name(), false));
        }
        String meType = prefs.getString(PREFIX + "me", null);
        if (meType == null) {
            gameLogic.resetPacmansState();
            return;
        }
        Pacman me = null;
        for (Pacman pacman : gameLogic.getPacmans()) {
            pacman.setLevel(prefs.getInteger(PREFIX + "level." + pacman.getPacmanType().name(), 0));
            if (pacman.getPacmanType().name().equals(meType)) {
                me = pacman;
            }
        }
        gameLogic.setMe(me);
    }

    /**
     * Writes the whole account, the roster included.
     */
    public void persistSuccess() {
        prefs.putString(PREFIX + "money", String.valueOf(money));
        prefs.putString(PREFIX + "earned", String.valueOf(earned));
        prefs.putInteger(PREFIX + "moneyLevel", moneyLevel);
        prefs.putString(PREFIX + "moneyLevelEarned", String.valueOf(moneyLevelEarned));
        prefs.putInteger(PREFIX + "screensCleared", screensCleared);
        prefs.putBoolean(PREFIX + "noAds", noAds);
        prefs.putLong(PREFIX + "lastPlay", lastPlayTime);
        for (Prestige prestige : Prestige.values()) {
            prefs.putBoolean(PREFIX + "prestige." + prestige.name(), prestige.isOwned());
        }
        GameLogic gameLogic = IdlePac.game.getGameLogic();
        for (Pacman pacman : gameLogic.getPacmans()) {
            prefs.putInteger(PREFIX + "level." + pacman.getPacmanType().name(), pacman.getLevel());
        }
        prefs.putString(PREFIX + "me", gameLogic.me().getPacmanType().name());
        prefs.flush();
    }

    public double getMoney() {
        return money;
    }

    public void addMoney(double amount) {
        money += amount;
    }

    public void spend(double amount) {
        money -= amount;
    }

    public boolean enoughMoney(double amount) {
        return money >= amount;
    }

    /**
     * Earnings wait in the collect button until collectMoney, and count towards the money level.
     */
    public void earned(double amount) {
        earned += amount;
        moneyLevelEarned += amount;
    }

    public double getEarned() {
        return earned;
    }

    public void collectMoney() {
        money += earned;
        earned = 0;
    }

    public int getMoneyLevel() {
        return moneyLevel;
    }

    public double getMoneyLevelEarned() {
        return moneyLevelEarned;
    }

    /**
     * The next level is filled from nothing.
     */
    public void increaseMoneyLevel() {
        moneyLevel++;
        moneyLevelEarned = 0;
    }

    public boolean enoughLevel(int level) {
        return moneyLevel >= level;
    }

    public int getScreensCleared() {
        return screensCleared;
    }

    public void increaseScreensCleared() {
        screensCleared++;
    }

    public void prestigePurchased(Prestige prestige) {
        prestige.setOwned(true);
    }

    public boolean isNoAdsPurchased() {
        return noAds;
    }

    public void noAdsPurchased() {
        noAds = true;
        prefs.putBoolean(PREFIX + "noAds", true).flush();
        AdBannerEvent.dispatch(AdBannerEvent.Action.HIDE);
    }

    public long getFirstTimeLaunched() {
        return firstTimeLaunched;
    }

    /**
     * Seconds from the first launch to the end of its seventh day; 0 or less once it has passed.
     */
    public long getTimeTo7Days() {
        return (firstTimeLaunched + 7L * Constants.DAYS_TO_MILLIS - TimeUtils.millis()) / 1000L;
    }

    public void setLastPlayTime() {
        lastPlayTime = TimeUtils.millis();
    }

    /**
     * 0 before the game was ever left.
     */
    public long getSecondsSinceLastPlay() {
        return lastPlayTime == 0 ? 0 : Math.max(0, (TimeUtils.millis() - lastPlayTime) / 1000L);
    }

    /**
     * Creatures far behind the player's leave the field unless this is off.
     */
    public boolean isRetireOn() {
        return prefs.getBoolean(PREFIX + "retire", true);
    }
}
