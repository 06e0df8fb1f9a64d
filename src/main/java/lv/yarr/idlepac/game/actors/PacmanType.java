/*
 * Lists every purchasable creature with its ordering index, display name, atlas image name, base
 * income, initial cost, cost multiplier and custom-price flag. All constants go through the
 * seven-argument constructor, which also sets the move tactic and picks a plume colour. The four
 * extra types are recognised by identity checks, and isCustomUnlock groups them together.
 */
package lv.yarr.idlepac.game.actors;

import com.badlogic.gdx.graphics.Color;

public enum PacmanType {
    /**
     * Only N1 and N2 pass true for the custom-price flag; the six-argument constructor passes
     * false for the rest.
     */
    N1(1, "Mr White", "white", 0.1f, 3, 1.1f, true),
    N2(2, "Miss Violet", "violet", 0.4f, 36, 1.1f, true), N3(3, "Croco", "croco2", 1.6f, 300, 1.1f),
    N4(4, "Mr Blue", "blue", 6.4f, 2250, 1.1f),
    N5(5, "Toothy", "orange", 25, 18.3 * 1000f, 1.1f),
    N6(6, "Fish", "fish1", 100, 150 * 1000f, 1.1f),
    N7(7, "Mr Puaro", "puaro", 400, 1200 * 1000f, 1.1f),
    N8(8, "Freak", "frik", 1600, 9000 * 1000f, 1.1f),
    N9(9, "Choco", "chocolat", 6500, 75 * 1000000f, 1.1f),
    N10(10, "Sparta", "sparta", 25000, 600 * 1000000f, 1.1f),
    N11(11, "Wingy", "wings", 100000, 4800 * 1000000f, 1.1f),
    N12(12, "Mr Zoiberg", "zoiberg1", 400000, 12 * 1000 * 1000000f, 1.1f),
    /**
     * Mixed int, long, float and double literals all widen to double; the long products stay far
     * below Long.MAX_VALUE, the largest being 4.5e17 for N17.
     */
    N13(13, "Mr Croco", "croco", 1.5 * 1000000f, 100 * 1000 * 1000000L, 1.1f),
    N14(14, "Mazy", "girl", 6 * 1000000f, 830 * 1000L * 1000000L, 1.1f),
    N15(15, "Dino", "dino", 25 * 1000000f, 6500 * 1000L * 1000000L, 1.1f), N16(16, "Angry Fish", "fish2", 100 * 1000000L, 50000 * 1000L * 1000000L, 1.1f),
    N17(17, "Miss Violet", "missviolet", 400 * 1000000L, 450 * 1000 * 1000L * 1000000L, 1.110f),
    N18(18, "Red Dragon", "reddragon", 1700 * 1000000L, 3.3E15, 1.110f),
    N19(19, "Angry Zoiberg", "zoiberg2", 6500 * 1000000f, 30 * 1000 * 1000000L * 1000000L, 1.16f),
    N20(20, "Mr Frog", "frog", 2 * 10000 * 1000000f, 2E17, 1.17f),
    /**
     * The index values don't follow declaration order: DAY7 carries 23 and PRESTIGE4 carries 24.
     */
    PRESTIGE2(21, "Ghost", "ghost", 0.5f * 1000000L, 10 * 1000 * 1000000L, 1.09f),
    PRESTIGE3(22, "Mr Robo", "robo", 1 * 1000 * 1000000L, 10000 * 1000000L * 1000000L, 1.09f),
    PRESTIGE4(24, "Samurai", "samurai", 5 * 1000 * 1000000L, 100000 * 1000000L * 1000000L, 1.09f),
    DAY7(23, "Zombi", "zombi", 20 * 1000000L, 10000 * 1000 * 1000000L, 1.09f);


    /**
     * Used to pick the plume colour in the constructor; it differs from ordinal(), for example
     * PRESTIGE4 has index 24 but ordinal 22.
     */
    int index;
    final String displayName;
    String prefix;
    /**
     * costMultFactor is declared as a double but passed in as a float, so values such as 1.110f
     * widen with float rounding.
     */
    double baseIncome, initialCost, costMultFactor;
    /**
     * Every constant gets HORIZONTAL, because both constructors end in the same assignment.
     */
    MoveTactic moveTactic;
    private boolean customPrice;
    /**
     * The default plume colour, kept by every type whose index is not 21 to 24.
     */
    private Color plumeColor = Color.valueOf("62f662");

    public static PacmanType getStartingPac() {
        return N1;
    }

    PacmanType(int index, String displayName, String fileName, double baseIncome, double initialCost, float costMultFactor, boolean specialPrice) {
        this.index = index;
        this.displayName = displayName;
        this.prefix = fileName;
        this.baseIncome = baseIncome;
        this.initialCost = initialCost;
        this.costMultFactor = costMultFactor;
        this.moveTactic = MoveTactic.HORIZONTAL;
        this.customPrice = specialPrice;
        // The branch is chosen by index rather than by constant, so index 23 colours DAY7 and
        // index 24 colours PRESTIGE4.
        if (index == 21) {
            plumeColor = Color.valueOf("33e6ff");
        } else if (index == 22) {
            plumeColor = Color.valueOf("4200ff");
        } else if (index == 23) {
            plumeColor = Color.valueOf("2c6f12");
        } else if (index == 24) {
            plumeColor = Color.valueOf("e63d3d");
        }
    }

    public boolean isPrestige2() {
        return PRESTIGE2 == this;
    }

    public boolean isPrestige3() {
        return PRESTIGE3 == this;
    }

    public boolean isDay7() {
        return DAY7 == this;
    }

    public boolean isPrestige4() {
        return PRESTIGE4 == this;
    }

    /**
     * True for the four extra types; this is separate from the customPrice flag that N1 and N2
     * set.
     */
    public boolean isCustomUnlock() {
        return isDay7() || isPrestige2() || isPrestige3() || isPrestige4();
    }

    PacmanType(int index, String displayName, String fileName, double baseIncome, double initialCost, float costMultFactor) {
        this(index, displayName, fileName, baseIncome, initialCost, costMultFactor, false);
    }

    public String getImageName() {
        return prefix;
    }

    public double getInitialCost() {
        return initialCost;
    }

    public double getBaseIncome() {
        return baseIncome;
    }

    public double getCostMultFactor() {
        return costMultFactor;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isCustomPrice() {
        return customPrice;
    }

    public Color getPlumeColor() {
        return plumeColor;
    }
}
