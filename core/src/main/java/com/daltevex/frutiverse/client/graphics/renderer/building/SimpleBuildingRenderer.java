/*
 * Draws a building from two fraction-tinted sprites: a body that fades as hp drops and an opaque
 * outline drawn over it. Both are centred on the building and rotated with it.
 */
package com.daltevex.frutiverse.client.graphics.renderer.building;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.building.Building;

public class SimpleBuildingRenderer extends BuildingRenderer {

    protected Sprite outline;
    protected Sprite body;

    private final Vector2 pos = new Vector2();

    public SimpleBuildingRenderer(Building building, String outline, String body) {
        super(building);
        this.outline = createSprite(object, outline);
        this.body = createSprite(object, body);
    }

    @Override
    protected Sprite createSprite(Building building, String tex) {
        Sprite sprite = super.createSprite(building, tex);
        sprite.setColor(building.getFraction().getColor());
        return sprite;
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        pos.set(object.getPosition()).scl(getMToPx());

        renderBody(batch, pos, object.getAngle());

        outline.setOriginBasedPosition(pos.x, pos.y);
        outline.setRotation(object.getAngle());
        outline.draw(batch);
    }

    /**
     * Protected so that subclasses can change how the body is drawn while render still draws the
     * outline on top.
     */
    protected void renderBody(SpriteBatch batch, Vector2 pos, float angle) {
        // Alpha is current hp over starting hp: a building at half hp draws its body at 0.5
        // opacity, while the outline stays fully opaque.
        float alpha = (float) object.getHp() / object.getStartingHp();
        body.setAlpha(alpha);
        body.setOriginBasedPosition(pos.x, pos.y);
        body.setRotation(object.getAngle());
        body.draw(batch);
    }
}
