/*
 * Draws a planet as a gravity-field sprite plus a terrain outline that is pre-rendered into a 2048
 * by 2048 off-screen frame buffer and drawn as one sprite. Rebuilds are queued on an Updates list
 * at construction, on a PlanetVertices event with this planet's id, and on each window resize.
 * render executes the list before drawing, when it holds the batch that the rebuild must pause.
 * The renderer registers on the event bus when built and unregisters in dispose, which also
 * releases its own batch and frame buffer.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.space.object.ClientPlanet;
import com.daltevex.frutiverse.client.ui.event.WindowResize;
import com.daltevex.frutiverse.net.protocol.planet.PlanetVertices;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.graphics.renderer.AbstractRenderer;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.util.Updates;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PlanetRenderer extends AbstractRenderer<ClientPlanet> {
    private final EventBusService eventBusService;
    private final Updates updates = new Updates();
    private final SpriteBatch sb = new SpriteBatch();
    private final Vector2 tmpPos = new Vector2();
    private final FrameBuffer fbo;
    private final TextureRegion tr;
    private final int fboSize;
    private final float scale;
    private final Vector2 fboCenter;

    private Sprite outline;
    private Sprite sprite;

    private SpriteBatch batch;

    private Sprite gravity;

    public PlanetRenderer(ClientPlanet planet) {
        super(planet);
        this.eventBusService = ContextManager.getService(EventBusService.class);
        eventBusService.register(this);

        this.outline = new Sprite(assetsService.getTexture("textures/planet/outline.png"));
        fboSize = 2048;
        fboCenter = new Vector2(fboSize / 2f, fboSize / 2f);
        // Maps the gravity diameter in pixels onto the buffer width. Example: gravity radius 50 m
        // at 10 px per meter is 1000 px, so scale is 2048 / 1000 = 2.048.
        scale = fboSize / (2 * object.getGravityRadius() * getMToPx());
        fbo = new FrameBuffer(Pixmap.Format.RGBA8888, fboSize, fboSize, false);
        tr = new TextureRegion(fbo.getColorBufferTexture());
        // Frame buffer textures are stored bottom-up, so the region is flipped vertically to draw
        // upright.
        tr.flip(false, true);

        // Deferred rather than run here because createTexture needs the batch that only render
        // receives; sprite stays null until the first render executes this.
        updates.add(() -> createTexture(object.getVertices()));

        gravity = new Sprite(assetsService.getTexture("textures/planet/gravity.png"));

        setZIdx(15);
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        // Kept so createTexture can end and restart the caller's batch.
        this.batch = batch;
        updates.execute();
        tmpPos.set(object.getPosition()).scl(getMToPx());
        gravity.setSize(2 * object.getGravityRadius() * getMToPx(), 2 * object.getGravityRadius() * getMToPx());
        gravity.setOriginCenter();
        gravity.setRotation(object.getAngle());
        gravity.setOriginBasedPosition(tmpPos.x, tmpPos.y);
        gravity.draw(batch);

        sprite.setRotation(object.getAngle());
        sprite.setOriginBasedPosition(tmpPos.x, tmpPos.y);
        sprite.draw(batch);
    }

    @Subscribe
    public void onPlanetVertices(PlanetVertices pv) {
        // Events for other planets are ignored; for this planet the texture is rebuilt from the
        // vertices carried by the event, not the object's current ones.
        if (object.getId() != pv.getId()) {
            return;
        }
        updates.add(() -> createTexture(pv.getVertices()));
    }

    @Subscribe
    public void onWindowResize(WindowResize resize) {
        updates.add(() -> createTexture(object.getVertices()));
    }

    private void createTexture(List<Vector2[]> vertices) {
        // stop main renderer
        batch.end();

        fbo.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Configure Sprite Batch
        sb.getProjectionMatrix().setToOrtho2D(0, 0, fboSize, fboSize);
        // Draw Some Shapes
        sb.begin();
        for (Vector2[] part : vertices) {
            for (int i = 0; i < part.length; i++) {
                Vector2 vert1 = part[i].cpy();
                Vector2 vert2 = part[(i + 1) % part.length].cpy();
                // Vertices are in meters relative to the planet center; they become pixels, then
                // buffer pixels, then are shifted to the buffer center. Example: vertex (10, 0) at
                // 10 px per meter and scale 2.048 lands at x = 1024 + 204.8 = 1228.8.
                vert1.scl(getMToPx() * scale).add(fboCenter);
                vert2.scl(getMToPx() * scale).add(fboCenter);
                Vector2 v1 = vert2.cpy().sub(vert1);

                // Thickness is multiplied by scale so that, once the buffer sprite is shrunk back
                // by scale, the outline is 7 px thick on screen.
                float scaledOutlineThickness = 7 * scale;
                outline.setSize(v1.len(), scaledOutlineThickness);
                outline.setOrigin(0, scaledOutlineThickness / 2);
                outline.setRotation(v1.angle());
                outline.setOriginBasedPosition(vert1.x, vert1.y);
                outline.draw(sb);
            }
        }
        sb.end();
        fbo.end();

        sprite = new Sprite(tr);
        // fboSize / scale equals the gravity diameter in pixels, so the buffer maps back to world
        // scale and lines up with the gravity sprite. Every rebuild replaces the sprite, and
        // render must restart the main batch, which the next line does.
        sprite.setSize(fboSize / scale, fboSize / scale);
        sprite.setOriginCenter();

        // continue main renderer
        batch.begin();
    }

    @Override
    public void dispose() {
        // Besides the parent cleanup, this releases the batch and frame buffer created here and
        // stops event delivery to this renderer.
        super.dispose();
        sb.dispose();
        fbo.dispose();
        eventBusService.unregister(this);
    }
}
