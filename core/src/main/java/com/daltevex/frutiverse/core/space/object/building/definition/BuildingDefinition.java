/*
 * Base for per-building settings. Subclasses supply the collision shape and starting hit points.
 * They may override the no-op hooks to add weapons, extra fixtures or custom mass data, or change
 * the default density of 300.
 */
package com.daltevex.frutiverse.core.space.object.building.definition;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.daltevex.frutiverse.core.space.object.building.Building;

import java.util.List;
import java.util.Map;

public abstract class BuildingDefinition {
    /**
     * Subclasses pass these to PolygonShape.setAsBox or use them as vertex offsets, so they are
     * half extents: width 0.8 gives a 1.6-wide box.
     */
    protected final float width;
    protected final float height;

    public BuildingDefinition(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void createWeapons(Building building) {

    }

    public void createAdditionFixtures(List<FixtureDef> fixtureDefs, Map<FixtureDef, Object> fixtureData) {

    }

    public void alterMassData(Body body) {

    }

    public float getDensity() {
        return 300;
    }

    public abstract Shape getBuildingShape();
    public abstract long getStartingHp();
    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
