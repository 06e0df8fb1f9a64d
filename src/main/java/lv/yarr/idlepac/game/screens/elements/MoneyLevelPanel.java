/*
 * Shows the money as a number that counts toward its new value over half a second, with a level
 * caption and a bar filled by progress. The counting runs in act(): updateCurrentMoney starts it
 * from the value currently shown, each frame interpolates toward the account's money read afresh,
 * and updateCurrentMoneyInstantly jumps straight to the value and stops any count. shownMoney and
 * countTime carry the state between these calls.
 */
package lv.yarr.idlepac.game.screens.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.idlepac.game.IdlePac;
import lv.yarr.idlepac.game.helper.Currency;

/**
 * The player's money, counting up to the new value, over the money level and its progress bar.
 */
public class MoneyLevelPanel extends Group {
    private static final float COUNT_TIME = .5f;

    private final Label moneyLabel;
    private final Label levelLabel;
    private final Image progressBar;
    private final float barWidth;

    private double shownMoney;
    private double countFrom;
    /**
     * A value equal to COUNT_TIME means idle; act() counts only while it is below.
     */
    private float countTime = COUNT_TIME;

    public MoneyLevelPanel(float width, float height) {
        setSize(width, height);
        moneyLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Bold", Gdx.graphics.getWidth() / 16, "0");
        moneyLabel.setSize(width, height * .6f);
        moneyLabel.setPosition(0, height * .4f);
        moneyLabel.setAlignment(Align.center);

        levelLabel = IdlePac.game.fontManager.createLabel("SF-UI-Display-Medium", Gdx.graphics.getWidth() / 32, "");
        levelLabel.setColor(Color.valueOf("85d0ff"));
        levelLabel.setSize(width, height * .2f);
        levelLabel.setPosition(0, height * .2f);
        levelLabel.setAlignment(Align.center);

        barWidth = width;
        Image barBackground = IdlePac.game.atlases().getImage("main", "pixel");
        barBackground.setColor(Color.DARK_GRAY);
        barBackground.setSize(width, height * .1f);
        barBackground.setPosition(0, height * .05f);
        progressBar = IdlePac.game.atlases().getImage("main", "pixel");
        progressBar.setColor(Color.valueOf("62f662"));
        progressBar.setSize(0, barBackground.getHeight());
        progressBar.setPosition(0, barBackground.getY());

        addActor(moneyLabel);
        addActor(levelLabel);
        addActor(barBackground);
        addActor(progressBar);
    }

    public void updateCurrentMoneyInstantly() {
        shownMoney = IdlePac.game.accountService().getMoney();
        // Marks the count as finished, so act() does not overwrite the value just set.
        countTime = COUNT_TIME;
        moneyLabel.setText(Currency.formatMoney(shownMoney));
    }

    /**
     * Counts from the money shown now to the current money.
     */
    public void updateCurrentMoney() {
        // Starts from what is on screen, so an update that arrives mid-count carries on without
        // jumping back.
        countFrom = shownMoney;
        countTime = 0;
    }

    /**
     * 0 to 1 of the way to the next money level.
     */
    public void setProgress(float progress) {
        // Clamped, so 1.3 fills the bar and -0.2 empties it; on a bar 400 wide, 0.25 gives a width
        // of 100.
        progressBar.setWidth(barWidth * MathUtils.clamp(progress, 0, 1));
        // The level caption is refreshed only here.
        levelLabel.setText("Level " + IdlePac.game.accountService().getMoneyLevel());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (countTime < COUNT_TIME) {
            // Capped so the last frame lands exactly on the current money.
            countTime = Math.min(COUNT_TIME, countTime + delta);
            // Read every frame, so the count follows money that changes while it runs.
            double money = IdlePac.game.accountService().getMoney();
            // Counting from 100 to 200, a quarter second in gives 100 + 100 * .25 / .5 = 150.
            shownMoney = countFrom + (money - countFrom) * countTime / COUNT_TIME;
            moneyLabel.setText(Currency.formatMoney(shownMoney));
        }
    }
}
