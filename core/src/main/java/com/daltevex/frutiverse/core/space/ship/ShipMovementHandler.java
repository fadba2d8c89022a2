/*
 * Moves a ship one physics step at a time: handle() clears the reverse flag on forward thrust,
 * turns steering output into torque, swings the linear velocity with the ship's spin when the
 * engine is on, then applies either boost force or engine thrust. Controller updates and the two
 * setters only store a rotation target or an angular force, which rotate() reads on the next step.
 * The tempVel scratch vector is shared by rotateEngineThrust, thrust and applyBoost, so each of
 * them reloads it from the ship before use.
 */
package com.daltevex.frutiverse.core.space.ship;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.net.protocol.core.ControllerUpdate;
import com.daltevex.frutiverse.server.ai.ship.behavior.RotateToTarget;
import com.daltevex.gamecore.ai.Location;
import com.daltevex.gamecore.ai.steer.behavior.Rotate;
import com.daltevex.gamecore.ai.steer.behavior.StopRotation;
import com.daltevex.gamecore.world.object.VectorPositionProvider;

public class ShipMovementHandler {
    private final Ship ship;
    private Vector2 rotationTarget;
    private float angularForce;

    private RotateToTarget rotateToTarget;
    private Location targetLocation;
    private Rotate rotate;
    private StopRotation stopRotation;

    private boolean reverse = false;
    private Vector2 tempVel = new Vector2();

    public ShipMovementHandler(Ship ship) {
        this.ship = ship;
        targetLocation = new Location();
        targetLocation.setOrientation(ship.getAngleRad());
        // The three behaviors are built once on the ship's steerable and reused on every step;
        // only their target or force changes.
        rotateToTarget = new RotateToTarget(ship.getSteerable());
        rotateToTarget.setDecelerationRadius(0.5f);
        rotateToTarget.setAlignTolerance(0.00001f);
        stopRotation = new StopRotation(ship.getSteerable());
        rotate = new Rotate(ship.getSteerable());
    }


    public void handle(float timeStep) {
        handleReverseMode();
        rotate(timeStep);
        rotateEngineThrust(timeStep);
        applyBoost(timeStep);
        thrust(timeStep);
    }

    private void handleReverseMode() {
        if (ship.getThrust() > 0) {
            reverse = false;
        }
    }

    private void rotate(float timeStep) {

        // A fresh output is made each call, so angular starts at zero when neither input is set.
        SteeringAcceleration<Vector2> out = new SteeringAcceleration<>(new Vector2());
        // A rotation target wins over a manual angular force when both are set through the
        // setters.
        if (rotationTarget != null) {
            rotateToTarget.setTarget(new VectorPositionProvider(rotationTarget));
            rotateToTarget.calculateSteering(out);
        } else if (angularForce != 0) {
            rotate.setAngularForce(angularForce);
            rotate.calculateSteering(out);
        }

        // With no input, or a behavior that returned zero, stopRotation brakes the existing spin
        // so the ship does not keep turning.
        if (out.angular == 0) {
            stopRotation.calculateSteering(out);
        }

        ship.applyTorque(out.angular);
    }

    private void rotateEngineThrust(float timeStep) {
        if (!ship.isEngine()) {
            return;
        }
        // Example: an angular velocity of 2 rad/s and a step of 0.016 s rotate the velocity by
        // 0.032 rad, so the ship's momentum turns with its hull.
        float velRotation = ship.getAngularVelocity() * timeStep;
        tempVel.set(ship.getLinearVelocity());
        tempVel.rotateRad(velRotation);
        ship.setLinearVelocity(tempVel);
    }

    private void thrust(float timeStep) {
        // While boost is on, only applyBoost drives the ship and engine thrust is skipped.
        if (!ship.isEngine() || ship.isBoostEnabled()) {
            return;

        }

        float maxVel = ship.getMaxLinearSpeed();
        float thrust = ship.getThrust();
        float acceleration = 1.5f;
        float deceleration = 3f;

        tempVel.set(ship.getLinearVelocity());

        // setAngleRad keeps the length but drops the sign of maxVel * thrust, so reverse thrust
        // has to be flipped by PI afterwards.
        Vector2 desiredVel = new Vector2(maxVel * thrust, 0).setAngleRad(ship.getAngleRad());
        if (thrust < 0) {
            desiredVel.rotateRad(MathUtils.PI);
        }

        Vector2 velChange = desiredVel.cpy().sub(tempVel);
        // Speeding up is capped at 1.5 per second and slowing down at 3 per second; with a 0.1 s
        // step a speed-up changes velocity by at most 0.15.
        if (desiredVel.len() > tempVel.len()) {
            velChange.limit(acceleration * timeStep);
        } else {
            velChange.limit(deceleration * timeStep);
        }

        ship.setLinearVelocity(tempVel.add(velChange));
    }

    private void applyBoost(float timeStep) {
        if (!ship.isBoostEnabled()) {
            ship.getBoost().restoreEnergy(timeStep);
            return;
        }
        // Energy is drained before the force is applied, so a step that empties the boost disables
        // it and pushes no force.
        boolean depleted = ship.getBoost().drainEnergy(timeStep);
        if (depleted) {
            ship.getBoost().setEnabled(false);
            return;
        }

        float maxVel = ship.getMaxBoostSpeed();
        float boostForce = ship.getBoost().getForce();

        tempVel.set(ship.getLinearVelocity());

        Vector2 desiredVel = new Vector2(maxVel, 0).setAngleRad(ship.getAngleRad());
        Vector2 velChange = desiredVel.cpy().sub(tempVel);

        // The force grows with the gap between the boost speed along the heading and the current
        // velocity, and it goes through the physics body instead of setting the velocity.
        Vector2 force = velChange.scl(boostForce);
        ship.applyForceToCenter(force);
    }


    public void applyUpdate(ControllerUpdate update) {
        // Inputs are checked in the order target, left, right; each branch clears the other input
        // so rotate() sees at most one.
        if (update.isRotateToTarget()) {
            angularForce = 0;
            rotationTarget = update.getRotationTarget();
        } else if (update.isRotateLeft()) {
            // Left turns use a positive angular force and right turns the same magnitude negated.
            angularForce = ship.getMaxAngularAcceleration();
            rotationTarget = null;
        } else if (update.isRotateRight()) {
            angularForce = -ship.getMaxAngularAcceleration();
            rotationTarget = null;
        } else {
            rotationTarget = null;
            angularForce = 0;
        }
    }

    public void setRotationTarget(Vector2 rotationTarget) {
        this.rotationTarget = rotationTarget;
    }

    public void setAngularForce(float angularForce) {
        this.angularForce = angularForce;
    }
}
