/*
 * Game-wide tuning values and integration keys. Screen-based values are computed from Gdx.graphics
 * when the class is initialized, so Constants must not be loaded before the libGDX graphics
 * backend exists. The String constants in Integrations are compile-time constants, so code that
 * reads them gets the inlined value without initializing Constants.
 */
package lv.yarr.idlepac.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

public class Constants {
    public static final int DOTS_NUM_WIDTH = 15;
    /**
     * True when height divided by width is below 1.5: 1536 by 2048 gives 1.33 and is true, while
     * 1080 by 1920 gives 1.78 and is false.
     */
    public static final boolean IS_IPAD = (float)Gdx.graphics.getHeight() / Gdx.graphics.getWidth() < 1.5f;
    /**
     * Width and column count are both ints, so the division truncates before the float conversion:
     * 1080 / 15 gives 72, and 1000 / 15 gives 66 rather than 66.67.
     */
    public static final float TILE_SIZE = Gdx.graphics.getWidth() / Constants.DOTS_NUM_WIDTH;
    private static final float INTERSECTION_RATIO = 0.1f;
    /**
     * 1000*60*60*24 is 86,400,000, which still fits in an int.
     */
    public static final int DAYS_TO_MILLIS = 1000 * 60 * 60 * 24;
    public static final int AWAY_MULTIPLY_BUTTON_APPEAR_TIME_OFFSET = 7 * 60;
    public static final int AWAY_MULTIPLY_BUTTON_ANIMATION_TIME_OFFSET = 60 * 60;
    public static final long MAX_REVENUE_FOR_IDLING_SECONDS = 12 * 60 * 60;
    public static final long SECONDS_TO_NEXT_BATTLE = 1 * 60 * 60;
    public static final float MAX_MINUTES_FOR_LEVEL_UP = 5;
    public static final int NUMBER_OF_STARTUP_BOOSTERS = 4;
    public static final int HOURS_OF_PLAY_FOR_BUY_COINS_1 = 24;
    public static final int HOURS_OF_PLAY_FOR_BUY_COINS_10 = 240;
    public static final int HOURS_OF_PLAY_FOR_BUY_COINS_3 = 72;
    public static final int HOURS_OF_PLAY_FOR_BUY_COINS_5 = 120;
    public static final int HOURS_OF_PLAY_FOR_FACEBOOK_CONNECT = 2;
    public static final long SECONDS_BEFORE_FIRST_INTERSTITIAL = 3 * 60;
    public static final float BANNER_AD_HEIGHT_DP = 50;
    public static final float BANNER_AD_HEIGHT = BANNER_AD_HEIGHT_DP * Gdx.graphics.getDensity();
    /**
     * Banner height in tiles, rounded up and at least 1. At density 3 the banner is 150 px, which
     * over 72-px tiles is 2.08, so this gives 3.
     */
    public static final int AD_HEIGHT_IN_TILES = Math.max(1, MathUtils.ceil(BANNER_AD_HEIGHT/ TILE_SIZE));
    /**
     * Screens with a lower height-to-width ratio get 13 rows, so TOTAL_DOTS is 195 there and 255
     * otherwise.
     */
    public static final int DOTS_NUM_HEIGHT = (IS_IPAD) ? 13 : 17;
    public static final int TOTAL_DOTS = DOTS_NUM_HEIGHT * DOTS_NUM_WIDTH;
    /**
     * One tenth of a tile, so 7.2 px with 72-px tiles.
     */
    public static final float INTERSECTION_FACTOR = TILE_SIZE * INTERSECTION_RATIO;
    public static final float SECONDS_TO_HIGHLIGHT_BOOSTER_TAB = 5 * 60;
    public static final int NUMBER_OF_ACTIVE_PACMANS_ON_SCREEN = 5;

    public static final double INCOME_MULT_FACTOR = 1.07f;
    public static final double LEVEL_MULT_FACTOR = 1.2f;

    public static final int LEVELS_NEEDED_FOR_CHALLENGE = 30;
    public static final int YOUR_INCOME_AFTER_PRESTIGE = 5;

    /**
     * These fields are not final, so any code can reassign them at runtime, and every read sees
     * the current value.
     */
    public static int COLLECT_BUTTON_ANIMATE_TIME_INTERVAL = 30;
    public static int TEMPORARY_POWERUP = 10;
    public static int POWERUP_WORKING_TIME = 19;
    public static int OTHER_PACMAN_POWERUP_WORKING_TIME = 8;
    public static int SUPER_POWERUP_WORKING_TIME = 15;
    public static int FREEZE_POWERUP_WORKING_TIME = 10;
    public static final int SECONDS_TILL_MY_AUTOPILOT = 7;
    public static double BOTS_EATS_PER_SECOND = 2;

    public class Integrations {
        public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
        public static final String TENJIN_API_KEY = "YOUR_TENJIN_API_KEY";
        public static final String APP_STORE_ID = "YOUR_APP_STORE_ID";
        public static final String IOS_LEADERBOARD_LEVEL_ID = "maximum-level";
        public static final String IOS_LEADERBOARD_MONEY_ID = "money-earned";

        public static final String ANDROID_LEADERBOARD_LEVEL_ID = "YOUR_ANDROID_LEADERBOARD_LEVEL_ID";
        public static final String ANDROID_LEADERBOARD_MONEY_ID = "YOUR_ANDROID_LEADERBOARD_MONEY_ID";

        public static final String GOOGLE_IN_APP_PUBLIC_KEY = "YOUR_GOOGLE_IN_APP_PUBLIC_KEY";

        public class ISAds {
            public static final String IS_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
            public static final String IS_ANDROID_APP_KEY = "YOUR_IRONSOURCE_ANDROID_APP_KEY";
        }
    }

    public static int getNumberOfActivePacmansOnScreen() {
        // Relies on IdlePac.game being set. With retire on the cap is 5; otherwise it returns
        // Integer.MAX_VALUE.
        return IdlePac.game.accountService().isRetireOn() ? NUMBER_OF_ACTIVE_PACMANS_ON_SCREEN : Integer.MAX_VALUE;
    }
}
