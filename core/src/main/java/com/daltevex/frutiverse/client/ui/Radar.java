/*
 * Draws a minimap of the space level in the top-right corner of the screen. Each frame render
 * calls createRadarSprite, which centres an offscreen camera on the scaled game camera position,
 * clears a 512×512 frame buffer and draws rockets, suns, planets, asteroids, buildings and ships
 * into it, skipping anything outside the culling circle. render then draws the background, the
 * buffer's texture through the radar shader, and the border with the caller's GUI batch. Positions
 * and sizes go from metres to buffer units through getMToPx, which includes the buffer-to-screen
 * scale.
 */
package com.daltevex.frutiverse.client.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.controller.rocket.RocketControllerType;
import com.daltevex.gamecore.config.GameConstantsService;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.graphics.Shader;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.service.CameraService;

/**
 * Owns the frame buffer, its batch and the radar shader, which dispose releases; the icon textures
 * come from the assets service and are not disposed here.
 */
public class Radar implements Disposable {
    private final AssetsService assetsService;
    private final SpaceService spaceService;
    private final CameraService camService;
    private final GameConstantsService constantsService;

    private final FrameBuffer fbo;
    /**
     * Wraps the frame buffer's colour texture, so each frame's radar sprite is built from the same
     * region and shows whatever was last rendered into the buffer.
     */
    private final TextureRegion tr;
    private Sprite radarSprite;
    private final SpriteBatch batch = new SpriteBatch();
    private final Shader radarShader = new Shader("shaders/default.vert", "shaders/radar.frag");

    private final OrthographicCamera cam;
    /**
     * Camera zoom of 30 lets the 512-unit buffer show 512 × 30 = 15360 scaled units across; it is
     * also multiplied into rocket and ship icon sizes so those icons keep a fixed size on the
     * radar.
     */
    private float zoom = 30;
    private final int fboSize = 512;

    private final float size = UiConfig.radarSize;
    /**
     * Float division because size is a float: 512 / 300 ≈ 1.707 buffer pixels per screen pixel of
     * radar.
     */
    private final float scale = fboSize / size;
    private final Vector2 radarCenter = new Vector2();
    /**
     * Shared scratch vector that each draw method overwrites before testing range and placing its
     * sprite.
     */
    private final Vector2 tmpPos = new Vector2();

    private Sprite bcg;
    private Sprite border;
    private Sprite planet;
    private Sprite sun;
    private Sprite ship;
    private Sprite asteroid;
    private Sprite building;
    /**
     * One sprite per icon kind is reused for every object of that kind, so size, origin, colour
     * and rotation are set again before each draw.
     */
    private Sprite rocket;

    private float time;

    public Radar() {
        this.assetsService = ContextManager.getAssetsService();
        this.spaceService = ContextManager.getService(SpaceService.class);
        this.camService = ContextManager.getCameraService();
        this.constantsService = ContextManager.getConstantsService();

        this.fbo = new FrameBuffer(Pixmap.Format.RGBA8888, fboSize, fboSize, false);
        this.tr = new TextureRegion(fbo.getColorBufferTexture());
        this.tr.flip(false, true); //need it, cause on GPU frame buffer always upside down

        this.cam = new OrthographicCamera(fboSize, fboSize);

        this.bcg = new Sprite(assetsService.getTexture("textures/radar/background.png"));
        this.bcg.setSize(size, size);
        this.bcg.setOrigin(size, size);

        this.border = new Sprite(assetsService.getTexture("textures/radar/border.png"));
        this.border.setSize(size, size);
        this.border.setOrigin(size, size);

        planet = new Sprite(assetsService.getTexture("textures/radar/planet.png"));
        sun = new Sprite(assetsService.getTexture("textures/radar/sun.png"));
        ship = new Sprite(assetsService.getTexture("textures/radar/ship.png"));
        asteroid = new Sprite(assetsService.getTexture("textures/radar/asteroid.png"));
        building = new Sprite(assetsService.getTexture("textures/radar/building.png"));
        rocket = new Sprite(assetsService.getTexture("textures/radar/rocket.png"));
    }

    /**
     * Begins and ends guiBatch itself, so the caller must not have the batch open; time
     * accumulates into the shader's u_time.
     */
    public void render(SpriteBatch guiBatch, float timeStep) {
        time += timeStep;

        // Must run before the radar sprite is drawn: radarSprite is null until the first call and
        // is replaced every frame.
        createRadarSprite();

        guiBatch.begin();

        // render background
        bcg.setOriginBasedPosition(Gdx.graphics.getWidth() - UiConfig.margin, Gdx.graphics.getHeight() - UiConfig.margin);
        bcg.draw(guiBatch);

        // render radar sprite
        guiBatch.setShader(radarShader);
        // Switching shaders inside the batch flushes the background with the default shader first;
        // the uniforms are set after the switch so they go to the program the batch now uses.
        radarShader.setUniformf("u_resolution", size, size);
        radarShader.setUniformf("u_time", time);
        radarSprite.setSize(size, size);
        // An origin at (size, size) is the top-right corner, so with margin 10 in a 1920×1080
        // window the 300-pixel square spans x 1610–1910 and y 770–1070.
        radarSprite.setOrigin(size, size);
        radarSprite.setOriginBasedPosition(Gdx.graphics.getWidth() - UiConfig.margin, Gdx.graphics.getHeight() - UiConfig.margin);
        radarSprite.draw(guiBatch);
        // Restoring the default shader flushes the radar sprite with the radar shader, and the
        // border is drawn without it.
        guiBatch.setShader(null);

        border.setOriginBasedPosition(Gdx.graphics.getWidth() - UiConfig.margin, Gdx.graphics.getHeight() - UiConfig.margin);
        border.draw(guiBatch);

        guiBatch.end();
    }

    private void createRadarSprite() {
        radarCenter.set(camService.getPosition());
        // The camera position gets the same scale as object positions, so both share one
        // coordinate space.
        radarCenter.scl(scale);

        fbo.begin();
        // Cleared to fully transparent so buffer areas with no icon let the background show
        // through.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Must follow the radarCenter update so the offscreen camera is centred on this frame's
        // position.
        updateCamera();

        batch.begin();

        // Later draws land on top, so rockets are lowest and ships are drawn over everything else.
        drawRockets();
        drawSuns();
        drawPlanets();
        drawAsteroids();
        drawBuildings();
        drawShips();

        batch.end();

        fbo.end();

        // Built after fbo.end so the region shows the completed frame.
        radarSprite = new Sprite(tr);
    }

    private void drawRockets() {
        spaceService.getLevel().forEachType(Rocket.class, r -> {
            tmpPos.set(r.getPosition()).scl(getMToPx());
            if (isOutOfRange(tmpPos, 1f)) {
                return;
            }

            float size;
            if (r.getType() == RocketControllerType.INTERPLANETARY) {
                rocket.setColor(r.getFraction().getColor());
                size = 0.04f;
            } else {
                rocket.setColor(Color.valueOf("d74d52ff"));
                size = 0.03f;
            }
            // Interplanetary rockets: 0.04 m × 2 × 30 zoom = 2.4 m worth of buffer units, which
            // the camera zoom shrinks back to a fixed icon size.
            rocket.setSize(size * getMToPx() * 2 * zoom, size * getMToPx() * 2 * zoom);
            // setOriginCenter uses the current width and height, so it has to follow setSize.
            rocket.setOriginCenter();
            rocket.setOriginBasedPosition(tmpPos.x, tmpPos.y);
            rocket.setRotation(r.getAngle());
            rocket.draw(batch);
        });
    }

    private void drawSuns() {
        spaceService.getLevel().forEachSun(s -> {
            tmpPos.set(s.getPosition()).scl(getMToPx());
            if (isOutOfRange(tmpPos, s.getRadius() * 2f)) {
                return;
            }

            // Suns and planets use their true scaled diameter without the zoom factor, so they
            // appear at map scale on the radar.
            sun.setSize(s.getRadius() * getMToPx() * 2, s.getRadius() * getMToPx() * 2);
            sun.setOriginCenter();
            sun.setOriginBasedPosition(tmpPos.x, tmpPos.y);
            sun.draw(batch);
        });
    }

    private void drawPlanets() {
        spaceService.getLevel().forEachPlanet(this::drawPlanet);
    }

    private void drawPlanet(Planet p) {
        tmpPos.set(p.getPosition()).scl(getMToPx());
        if (isOutOfRange(tmpPos, p.getRadius() * 2f)) {
            return;
        }

        planet.setColor(Color.valueOf("314472ff"));
        planet.setSize(p.getRadius() * getMToPx() * 2, p.getRadius() * getMToPx() * 2);
        planet.setOriginCenter();
        planet.setOriginBasedPosition(tmpPos.x, tmpPos.y);
        planet.draw(batch);
    }

    private void drawAsteroids() {
        spaceService.getLevel().forEachAsteroid(this::drawAsteroid);
    }

    private void drawAsteroid(Asteroid a) {
        tmpPos.set(a.getPosition()).scl(getMToPx());
        // Area is clamped to 1.5–2.5 and doubled, so an area of 4 gives 5 m and an area of 0.3
        // gives 3 m, then converted to buffer units.
        float astSize = MathUtils.clamp(a.getTotalArea(), 1.5f, 2.5f) * getMToPx() * 2f;
        if (isOutOfRange(tmpPos, astSize * 2)) {
            return;
        }

        asteroid.setSize(astSize, astSize);
        asteroid.setOriginCenter();
        asteroid.setOriginBasedPosition(tmpPos.x, tmpPos.y);
        asteroid.draw(batch);
    }

    private void drawBuildings() {
        spaceService.getLevel().forEachBuilding(this::drawBuilding);
    }

    private void drawBuilding(Building b) {
        tmpPos.set(b.getPosition()).scl(getMToPx());
        if (isOutOfRange(tmpPos, 2f)) {
            return;
        }

        // Every building gets the same 1.5 × 2 = 3 m icon, whatever its real size.
        float buildingSize = 1.5f * getMToPx() * 2f;

        building.setColor(b.getFraction().getColor());
        building.setSize(buildingSize, buildingSize);
        building.setOriginCenter();
        building.setOriginBasedPosition(tmpPos.x, tmpPos.y);
        building.setRotation(b.getAngle());
        building.draw(batch);
    }

    private void drawShips() {
        spaceService.getLevel().forEachShip(this::drawShip);
    }

    private void drawShip(Ship s) {
        // The player's own ship is left out while it is piloted, and respawning ships are shown
        // only to their own fraction.
        if (s.equals(spaceService.getPlayerShip()) && s.hasPilot()) {
            return;
        }
        if (s.isRespawning() && s.getFraction() != spaceService.getPlayerFraction()) {
            return;
        }

        tmpPos.set(s.getPosition()).scl(getMToPx());
        if (isOutOfRange(tmpPos, 1)) {
            return;
        }

        ship.setColor(s.getFraction().getColor());
        // 0.2 m × 30 zoom gives a fixed-size icon after the camera zoom, like rockets.
        ship.setSize(0.2f * getMToPx() * zoom, 0.2f * getMToPx() * zoom);
        ship.setRotation(s.getAngle());
        ship.setOriginCenter();
        ship.setOriginBasedPosition(tmpPos.x, tmpPos.y);
        ship.draw(batch);
    }

    private boolean isOutOfRange(Vector2 pos, float radiusM) {
        // Half the visible width is 512 × 30 × 0.5 = 7680 units; an object is skipped when its
        // distance minus its radius exceeds that, so the culling circle fits inside the square
        // view and the corners stay empty.
        return pos.dst(radarCenter) - radiusM * getMToPx() > fboSize * zoom * 0.5f;
    }

    private void updateCamera() {
        cam.zoom = zoom;
        cam.position.x = radarCenter.x;
        cam.position.y = radarCenter.y;
        cam.update();

        batch.setProjectionMatrix(cam.combined);
    }

    private float getMToPx() {
        // Converts metres to buffer units: the game's metre-to-pixel factor times the ≈1.707 radar
        // scale.
        return constantsService.getMToPx() * scale;
    }

    @Override
    public void dispose() {
        batch.dispose();
        fbo.dispose();
        radarShader.dispose();
    }
}
