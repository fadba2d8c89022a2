/*
 * Server debug screen. Each frame it clears, moves the camera from the keyboard, draws the solar
 * system's physics debug view scaled to pixels, draws debug points as yellow squares and rays as
 * red lines, and then renders ServerGui. Points and rays sit in static sets that other code fills
 * or clears through the static methods. Each set is locked both while it is changed and while it
 * is drawn, so changes never overlap with iteration.
 */
package com.daltevex.frutiverse.server.ui.screen;

import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.ui.gui.ServerGui;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.gui.AbstractGui;
import com.daltevex.gamecore.screen.AbstractGameScreen;
import com.daltevex.gamecore.screen.BoxDebugRenderer;
import com.daltevex.gamecore.screen.KeyboardCameraMove;
import com.daltevex.gamecore.service.LevelProvider;
import com.daltevex.gamecore.utils.LoggerUtil;

import java.util.HashSet;
import java.util.Set;

public class ServerScreen
        extends AbstractGameScreen {

    private final SpaceService spaceService;

    private final ShapeRenderer shapeRenderer;

    private final KeyboardCameraMove cameraMove = new KeyboardCameraMove(4.0f, 0.1f);

    /**
     * Static, so every screen instance shares the same debug points and rays.
     */
    private static final Set<Vector2> points = new HashSet<>();

    private static final Set<Ray<Vector2>> rays = new HashSet<>();

    public ServerScreen(SpriteBatch guiBatch) {
        super(guiBatch);
        this.shapeRenderer = new ShapeRenderer();
        spaceService = ContextManager.getService(SpaceService.class);
    }

    @Override
    public void show() {
        super.show();
        camService.setZoom(0.71f);
    }

    @Override
    protected boolean debugRenderer() {
        return true;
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
        // Marked unchecked because Java cannot create a generic array directly.
        return new Class[]{ServerGui.class};
    }

    @Override
    public void render(float timeStep) {
        clearScreen();

        cameraMove.handle();

        SolarSystem level = spaceService.getLevel();
        // With no level, world drawing is skipped but the GUI still renders.
        if (level != null) {
            long s = System.currentTimeMillis();
            camService.updateCamera();
            // Scales the projection by the meters-to-pixels factor so the world, held in meters,
            // is drawn at pixel size.
            Matrix4 combined = camService.getProjectionMatrix()
                    .scale(constantsService.getMToPx(), constantsService.getMToPx(), 0f);

            level.debugRender(debugRenderer, combined);

            shapeRenderer.setProjectionMatrix(combined);
            // The lock covers begin through end, so a point cannot be added while the set is being
            // drawn.
            synchronized (points) {
                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                shapeRenderer.setColor(Color.YELLOW);
                // Each point becomes a 0.2 by 0.2 square in world units, centred on it.
                points.forEach(point ->
                        shapeRenderer.rect(point.x - 0.1f, point.y - 0.1f, 0.2f, 0.2f)
                );
                shapeRenderer.end();
            }
            synchronized (rays) {
                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.setColor(Color.RED);
                rays.forEach(ray -> shapeRenderer.line(ray.start, ray.end));
                shapeRenderer.end();
            }

            // The measured time starts before the camera update and covers all world drawing.
            LoggerUtil.debugPerformance("Render", s);
        }

        // The GUI is drawn last with its own batch, so it sits on top of the world view.
        guiBatch.begin();

        activeGui.render(guiBatch, timeStep);

        guiBatch.end();
    }

    public static void addPoint(Vector2 point) {
        synchronized (points) {
            points.add(point);
        }
    }

    public static void clearPoints() {
        synchronized (points) {
            points.clear();
        }
    }

    /**
     * The parameter shadows the field, so the field is named through the class; the rays are added
     * one by one under the lock.
     */
    public static void addRays(Ray<Vector2>[] rays) {
        synchronized (ServerScreen.rays) {
            for (int i = 0; i < rays.length; i++) {
                ServerScreen.rays.add(rays[i]);
            }
        }
    }

    public static void clearRays() {
        synchronized (rays) {
            rays.clear();
        }
    }
}
