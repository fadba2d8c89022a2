/*
 * Defines a 1.6 by 0.8 box building with 400_000 hit points, the default density of 300 and none
 * of the optional hooks.
 */
package com.daltevex.frutiverse.core.space.object.building.definition;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

public class FractionBase extends BuildingDefinition {
    public FractionBase() {
        super(0.8f, 0.4f);
    }

    @Override
    public long getStartingHp() {
        return 400_000;
    }

    @Override
    public Shape getBuildingShape() {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width, height);
        return shape;
    }
}
