/*
 * Defines a 1.5 by 1.5 box building with 100_000 hit points that receives one RocketSiloLauncher
 * through createWeapons. With the default density of 300, its mass is 300 × 2.25 = 675.
 */
package com.daltevex.frutiverse.core.space.object.building.definition;

import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.server.weapon.ammo.RocketSiloLauncher;

public class RocketSilo extends BuildingDefinition {
    public RocketSilo() {
        super(0.75f, 0.75f);
    }

    @Override
    public void createWeapons(Building building) {
        RocketSiloLauncher launcher = new RocketSiloLauncher();

        building.add(launcher);
    }

    @Override
    public long getStartingHp() {
        return 100_000;
    }

    @Override
    public Shape getBuildingShape() {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width, height);
        return shape;
    }
}
