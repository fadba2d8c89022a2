/*
 * Runs the in-game view. Each frame the base screen renders and then the camera updater advances;
 * a space background is drawn under the level and a radar under the GUI. show switches to ShipGui
 * and re-centres the camera on the ship. resize rebuilds a y-down orthographic camera and
 * broadcasts a WindowResize event. Input goes through a multiplexer that adds a mouse-wheel
 * listener posting MouseScroll events, and F2 toggles the box debug renderer.
 */
package com.daltevex.frutiverse.client.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.daltevex.frutiverse.client.graphics.SpaceBackgroundRenderer;
import com.daltevex.frutiverse.client.service.CameraPositionUpdater;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ui.Radar;
import com.daltevex.frutiverse.client.ui.event.MouseScroll;
import com.daltevex.frutiverse.client.ui.event.WindowResize;
import com.daltevex.frutiverse.client.ui.gui.ControllsGui;
import com.daltevex.frutiverse.client.ui.gui.game.FruitGui;
import com.daltevex.frutiverse.client.ui.gui.game.GameMenuGui;
import com.daltevex.frutiverse.client.ui.gui.game.ShipGui;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.gui.EmptyGui;
import com.daltevex.gamecore.screen.AbstractGameScreen;
import com.daltevex.gamecore.screen.BoxDebugRenderer;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.service.LevelProvider;
import com.daltevex.gamecore.world.Level;

public class GameScreen extends AbstractGameScreen {

    /**
     * Static, so the toggle persists across GameScreen instances and screen switches.
     */
    private static boolean debugRenderer = false;

    private final EventBusService eventBusService;
    private final CameraPositionUpdater camUpdater;
    private final Radar radar = new Radar();
    private final SpaceBackgroundRenderer background = new SpaceBackgroundRenderer();

    public GameScreen(SpriteBatch guiBatch) {
        super(guiBatch);

        eventBusService = ContextManager.getService(EventBusService.class);
        camUpdater = ContextManager.getService(CameraPositionUpdater.class);
    }

    @Override
    public void show() {
        super.show();

        switchGui(ShipGui.class);
        camUpdater.focusShip();
        camUpdater.resetPosition();
    }

    @Override
    protected void clearScreen() {
        super.clearScreen();
    }

    @Override
    public void render(float timeStep) {
        super.render(timeStep);
        camUpdater.update(timeStep);
    }

    @Override
    protected void renderLevel(Level level, float timeStep) {
        // The background is drawn first so the level is drawn over it.
        background.render(batch, timeStep);
        super.renderLevel(level, timeStep);
    }

    @Override
    protected void renderGui(float timeStep) {
        // The radar is drawn before the base GUI pass, so GUI widgets appear over it.
        radar.render(guiBatch, timeStep);

        super.renderGui(timeStep);
    }


    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Passing true flips the y axis so y grows downward, and the viewport matches the new
        // window size in pixels.
        cam.setToOrtho(true, width, height);
        eventBusService.post(new WindowResize(width, height));
    }

    @Override
    public void dispose() {
        // Base resources are released first, then the radar and background this screen owns.
        super.dispose();
        radar.dispose();
        background.dispose();
    }

    @Override
    protected boolean debugRenderer() {
        if (Gdx.input.isKeyJustPressed(Input.Keys.F2)) {
            // isKeyJustPressed is true only on the frame the key goes down, so holding F2 toggles
            // once.
            debugRenderer = !debugRenderer;
        }

        return debugRenderer;
    }

    @Override
    protected BoxDebugRenderer createDebugRender() {
        return new BoxDebugRenderer(20000);
    }

    @Override
    protected LevelProvider getLevelProvider() {
        return ContextManager.getService(SpaceService.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Class<? extends AbstractGui>[] getGuis() {
        return new Class[]{
                EmptyGui.class,
                ShipGui.class,
                FruitGui.class,
                GameMenuGui.class,
                ControllsGui.class
        };
    }

    @Override
    protected InputProcessor getListener() {
        InputMultiplexer processor = new InputMultiplexer();

        InputProcessor listener = super.getListener();
        // The base listener is added first when present, so it sees events before the wheel
        // listener.
        if (listener != null) {
            processor.addProcessor(listener);
        }

        processor.addProcessor(new MouseWheelListener());

        return processor;
    }

    private class MouseWheelListener extends InputAdapter {
        @Override
        public boolean scrolled(float amountX, float amountY) {
            // The cast truncates toward zero, so a fractional scroll such as 0.5 becomes 0.
            // Returning false leaves the event marked as not handled.
            eventBusService.post(new MouseScroll((int) amountY));
            return false;
        }
    }
}
