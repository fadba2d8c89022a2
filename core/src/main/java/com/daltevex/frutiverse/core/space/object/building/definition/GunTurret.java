/*
 * Defines a triangular turret with 200_000 hit points that gets one TurretGun and a large circular
 * sensor fixture for detecting targets.
 */
package com.daltevex.frutiverse.core.space.object.building.definition;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.server.weapon.ammo.TurretGun;

import java.util.List;
import java.util.Map;

public class GunTurret extends BuildingDefinition {
    public GunTurret() {
        super(0.5f, 0.5f);
    }

    @Override
    public long getStartingHp() {
        return 200_000;
    }

    @Override
    public void createWeapons(Building building) {
        TurretGun weapon = new TurretGun();

        building.add(weapon);
    }

    @Override
    public void createAdditionFixtures(List<FixtureDef> fixtureDefs, Map<FixtureDef, Object> fixtureData) {
        // Radius 12 is far beyond the 0.5 half-width of the hull, so the sensor covers a wide area
        // around the turret.
        CircleShape shape = new CircleShape();
        shape.setRadius(12f);;

        // sensor fixture that detects targets in range
        FixtureDef range = new FixtureDef();
        range.shape = shape;
        // As a sensor it reports overlaps without collision response, so bodies entering range do
        // not push the turret.
        range.isSensor = true;
        range.filter.categoryBits = 512;
        range.filter.maskBits = 146;

        fixtureDefs.add(range);
    }

    @Override
    public Shape getBuildingShape() {
        PolygonShape shape = new PolygonShape();
        // The apex sits 0.707 × 0.5 ≈ 0.354 above the origin, and the base corners are at (±0.5,
        // -0.5).
        shape.set(new Vector2[]{new Vector2(0f, 0.707f * height), new Vector2(-width, -height), new Vector2(width, -height)});
        return shape;
    }
}
