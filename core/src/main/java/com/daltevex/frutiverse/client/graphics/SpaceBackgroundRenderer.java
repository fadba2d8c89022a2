/*
 * Draws an animated space backdrop as two shader passes, a background and then stars, over one
 * square sprite centered on a point given by a BackgroundPositionProvider. Each render call adds
 * the step to a running time and reads position, zoom and rotation from the provider. It then
 * sizes and turns the shared sprite, feeds the same uniforms to each shader, and draws the sprite
 * once per shader between a single begin and end. By default the provider follows the camera
 * service.
 */
package com.daltevex.frutiverse.client.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.graphics.Shader;
import com.daltevex.gamecore.service.AssetsService;
import com.daltevex.gamecore.service.CameraService;

public class SpaceBackgroundRenderer implements Disposable {

    private final AssetsService assetsService = ContextManager.getAssetsService();

    private final BackgroundPositionProvider positionProvider;

    private Shader background;
    private Shader stars;

    private Sprite sprite;

    /**
     * Sum of every timeStep passed to render, sent to both shaders as u_time; nothing here resets
     * it.
     */
    private float time;

    public SpaceBackgroundRenderer() {
        this(new CameraPositionProvider());
    }

    public SpaceBackgroundRenderer(BackgroundPositionProvider positionProvider) {
        this.positionProvider = positionProvider;
        this.background = new Shader("shaders/default.vert", "shaders/space_background.frag");
        this.stars = new Shader("shaders/default.vert", "shaders/space_stars.frag");

        sprite = new Sprite(assetsService.getTexture("gamecore/textures/square.png"));
    }

    @Override
    public void dispose() {
        background.dispose();
        stars.dispose();
    }

    public void render(SpriteBatch batch, float timeStep) {
        time += timeStep;

        Vector2 camPos = positionProvider.getPosition();
        float zoom = positionProvider.getZoom();

        batch.begin();

        batch.setShader(background);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_BLEND_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Both sides use the screen width times zoom, so the sprite stays square; a width of 1280
        // and zoom 2 give 2560 by 2560.
        sprite.setSize(Gdx.graphics.getWidth()*zoom, Gdx.graphics.getWidth()*zoom);
        sprite.setOriginCenter();
        // Centering the origin first makes the next call place the sprite's center on camPos and
        // makes the rotation turn it about that center.
        sprite.setOriginBasedPosition(camPos.x, camPos.y);
        sprite.setRotation(positionProvider.getRotation());
        background.setUniformf("u_position", camPos);
        background.setUniformf("u_resolution", sprite.getWidth(), sprite.getHeight());
        background.setUniformf("u_zoom", zoom);
        background.setUniformMatrix("u_projTrans", batch.getProjectionMatrix());
        background.setUniformi("u_texture", 0);
        background.setUniformf("u_time", time);
        // The provider reports degrees for Sprite.setRotation, so the shader gets radians back
        // through degRad.
        background.setUniformf("u_angle", positionProvider.getRotation()*MathUtils.degRad);
        sprite.draw(batch);

        // Switching shader while the batch is drawing binds the stars program, so the uniforms
        // below reach it; the same sprite is then drawn again after the background.
        batch.setShader(stars);

        stars.setUniformf("u_position", camPos);
        stars.setUniformf("u_resolution", sprite.getWidth(), sprite.getHeight());
        stars.setUniformf("u_zoom", zoom);
        stars.setUniformMatrix("u_projTrans", batch.getProjectionMatrix());
        stars.setUniformi("u_texture", 0);
        stars.setUniformf("u_time", time);
        stars.setUniformf("u_angle", positionProvider.getRotation()*MathUtils.degRad);
        sprite.draw(batch);
        batch.end();
        // Null restores the batch's default shader for whoever draws with it next.
        batch.setShader(null);
    }

    private static class CameraPositionProvider implements BackgroundPositionProvider {

        private final CameraService camService = ContextManager.getCameraService();

        @Override
        public Vector2 getPosition() {
            return camService.getPosition();
        }

        @Override
        public float getZoom() {
            return camService.getZoom();
        }

        @Override
        public float getRotation() {
            // The camera service gives radians, while the interface hands out degrees.
            return camService.getRotationRad()*MathUtils.radDeg;
        }
    }

    /**
     * Position becomes the sprite's center, zoom scales its size, and rotation is in degrees.
     */
    public interface BackgroundPositionProvider {
        Vector2 getPosition();
        float getZoom();
        float getRotation();
    }
}
