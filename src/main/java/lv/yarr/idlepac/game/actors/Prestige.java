/*
 * Defines the prestige upgrades, each with a string id, a required account level, a description
 * and an icon name. The mutable owned flag lives on the enum constants themselves, so it is shared
 * by the whole application. getLatestPrestigeImage reads that flag across the list supplied by the
 * prestige service.
 */
package lv.yarr.idlepac.game.actors;

import lv.yarr.idlepac.game.IdlePac;

public enum Prestige {
    YOUR_CREATURE("your-pac", 65, "5x revenue for Your creature. Your creature can be idle. Your creature is always big.", "icon_prestige1"),
    PRICE_OFF_GHOST("prices-off-ghost", 120, "2x price reduction. New creature - Ghost.", "icon_prestige3"),
    AI_PERFORMANCE_ZOMBIE("ai-performance-zombie", 150, "2x income for all creatures. New creature - Zombie.", "icon_prestige5"),
    AI_PERFRORMANCE_4_SAMURAI("new-prestige", 170, "4x income for all creatures. New creature - Samurai", "icon_prestige4"),
    PRICE_OFF("new-prestige", 250, "4x price reduction.", "icon_prestige2")
    ;
    private String id;
    /**
     * Not set by the constructor, so it starts false until setOwned is called.
     */
    private boolean owned;
    private String description;
    private String imageName;
    private int level;

    Prestige(String id, int levelNeeded, String description, String imageName) {
        this.imageName = imageName;
        this.id = id;
        this.level = levelNeeded;
        this.description = description;
    }

    public boolean isEnoughLevelToPurchase() {
        // The level check is delegated to the account service, using the level given at
        // declaration.
        return IdlePac.game.accountService().enoughLevel(level);
    }

    public boolean isOwned() {
        return owned;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public String getImage() {
        return imageName;
    }

    public static String getLatestPrestigeImage() {
        // Returned when no prestige in the list is owned.
        String greatestPrestige = "icon_presiege_first";
        // Each owned entry overwrites the result, so the last owned one in the service's list
        // order wins; if the first and third are owned, the third's icon is returned.
        for (Prestige prestige : IdlePac.game.prestieges().getPrestiges()) {
            if (prestige.isOwned()) {
                greatestPrestige = prestige.getImage();
            }
        }
        return greatestPrestige;
    }

    public int getLevel() {
        return level;
    }
}
