/*
 * Base screen GUI built on a scene2d Stage with a screen-sized viewport. Actors go in through add,
 * which also makes this object their listener. As a result, handle receives their events and
 * routes change events to handleChange and all others to handleEvent, both no-ops until
 * overridden. Each render call advances and draws the stage, then, while debug is set, writes the
 * debug lines with the caller's batch. The stage also serves as the input processor to install.
 */
package com.daltevex.gamecore.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.AssetsService;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractGui implements EventListener, Disposable {

    /**
     * On by default, so the FPS overlay appears unless a subclass turns it off.
     */
    protected boolean debug = true;

    protected final Stage stage;
    protected final AssetsService assetsService = ContextManager.getAssetsService();
    protected final GameConstantsService constantsService = ContextManager.getConstantsService();

    /**
     * Read once at construction; resize keeps both current for getDebugPosition.
     */
    protected int screenWidth = Gdx.graphics.getWidth();
    protected int screenHeight = Gdx.graphics.getHeight();

    public AbstractGui() {
        stage = createStage();
    }

    /**
     * Called from the constructor, so an override runs before any subclass field is initialized.
     */
    protected Stage createStage() {
        return new Stage(new ScreenViewport());
    }

    protected void add(Actor component) {
        component.addListener(this);
        stage.addActor(component);
    }

    public void show() {
    }

    public void render(SpriteBatch batch, float timeStep) {
        // Caps the step at 1/30 s: after a 0.1 s stall the actors advance only about 0.033 s.
        stage.act(Math.min(timeStep, 1f / 30f));
        stage.draw();
        if (debug) {
            Vector2 pos = getDebugPosition();
            float x = pos.x;
            float y = pos.y;
            BitmapFont font = assetsService.getSmallFont();
            for (String msg : getDebugMessages()) {
                font.draw(batch, msg, x, y);
                // Lines stack downward from getDebugPosition; with an offset of 20 and a height of
                // 480 they sit at y 460, then 440, and so on.
                y -= assetsService.getSmallFontOffset();
            }

        }
    }

    public void resize(int width, int height) {
        // Centering the camera keeps world coordinates equal to pixels counted from the
        // bottom-left corner.
        stage.getViewport().update(width, height, true);
        screenWidth = width;
        screenHeight = height;
    }

    protected List<String> getDebugMessages() {
        List<String> messages = new ArrayList<>();
        messages.add("FPS: " + Gdx.graphics.getFramesPerSecond());
        return messages;
    }

    protected Vector2 getDebugPosition() {
        return new Vector2(assetsService.getSmallFontOffset(),
                            screenHeight - assetsService.getSmallFontOffset());
    }
    
    @Override
    public boolean handle(Event event) {
        if (event instanceof ChangeListener.ChangeEvent) {
            return handleChange((ChangeListener.ChangeEvent) event);
        }
        return handleEvent(event);
    }

    protected boolean handleChange(ChangeListener.ChangeEvent event) {
        return false;
    }

    protected boolean handleEvent(Event event) {
        return false;
    }

    protected String getSensorInfo() {
        float x = Gdx.input.getAccelerometerX();
        float y = Gdx.input.getAccelerometerY();
        float z = Gdx.input.getAccelerometerZ();
        return String.format("x: %4.2f y: %4.2f z: %4.2f %d", x, y, z, Gdx.input.getRotation());
    }
    
    public InputProcessor getInputListener() {
        return stage;
    }

    @Override
    public void dispose() {
    }
}
