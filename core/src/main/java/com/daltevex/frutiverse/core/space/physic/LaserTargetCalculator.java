/*
 * Casts a ray from a start point toward an aim point, capped at a maximum range, and returns the
 * nearest solid object hit with its hit point, or null if nothing is hit. The callback skips
 * sensors and ship bumpers and shortens the ray to each accepted hit, so the last stored hit is
 * the closest one.
 */
package com.daltevex.frutiverse.core.space.physic;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.RayCaster;

public class LaserTargetCalculator {

    private final RayCaster rayCaster;

    public LaserTargetCalculator(RayCaster rayCaster) {
        this.rayCaster = rayCaster;
    }

    public LaserHit calculate(Vector2 from, Vector2 to, float range) {
        // Caps the aim at range from the start, e.g. from (0,0) toward (10,0) with range 4 gives a
        // ray end of (4,0); closer aims are left unchanged.
        Vector2 delta = to.cpy().sub(from);
        delta.limit(range);
        Vector2 target = from.cpy().add(delta);
        FireCallback fire = new FireCallback();
        rayCaster.rayCast(fire, from, target);
        if (fire.object != null) {
            return new LaserHit(fire.object, fire.point);
        }
        return null;
    }

    private class FireCallback implements RayCastCallback {

        private GameObject object;
        private Vector2 point;

        /**
         * Returning -1 makes Box2D ignore the fixture and continue; returning fraction clips the
         * ray at this hit, so any later report is closer.
         */
        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            GameObject object = (GameObject) fixture.getBody().getUserData();
            if (fixture.isSensor()) {
                return -1;
            }

            if (object.hasObjectType(Ship.class) && fixture.getUserData() == Ship.FixtureType.BUMPER) {
                return -1;
            }
            this.object = object;
            // Copied so the stored hit does not share the callback's vector.
            this.point = point.cpy();

            return fraction;
        }
    }
}
