/*
 * Builds the bottom bar, where each of three pages has a tab image and label along the top and a
 * sideways-scrolling pane below, with only the selected page visible. Boost tiles play a rewarded
 * video on tap and then continue their boost; ApplyBoosterEvent from elsewhere runs the same boost
 * path. The footer listens on the global event manager for boost, ad, notification and upgrade
 * events, refreshing tiles, creature cards or the menu. It must be disposed to drop that
 * registration.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.actors.Pacman;
import lv.yarr.idlepac.game.events.AdRewardedLoadedEvent;
import lv.yarr.idlepac.game.events.AdRewardedShowEvent;
import lv.yarr.idlepac.game.events.ApplyBoosterEvent;
import lv.yarr.idlepac.game.events.BoosterExpiredEvent;
import lv.yarr.idlepac.game.events.FiveMinutesOfPlayBoosterNotification;
import lv.yarr.idlepac.game.events.SpecialCreatureUpgradeAvailableEvent;
import lv.yarr.idlepac.game.screens.elements.PacButton;
import lv.yarr.idlepac.game.screens.elements.boost.BoostButton;
import lv.yarr.idlepac.game.screens.elements.boost.BoostType;
import lv.yarr.idlepac.game.screens.elements.menu.Menu;
import lv.yarr.idlepac.game.services.AiMovement;
import lv.yarr.idlepac.game.services.GameLogic;

/**
 * The bottom of the screen: three tabs over a scrolling row of cards, the creatures (one PacButton
 * each), the boosts (one BoostButton each) and the menu.
 */
public class Footer extends Group implements EventHandler {
    /**
     * Unselected tabs use the same hex as Colors.HEADER_COLOR, and the selected tab is a lighter
     * grey.
     */
    private static final Color TAB_COLOR = Color.valueOf("3a3b3e");
    private static final Color TAB_SELECTED_COLOR = Color.valueOf("5b5d63");

    private final GameLogic gameLogic;
    private final AiMovement aiMovement;
    /**
     * Kept so checkForButtons and animateButtons can reach every creature card.
     */
    private final Array<PacButton> pacButtons = new Array<>();
    private final Array<BoostButton> boostButtons = new Array<>();
    /**
     * Filled in step by addPage, so index i in tabs matches index i in pages.
     */
    private final Array<Image> tabs = new Array<>();
    private final Array<Actor> pages = new Array<>();
    private final Menu menu;

    public Footer(GameScreen gameScreen, GameLogic gameLogic, float height, AiMovement aiMovement) {
        this.gameLogic = gameLogic;
        this.aiMovement = aiMovement;
        setSize(Gdx.graphics.getWidth(), height);

        // Tabs take the top fifth and pages the rest. Cards fill 75% of the height, so they fit in
        // the 80% page. On a 1080 px screen, cards are 302.4 px wide with gaps of about 9 px, so
        // about three and a half show at once.
        float tabHeight = height * .2f;
        float cardWidth = getWidth() * .28f;
        float cardHeight = height * .75f;

        // One card per creature, in the order gameLogic returns them.
        HorizontalGroup creatures = new HorizontalGroup().space(cardWidth * .03f);
        for (Pacman pacman : gameLogic.getPacmans()) {
            PacButton pacButton = new PacButton(gameLogic, pacman, cardWidth, cardHeight, gameScreen);
            pacButtons.add(pacButton);
            creatures.addActor(pacButton);
        }

        HorizontalGroup boosts = new HorizontalGroup().space(cardWidth * .03f);
        // Tiles follow the order that BoostType.orderedValues gives.
        for (BoostType boostType : BoostType.orderedValues()) {
            final BoostButton boostButton = new BoostButton(gameLogic, aiMovement, boostType, cardWidth, cardHeight);
            // The listener captures the final local, so each tile plays the video for its own
            // boost.
            boostButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    watchAdForBoost(boostButton);
                }
            });
            boostButtons.add(boostButton);
            boosts.addActor(boostButton);
        }

        menu = new Menu(gameScreen, cardWidth, cardHeight);

        String[] names = {"Creatures", "Boosts", "Menu"};
        Actor[] contents = {creatures, boosts, menu};
        // This order fixes the tab indices at 0 for creatures, 1 for boosts and 2 for the menu;
        // the notification handler relies on 1 being boosts.
        for (int i = 0; i < names.length; i++) {
            addPage(names[i], contents[i], tabHeight, height - tabHeight);
        }
        // Shows the creatures page first, then enables or disables the boost tiles by whether a
        // video is already loaded.
        selectTab(0);
        updateBoostButtons();

        // Registered last, once every card, tile and the menu exist, because handle touches all of
        // them.
        IdlePac.game.getEventManager().addHandler(this,
                ApplyBoosterEvent.class,
                BoosterExpiredEvent.class,
                AdRewardedLoadedEvent.class,
                AdRewardedShowEvent.class,
                FiveMinutesOfPlayBoosterNotification.class,
                SpecialCreatureUpgradeAvailableEvent.class);
    }

    private void addPage(String name, Actor content, float tabHeight, float pageHeight) {
        // The new tab's index is the number of tabs added so far, kept final for the click
        // listener.
        final int index = tabs.size;
        // Each tab is a third of the footer wide (360 px on a 1080 px screen), and tab i starts at
        // i times that width.
        float tabWidth = getWidth() / 3;
        float tabX = index * tabWidth;
        Image tab = IdlePac.game.atlases().getImage("main", "pixel");
        // Tabs sit above the page area, from y = pageHeight up to the footer's full height.
        tab.setBounds(tabX, pageHeight, tabWidth, tabHeight);
        Label label = IdlePac.game.fontManager.createLabel("SF-UI-Display-Semibold", Gdx.graphics.getWidth() / 25, name);
        label.setBounds(tabX, pageHeight, tabWidth, tabHeight);
        label.setAlignment(Align.center);
        // One listener is shared by the tab and its label, so a tap on either selects the page.
        ClickListener select = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                selectTab(index);
            }
        };
        tab.addListener(select);
        label.addListener(select);
        addActor(tab);
        addActor(label);
        tabs.add(tab);

        ScrollPane page = new ScrollPane(content);
        // Scrolls sideways only; vertical scrolling is switched off.
        page.setScrollingDisabled(false, true);
        page.setBounds(0, 0, getWidth(), pageHeight);
        addActor(page);
        pages.add(page);
    }

    /**
     * Colours each tab and shows only the matching page; the menu is refreshed on every switch.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.size; i++) {
            tabs.get(i).setColor(i == index ? TAB_SELECTED_COLOR : TAB_COLOR);
            pages.get(i).setVisible(i == index);
        }
        menu.update();
    }

    /**
     * A boost tile has no click of its own: the tap plays a rewarded video, whose reward continues
     * the boost.
     */
    private void watchAdForBoost(BoostButton boostButton) {
        // A disabled tile ignores taps, which is the case while no video is loaded.
        if (!boostButton.isEnabled()) return;
        final BoostType boostType = boostButton.getBoostType();
        IdlePac.game.showRewardedVideo(new Runnable() {
            @Override
            public void run() {
                // A watched video gives exactly one full duration of the boost.
                applyBoost(boostType, 1);
            }
        });
    }

    /**
     * Continues the boost and starts its effect; BoostButton ends it when the time runs out.
     */
    private void applyBoost(BoostType boostType, float multiplier) {
        // The boost service records the extended time first, then the type decides the effect:
        // size grows the player's creature, and freeze pauses the AI movement.
        IdlePac.game.boostService().continueBoost(boostType, multiplier);
        if (boostType == BoostType.size_booster) {
            gameLogic.me().setIncreaseSizeBooster();
        } else if (boostType == BoostType.freeze_booster) {
            aiMovement.setPaused(true);
        }
        // Every creature then refreshes its boost state, and the creature cards recheck
        // themselves.
        updateBoosts();
    }

    private void updateBoosts() {
        for (Pacman pacman : gameLogic.getPacmans()) {
            pacman.updateBoosts();
        }
        checkForButtons();
    }

    /**
     * The tiles take taps only while a rewarded video is ready.
     */
    private void updateBoostButtons() {
        // One read of the ad state drives every tile.
        boolean loaded = IdlePac.game.nativeAds().isRewardedLoaded();
        for (BoostButton boostButton : boostButtons) {
            boostButton.setEnabled(loaded);
        }
        menu.update();
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ApplyBoosterEvent) {
            ApplyBoosterEvent applyBoosterEvent = (ApplyBoosterEvent) event;
            // Chest rewards arrive here with their own multiplier and take the same path as a
            // video reward.
            applyBoost(applyBoosterEvent.getBoostType(), applyBoosterEvent.getMultiplier());
        } else if (event instanceof BoosterExpiredEvent) {
            updateBoosts();
        } else if (event instanceof AdRewardedLoadedEvent || event instanceof AdRewardedShowEvent) {
            // A loaded video and a started video both change whether a video is ready, so both
            // refresh the tiles.
            updateBoostButtons();
        } else if (event instanceof FiveMinutesOfPlayBoosterNotification) {
            // Draws the eye to the Boosts tab at index 1 and to every boost tile.
            highlight(tabs.get(1));
            for (BoostButton boostButton : boostButtons) {
                highlight(boostButton);
            }
        } else if (event instanceof SpecialCreatureUpgradeAvailableEvent) {
            checkForButtons();
        }
    }

    private void highlight(Actor actor) {
        // Three cycles of fading to 30% and back, half a second each, 1.5 s in all.
        actor.addAction(Actions.repeat(3, Actions.sequence(Actions.alpha(.3f, .25f), Actions.alpha(1f, .25f))));
    }

    /**
     * Also called from outside; lets each creature card recheck its own state.
     */
    public void checkForButtons() {
        for (PacButton pacButton : pacButtons) {
            pacButton.checkButton();
        }
    }

    public void animateButtons() {
        for (PacButton pacButton : pacButtons) {
            pacButton.animateCollectEarning();
        }
    }

    public Array<PacButton> getAllPacButtons() {
        return pacButtons;
    }

    /**
     * Without removing the handler, the event manager would keep calling this footer.
     */
    public void dispose() {
        IdlePac.game.getEventManager().removeHandler(this);
        menu.dispose();
    }
}
