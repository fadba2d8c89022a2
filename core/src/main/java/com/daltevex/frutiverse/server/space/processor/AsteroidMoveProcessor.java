/*
 * Steers asteroids into circular orbits about the origin. The asteroid list is kept in sync with
 * the physics world through the added and removed callbacks. Each step applies a tangential force
 * and a radial force to every asteroid that has no contacts.
 */
package com.daltevex.frutiverse.server.space.processor;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.gamecore.world.DefaultLevel;

import java.util.ArrayList;

public class AsteroidMoveProcessor implements Processor, DefaultLevel.PhysicWorldCallback<Asteroid> {

    private final ArrayList<Asteroid> asteroids = new ArrayList<>();
    private int idx = 0;
    private Vector2 tempPos = new Vector2();
    private Vector2 tempVel = new Vector2();

    @Override
    public void execute(float timeStep) {
        for (Asteroid asteroid : asteroids) {
            calculateMove(asteroid);
        }
    }

    public void calculateMove(Asteroid asteroid) {
        // Asteroids touching something are left to the collision physics.
        if (asteroid.hasContacts()) {
            return;
        }

        tempPos.set(asteroid.getPosition());
        tempVel.set(asteroid.getLinearVelocity());
        float dst = tempPos.len();
        float desiredDst = asteroid.getDesiredDst();

        // The target velocity is tangent to the position: the position direction rotated 90
        // degrees counterclockwise, with the asteroid's orbital speed as its length.
        Vector2 desiredVel = new Vector2(asteroid.getVelocity(), 0).setAngleRad(tempPos.angleRad()).rotate90(1);

        // The velocity error is multiplied by 2 and by the mass, so heavier asteroids get
        // proportionally more force.
        Vector2 linear = desiredVel.sub(tempVel).scl(2).scl(asteroid.getMass());
        asteroid.applyForceToCenter(linear);

        // Radial correction: e.g. desired distance 10, actual distance 8 and mass 3 give a force
        // of 6 pointing outward. When the asteroid is too far out, the length is negative and the
        // force pulls inward.
        float dstDelta = desiredDst - dst;
        Vector2 force = new Vector2(dstDelta, 0).scl(asteroid.getMass());
        force.rotateRad(tempPos.angleRad());
        asteroid.applyForceToCenter(force);
    }

    @Override
    public Class<Asteroid> getType() {
        return Asteroid.class;
    }

    @Override
    public void added(Asteroid go) {
        asteroids.add(go);
    }

    @Override
    public void removed(Asteroid go) {
        asteroids.remove(go);
    }

    @Override
    public void dispose() {
        asteroids.clear();
    }
}
