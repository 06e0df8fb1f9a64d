/*
 * Builds the top bar of the play screen: a background, the collect button, the money and level
 * panel, and the prestige button, placed left to right. Widths come from contentWidth and sizes
 * from the base contentHeight, while the group itself is taller by expandY and centres children in
 * that full height. Each frame act pushes the earned amount to the collect button and advances
 * MoneyCollectionController. AnimateCollectButtonEvent bounces the button, and prestige clicks go
 * to the UXListener.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.events.AnimateCollectButtonEvent;
import lv.yarr.idlepac.game.helper.Colors;
import lv.yarr.idlepac.game.screens.controllers.MoneyCollectionController;
import lv.yarr.idlepac.game.screens.elements.HeaderCollectButton;
import lv.yarr.idlepac.game.screens.elements.MoneyLevelPanel;
import lv.yarr.idlepac.game.screens.elements.PrestigeButton;
import lv.yarr.idlepac.game.services.PacmanService;
import lv.yarr.idlepac.game.services.UXListener;

public class Header extends Group implements EventHandler {

	private final float contentWidth;
	private final float contentHeight;
	private final PacmanService pacmanService;
	private final UXListener uxListener;
	private float padding;

	private HeaderCollectButton collectButton;
	private PrestigeButton prestigeButton;
	private MoneyLevelPanel moneyLevelPanel;

	private final MoneyCollectionController moneyCollectionController;

	public Header(UXListener uxListener, PacmanService pacmanService, float width, float height, float expandY) {
		// The group spans height plus expandY, while contentHeight keeps the base height used to
		// size the children.
		setSize(width, height + expandY);
		this.contentWidth = width;
		this.contentHeight = height;
		this.pacmanService = pacmanService;
		this.uxListener = uxListener;

		// Padding is 1.9% of width; on a 1080-pixel bar that is 20.52.
		padding = this.getWidth() * 0.019f;

		setupBackground();
		setupCollectButton();
		setupMoneyLevelPanel();
		setupPrestigeButton();

		moneyCollectionController = new MoneyCollectionController(collectButton, uxListener);

		IdlePac.game.getEventManager().addHandler(this, AnimateCollectButtonEvent.class);
	}

	private void setupBackground() {
		// A nine-patch with 10-pixel borders, stretched to the whole group, expand area included.
		Image background = IdlePac.game.atlases().getNinePatchImage("main", "background2", 10, 10, 10, 10);
		background.setSize(getWidth(), getHeight());
		background.setPosition(0, 0);
		background.setColor(Colors.HEADER_COLOR);

		addActor(background);
	}

	private void setupCollectButton() {
		collectButton = new HeaderCollectButton(contentWidth * 0.25f, contentHeight * 0.65f);
		collectButton.setPosition(padding, (getHeight() - collectButton.getHeight()) / 2);

		addActor(collectButton);
	}

	private void setupMoneyLevelPanel() {
		moneyLevelPanel = new MoneyLevelPanel(contentWidth * 0.44f, contentHeight);
		// Starts three paddings right of the collect button; at width 1080 that is 20.52 + 270 +
		// 61.56 = 352.08.
		moneyLevelPanel.setPosition(collectButton.getWidth() + collectButton.getX() + padding * 3, (getHeight() - moneyLevelPanel.getHeight()) / 2);

		addActor(moneyLevelPanel);
	}

	private void setupPrestigeButton() {
		float prestigeButtonWidth = contentWidth * 0.15f;
		float prestigeButtonHeight = contentHeight * 0.7f;
		prestigeButton = new PrestigeButton(prestigeButtonWidth, prestigeButtonHeight);
		// Right-aligned with one padding from the content edge.
		prestigeButton.setPosition(contentWidth - prestigeButtonWidth - padding, (getHeight() - prestigeButtonHeight) / 2);
		prestigeButton.addListener(new PrestigeButtonClicked());

		addActor(prestigeButton);
	}

	private float timeToCollectMoney = 0;
	@Override
	public void act(float delta) {

		// Refreshing earnings
		timeToCollectMoney += delta;
		if (timeToCollectMoney >= 0.3f) {
			collectButton.setMoney(IdlePac.game.accountService().getEarned());
		}
		// The controller gets the same frame delta before the children act.
		moneyCollectionController.update(delta);

		super.act(delta);
	}

	void updatePrestigeButton() {
		prestigeButton.updateState();
	}

	public void updateCurrentMoneyInstantly() {
		moneyLevelPanel.updateCurrentMoneyInstantly();
	}

	public void updateCurrentMoney() {
		moneyLevelPanel.updateCurrentMoney();
	}

	public void setLevelProgress(float progress) {
		moneyLevelPanel.setProgress(progress);
	}

	public void animatePrestigeButton() {
		prestigeButton.animatePrestigeButton();
	}

	@Override
	public void handle(EventInfo event, EventParams params) {
		if (event instanceof AnimateCollectButtonEvent) {
			animateCollectButton();
		}
	}

	private void animateCollectButton() {
		// Moves up and back by 2% of header height twice, 0.1 s per move, 0.4 s in all, ending
		// where it started.
		collectButton.addAction(Actions.repeat(2, Actions.sequence(
				Actions.moveBy(0, getHeight() * 0.02f, .1f),
				Actions.moveBy(0, -getHeight() * 0.02f, .1f)
		)));
	}

	private class PrestigeButtonClicked extends ClickListener {
		@Override
		public void clicked(InputEvent event, float x, float y) {
			uxListener.onPrestigeClicked();
		}
	}

}
