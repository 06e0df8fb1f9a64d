/*
 * Lists the four boosts; each has three multipliers, a duration in seconds and an atlas region
 * name for its icon. getDescription gives the tile's caption, and orderedValues gives the order in
 * which they are shown.
 */
package lv.yarr.idlepac.game.screens.elements.boost;

public enum BoostType {
    size_booster(1f, 1f, 1f, 120f, "booster_4"),
    /**
     * 4 * 60 * 60 = 14400 s, which is four hours, with a revenue multiplier of 2 for your pacs.
     */
    revenue_booster(1f, 2f, 1f, 4*60*60f, "booster_2"),
    /**
     * A 180 s boost that doubles your pacs' speed.
     */
    speed_booster(1f, 1f, 2f, 180f, "booster_3"),
    freeze_booster(1f, 1f, 1f, 120f, "booster_5"),
    ;

    private float selfRevenueMultiplier = 1f;
    private float yourPackmansRevenueMultiplier = 1f;
    private float yourPackmansSpeedMultiplier = 1f;
    /**
     * These field defaults are overwritten, since every constant passes all five constructor
     * arguments.
     */
    private float time = 10f;
    private String icon;

    BoostType(float selfRevenueMultiplier, float yourPackmansRevenueMultiplier, float yourPackmansSpeedMultiplier, float time, String icon) {
        this.selfRevenueMultiplier = selfRevenueMultiplier;
        this.yourPackmansRevenueMultiplier = yourPackmansRevenueMultiplier;
        this.yourPackmansSpeedMultiplier = yourPackmansSpeedMultiplier;
        this.time = time;
        this.icon = icon;
    }

    public float getSelfRevenueMultiplier() {
        return selfRevenueMultiplier;
    }

    public float getYourPackmansRevenueMultiplier() {
        return yourPackmansRevenueMultiplier;
    }

    public float getYourPackmansSpeedMultiplier() {
        return yourPackmansSpeedMultiplier;
    }

    public float getTime() {
        return time;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * This text is also the only glyph set built for the description font in BoostButton.
     */
    public String getDescription() {
        String text;
        switch (this) {
            case revenue_booster:
                text = "Revenue x2";
                break;
            case speed_booster:
                text = "Speed x2";
                break;
            case size_booster:
                text = "Size x2";
                break;
            case freeze_booster:
                text = "Freeze";
                break;
            default:
                text = "";
        }
        return text;
    }

    /**
     * The display order differs from the declaration order; a new array is built on each call, so
     * callers may change it.
     */
    public static BoostType[] orderedValues() {
        return new BoostType[]{size_booster, speed_booster, revenue_booster, freeze_booster};
    }
}
