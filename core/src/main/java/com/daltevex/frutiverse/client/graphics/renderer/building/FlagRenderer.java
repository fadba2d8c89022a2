/*
 * Draws a flag building as a pole sprite plus a flag sprite drawn through a shared animated
 * shader, both fading as the building loses hp.
 */
package com.daltevex.frutiverse.client.graphics.renderer.building;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.graphics.shader.FlagShader;
import com.daltevex.frutiverse.core.space.object.building.Building;

public class FlagRenderer extends BuildingRenderer {

    private Sprite pole;
    private Sprite flag;
    private FlagShader shader = FlagShader.getInstance();
    /**
     * Running sum of timeStep values, passed to the shader as u_time to drive its animation.
     */
    private float time;

    private final Vector2 pos = new Vector2();

    FlagRenderer(Building building) {
        super(building);
        this.pole = createSprite(building, "textures/building/flagpole.png");

        float width = 3 * building.getWidth();

        this.flag = new Sprite(assetsService.getTexture(getFlagTexture()));
        // The flag is three times the building width long and half that tall: a width of 2 gives a
        // 6 by 3 metre flag.
        this.flag.setSize(width * getMToPx(), width / 2 * getMToPx());
        // The pivot sits on the flag's left edge, slightly above its bottom, so the flag hangs
        // from the pole position and rotates around it.
        this.flag.setOrigin(0, 0.2f * building.getWidth() * getMToPx());
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        time += timeStep;

        pos.set(object.getPosition()).scl(getMToPx());

        // The cast before dividing keeps the ratio from rounding to zero if hp is an integer: 30
        // of 120 hp gives alpha 0.25.
        float alpha = (float) object.getHp() / object.getStartingHp();

        pole.setOriginBasedPosition(pos.x, pos.y);
        pole.setRotation(object.getAngle());
        pole.setAlpha(alpha);
        pole.draw(batch);

        // setShader is called before the uniforms so that the flag shader is bound when they are
        // set; setShader(null) at the end flushes the flag with that shader and restores the
        // batch's default shader.
        batch.setShader(shader);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shader.setUniformf("u_resolution", flag.getWidth(), flag.getHeight());
        shader.setUniformf("u_time", time);
        shader.setUniformf("u_alpha", alpha);
        flag.setOriginBasedPosition(pos.x, pos.y);
        flag.setRotation(object.getAngle() - 90);
        flag.draw(batch);
        batch.setShader(null);
    }

    private String getFlagTexture() {
        // Returns null for any fraction other than pears or plums.
        switch (object.getFraction()) {
            case PEARS:
                return "textures/flag/pears.png";
            case PLUMS:
                return "textures/flag/plums.png";
        }

        return null;
    }
}
