/*
 * A base screen that owns one stage with a pixel-based viewport. It makes the stage the input
 * target when shown, advances and draws it each frame, and frees it on dispose.
 */
package lv.yarr.idlepac.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * A screen made of one stage, laid out in screen pixels.
 */
public abstract class AbstractStageScreen extends ScreenAdapter {
    protected final Stage stage = new Stage(new ScreenViewport());

    public Stage getStage() {
        return stage;
    }

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera, so the stage origin stays at the bottom-left corner
        // after a resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
