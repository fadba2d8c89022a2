/*
 * Mutable holder for position, velocity, angle and angular velocity, with Lombok-generated
 * accessors, equality and builder.
 */
package com.daltevex.gamecore.world.object;

import com.badlogic.gdx.math.Vector2;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@Builder
@RequiredArgsConstructor
@AllArgsConstructor
public class ObjectLocation {
    /**
     * Copies the angles, but position and velocity are the object's cached vectors, not copies.
     */
    public static ObjectLocation forObject(GameObject go) {
        return ObjectLocation.builder()
                .position(go.getPosition())
                .velocity(go.getLinearVelocity())
                .angleRad(go.getAngleRad())
                .angularVel(go.getAngularVelocity())
                .build();
    }

    private Vector2 position;
    private Vector2 velocity;
    private float angleRad;
    private float angularVel;
}
