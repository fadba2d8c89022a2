/*
 * Steering target that implements gdx-ai's Location for Vector2. vectorToAngle and angleToVector
 * are inverses, so an orientation turned into a vector and back gives the same angle.
 */
package com.daltevex.gamecore.ai;

import com.badlogic.gdx.math.Vector2;

/**
 * A position with an orientation in radians, used as a steering target. The angle conventions are
 * those of SteerableWrapper.
 */
public class Location implements com.badlogic.gdx.ai.utils.Location<Vector2> {

    private Vector2 position;
    private float orientation;

    public Location() {
        this(new Vector2());
    }

    /**
     * Keeps the given vector, so later changes to it move this location.
     */
    public Location(Vector2 position) {
        this.position = position;
    }

    @Override
    public Vector2 getPosition() {
        return position;
    }

    /**
     * Replaces the held vector, with the same sharing as the constructor.
     */
    public void setPosition(Vector2 position) {
        this.position = position;
    }

    @Override
    public float getOrientation() {
        return orientation;
    }

    @Override
    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    @Override
    public float vectorToAngle(Vector2 vector) {
        // Angle of the vector from the positive x axis in radians: (0, 1) gives pi/2.
        return vector.angleRad();
    }

    @Override
    public Vector2 angleToVector(Vector2 outVector, float angle) {
        // Unit vector for the angle, the inverse of vectorToAngle.
        outVector.x = (float) Math.cos(angle);
        outVector.y = (float) Math.sin(angle);
        return outVector;
    }

    @Override
    public com.badlogic.gdx.ai.utils.Location<Vector2> newLocation() {
        // gdx-ai asks for new locations through this; each starts at a new zero vector with
        // orientation 0.
        return new Location();
    }
}
