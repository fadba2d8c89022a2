/*
 * Base for screens that draw a level. Each frame it clears through the parent, steps the level
 * from the subclass's LevelProvider, and lets the camera service refresh the camera and registered
 * batches. It then draws the level with its own world batch, optionally draws debug shapes, and
 * finally draws the active GUI on the shared GUI batch. The camera is created here and handed to
 * the camera service, which keeps this screen's batch projection in step until dispose unregisters
 * it.
 */
package com.daltevex.gamecore.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.CameraService;
import com.daltevex.gamecore.service.LevelProvider;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.world.Level;

public abstract class AbstractGameScreen extends AbstractScreen {

    protected final LevelProvider levelProvider;

    protected OrthographicCamera cam;

    protected final SpriteBatch batch = new SpriteBatch();
    protected final BoxDebugRenderer debugRenderer;

    protected final GameConstantsService constantsService;
    protected final CameraService camService;

    public AbstractGameScreen(SpriteBatch guiBatch) {
        super(guiBatch);
        // getLevelProvider runs before the subclass constructor body and field initializers, so
        // implementations must not depend on subclass fields.
        this.levelProvider = getLevelProvider();
        this.constantsService = ContextManager.getConstantsService();
        this.camService = ContextManager.getCameraService();

        this.debugRenderer = createDebugRender();

        // Must come after camService is assigned, since createCamera hands the camera and the
        // batch to it.
        createCamera();
    }

    protected abstract LevelProvider getLevelProvider();

    @Override
    public void render(float timeStep) {
        super.render(timeStep);

        Level level = levelProvider.getLevel();
        // With no level, only the parent's clear and the GUI are drawn.
        if (level != null) {
            long start = System.currentTimeMillis();
            LoggerUtil.getPerformanceLogger().debug("Start");
            level.step(timeStep);
            long s = System.currentTimeMillis();

            camService.updateCamera();
            renderLevel(level, timeStep);

            // debugRenderer() returns false here, so a subclass has to override it to enable this
            // block.
            if (debugRenderer()) {
                // Multiplies the x and y axes by the getMToPx factor and sets z scale to 0 before
                // the level's debug shapes are drawn.
                Matrix4 combined = camService.getProjectionMatrix()
                        .scale(constantsService.getMToPx(), constantsService.getMToPx(), 0);
                level.debugRender(debugRenderer, combined);
            }
            LoggerUtil.debugPerformance(" render", s);
            LoggerUtil.debugPerformance("End", start);
        }

        renderGui(timeStep);
    }

    protected void renderGui(float timeStep) {
        guiBatch.begin();
        activeGui.render(guiBatch, timeStep);
        guiBatch.end();
    }

    protected void renderLevel(Level level, float timeStep) {
        level.render(batch, timeStep);
    }

    private void createCamera() {
        cam = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camService.setCamera(cam);
        camService.register(batch);
    }

    protected boolean debugRenderer() {
        return false;
    }

    protected Vector2 getCameraPosition() {
        return camService.getPosition();
    }

    protected BoxDebugRenderer createDebugRender() {
        return new BoxDebugRenderer();
    }

    @Override
    public void dispose() {
        camService.unregister(batch);
        super.dispose();
    }
}
