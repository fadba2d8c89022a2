/*
 * Draws a fraction base as a fraction-tinted outline with an hp bar under it, both placed at and
 * rotated with the building. The renderer itself supplies the bar's current and maximum values.
 */
package com.daltevex.frutiverse.client.graphics.renderer.building;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.gamecore.gui.component.ProgressBar;

public class FractionBaseRenderer extends BuildingRenderer implements ProgressBar.ValueProvider {

    private ProgressBar hpBar;
    private Sprite outline;

    private final Vector2 pos = new Vector2();

    public FractionBaseRenderer(Building building) {
        super(building);

        outline = createSprite(building, "textures/building/fraction_base.png");
        outline.setColor(building.getFraction().getColor());

        hpBar = new ProgressBar("textures/ui/progressbar/background.png", "textures/ui/progressbar/white.png",
                outline.getWidth() * 0.92f, outline.getHeight());
        hpBar.getForeground().setColor(building.getFraction().getColor());
        hpBar.getForeground().setOriginCenter();
        hpBar.getBackground().setOriginCenter();
        // Registered as the bar's value provider; getValue and getMaximum give the building's
        // current and starting hp.
        hpBar.setValueProvider(this);
    }

    @Override
    public void render(SpriteBatch batch, float timeStep) {
        pos.set(object.getPosition()).scl(getMToPx());

        hpBar.setPosition(pos.x, pos.y);
        hpBar.setRotation(object.getAngle());
        // Drawn before the outline so that the outline lies on top of the bar.
        hpBar.render(batch);

        outline.setOriginBasedPosition(pos.x, pos.y);
        outline.setRotation(object.getAngle());
        outline.draw(batch);
    }

    @Override
    public float getMaximum() {
        return object.getStartingHp();
    }

    @Override
    public float getValue() {
        return object.getHp();
    }

}
