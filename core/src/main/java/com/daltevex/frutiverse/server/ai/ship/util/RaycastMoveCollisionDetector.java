/*
 * Casts a movement ray through the physics world and reports where it first hits solid geometry,
 * skipping sensors, projectiles, rockets and ships. findCollision resets the inner callback's
 * flag, stores the caller's Collision in a field and hands the callback to the RayCaster. The
 * callback writes the hit point and normal into that field and ends the cast. The flag and output
 * target are instance fields shared by every call, so one cast must finish before the next begins.
 */
package com.daltevex.frutiverse.server.ai.ship.util;

import com.badlogic.gdx.ai.utils.Collision;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.RaycastCollisionDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.RayCaster;

/**
 * Detects collision between movement ray and walls, obstacles etc. but ignores sensors, ships and projectiles.
 */
public class RaycastMoveCollisionDetector implements RaycastCollisionDetector<Vector2> {

    private final RayCaster rayCaster;
    private final CollisionCallback callback;
    /**
     * Scratch target for collides(), whose callers only need the yes/no answer and not the point
     * or normal.
     */
    private final Collision<Vector2> dumpCollision = new Collision<>(new Vector2(), new Vector2());
    /**
     * Set before each cast so the callback knows which Collision to fill; it is left pointing at
     * the last caller's object afterwards.
     */
    private Collision<Vector2> outputCollision;

    public RaycastMoveCollisionDetector(RayCaster rayCaster) {
        this.rayCaster = rayCaster;
        this.callback = new CollisionCallback();
    }

    @Override
    public boolean collides(Ray<Vector2> ray) {
        return findCollision(dumpCollision, ray);
    }

    @Override
    public boolean findCollision(Collision<Vector2> outputCollision, Ray<Vector2> inputRay) {
        callback.collided = false;

        // A ray whose start and end match within 1e-6 is not cast at all, and the method returns
        // false because the flag was just reset.
        if (!inputRay.start.epsilonEquals(inputRay.end, 1e-06f)) {
            this.outputCollision = outputCollision;
            rayCaster.rayCast(callback, inputRay.start, inputRay.end);
        }

        return callback.collided;
    }

    private class CollisionCallback implements RayCastCallback {

        private boolean collided;

        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            // Assumes every body the ray can touch carries a GameObject as user data.
            GameObject go = (GameObject) fixture.getBody().getUserData();
            if (fixture.isSensor()) {
                return -1;
            }

            if (go.hasObjectType(Projectile.class, Rocket.class)) {
                return -1;
            }

            if (go.hasObjectType(Ship.class)) {
                return -1;
            }

            outputCollision.set(point, normal);
            collided = true;
            return 0;
        }
    }
}
