/*
 * Turns a steerable to a stored angle with ReachOrientation. Each steering call copies the stored
 * angle into the internal Location target first, so the latest value from setDesiredAngleRad is
 * used; it is 0 until one is set.
 */
package com.daltevex.frutiverse.server.ai.ship.behavior;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.behaviors.ReachOrientation;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.gamecore.ai.Location;

public class RotateToAngle extends ReachOrientation<Vector2> {
    private float desiredAngleRad;

    public RotateToAngle(Steerable<Vector2> owner) {
        super(owner, new Location());
    }

    @Override
    protected SteeringAcceleration<Vector2> calculateRealSteering(SteeringAcceleration<Vector2> steering) {
        getTarget().setOrientation(desiredAngleRad);
        return super.calculateRealSteering(steering);
    }

    public void setDesiredAngleRad(float desiredAngleRad) {
        this.desiredAngleRad = desiredAngleRad;
    }
}
