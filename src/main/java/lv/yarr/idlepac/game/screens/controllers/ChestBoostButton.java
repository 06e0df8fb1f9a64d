/*
 * A menu card offering a boost: it takes the boost's description as its title, adds the boost's
 * icon, labels the button to watch an ad, and keeps the BoostType so a tap handler can tell which
 * boost was offered.
 */
package lv.yarr.idlepac.game.screens.controllers;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.screens.elements.menu.MenuItem;

/**
 * The chest's offer: a boost's description and icon over a "Watch ad" button. ChestController
 * handles its taps.
 */
public class ChestBoostButton extends MenuItem {
    private final BoostType boostType;

    public ChestBoostButton(BoostType boostType, float width, float height) {
        // With a null action, MenuItem adds no click listener of its own.
        super(boostType.getDescription(), width, height, null);
        this.boostType = boostType;
        Image icon = IdlePac.game.atlases().getImage("main", boostType.getIcon());
        icon.setSize(height * .3f, height * .3f);
        // The icon is a square 30% of the card height, centred across, with its bottom at 42% of
        // the height.
        icon.setPosition((width - icon.getWidth()) / 2, height * .42f);
        addActor(icon);
        setButtonText("Watch ad");
    }

    public BoostType getBoostType() {
        return boostType;
    }
}
