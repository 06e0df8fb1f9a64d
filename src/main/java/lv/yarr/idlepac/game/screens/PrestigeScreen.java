/*
 * Builds a popup whose content is a three-column table with one row per prestige: the icon, the
 * wrapped description, then either "Owned", a Buy button or the required level in grey. A final
 * row spanning all three columns shows the player's money level and the next level's target.
 * Buying hides the popup and passes the prestige to the game screen.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Prestige;
import lv.yarr.idlepac.game.helper.Currency;
import lv.yarr.idlepac.game.screens.popups.ContentPopup;
import lv.yarr.idlepac.game.screens.popups.ShadowPopup;
import lv.yarr.idlepac.game.services.LevelService;

/**
 * The prestiges with their icon, what they give and the money level they need; one that can be
 * bought has a Buy button.
 */
public class PrestigeScreen extends ContentPopup {

    public PrestigeScreen(LevelService levelService) {
        // The content comes from a static method because it must be built before the superclass
        // constructor runs.
        super(screenStage(), content(levelService), "Prestige", .94f, true);
    }

    private static Actor content(LevelService levelService) {
        // Columns take 12%, 58% and 22% of 84% of the screen width; on a 1080 px screen that is
        // about 108.9, 526.2 and 199.6 px, with a font size of 33.
        float width = Gdx.graphics.getWidth() * .84f;
        int fontSize = Gdx.graphics.getWidth() / 32;
        Table table = new Table();
        for (final Prestige prestige : IdlePac.game.prestieges().getPrestiges()) {
            Label description = IdlePac.game.fontManager.createLabel("SF-UI-Display-Medium", fontSize, prestige.getDescription());
            description.setWrap(true);
            table.add(IdlePac.game.atlases().getImage("main", prestige.getImage())).size(width * .12f).pad(fontSize / 3f);
            table.add(description).width(width * .58f).pad(fontSize / 3f);
            // Ownership is checked first, so an owned prestige never shows Buy.
            if (prestige.isOwned()) {
                table.add(IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", fontSize, "Owned")).width(width * .22f);
            } else if (prestige.isEnoughLevelToPurchase()) {
                table.add(button("Buy", fontSize, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Finds the enclosing popup from the clicked actor and hides it before
                        // passing on the purchase.
                        event.getListenerActor().firstAscendant(ShadowPopup.class).hide();
                        ((GameScreen) IdlePac.game.getScreen()).prestigePurchased(prestige);
                    }
                })).width(width * .22f);
            } else {
                Label level = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", fontSize, "Level " + prestige.getLevel());
                level.setColor(Color.GRAY);
                table.add(level).width(width * .22f);
            }
            table.row();
        }
        table.add(IdlePac.game.fontManager.createLabel("SF-UI-Display-Medium", fontSize,
                "Your level " + IdlePac.game.accountService().getMoneyLevel()
                        + ", next at " + Currency.formatMoney(levelService.getNextProgress()))).colspan(3).pad(fontSize / 2f);
        // Sizes the table to its rows before the popup lays it out.
        table.pack();
        return table;
    }
}
