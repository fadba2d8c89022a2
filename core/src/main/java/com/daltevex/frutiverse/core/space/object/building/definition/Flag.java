/*
 * Defines a thin bar-shaped building, 1.8 by 0.1, with 400_000 hit points and density 500, whose
 * centre of mass is moved to its left end.
 */
package com.daltevex.frutiverse.core.space.object.building.definition;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import java.util.List;
import java.util.Map;

public class Flag extends BuildingDefinition {
    public Flag() {
        super(0.9f, 0.05f);
    }

    @Override
    public Shape getBuildingShape() {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width, height);
        return shape;
    }

    @Override
    public long getStartingHp() {
        return 400_000;
    }

    @Override
    public void createAdditionFixtures(List<FixtureDef> fixtureDefs, Map<FixtureDef, Object> fixtureData) {

    }

    @Override
    public float getDensity() {
        return 500;
    }

    @Override
    public void alterMassData(Body body) {
        MassData old = body.getMassData();
        MassData mass = new MassData();

        mass.center.set(-width, 0);
        mass.mass = old.mass;
        mass.I = 2 + mass.mass * mass.center.cpy().dot(mass.center);

        body.setMassData(mass);
    }
}
