/*
 * Pairs an object's id with its ObjectLocation, filled from a GameObject by forObject. Its
 * accessors expose the location's position, velocity, angle and angular velocity as if they were
 * this class's own properties.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@FieldDefaults(level = AccessLevel.PRIVATE)
public class LocationSnapshot {
    long id;
    ObjectLocation location;

    public static LocationSnapshot forObject(GameObject go) {
        return LocationSnapshot.builder()
                .id(go.getId())
                .location(go.getLocation())
                .build();
    }

    /**
     * All eight delegating accessors dereference location. They throw NullPointerException on an
     * instance made by the no-arg constructor until a location is set.
     */
    public Vector2 getPosition() {
        return location.getPosition();
    }

    public Vector2 getVelocity() {
        return location.getVelocity();
    }

    public float getAngleRad() {
        return location.getAngleRad();
    }

    public float getAngularVel() {
        return location.getAngularVel();
    }

    /**
     * These setters write into the held ObjectLocation itself. Anything else holding that same
     * ObjectLocation sees the change.
     */
    public void setPosition(Vector2 position) {
        location.setPosition(position);
    }

    public void setVelocity(Vector2 velocity) {
        location.setVelocity(velocity);
    }

    public void setAngleRad(float angleRad) {
        location.setAngleRad(angleRad);
    }

    public void setAngularVel(float angularVel) {
        location.setAngularVel(angularVel);
    }
}
