/*
 * Position message for one asteroid: its ID, a desired distance and an ObjectLocation, built from
 * an Asteroid by forAsteroid. The position, velocity, angle and angular velocity accessors all
 * forward to the held ObjectLocation. They therefore throw NullPointerException while location is
 * null, as after the no-args constructor.
 */
package com.daltevex.frutiverse.net.protocol.asteroid;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AsteroidPosition {
    private long id;
    private float desiredDst;
    private ObjectLocation location;

    public static AsteroidPosition forAsteroid(Asteroid go) {
        return builder()
                .id(go.getId())
                .desiredDst(go.getDesiredDst())
                .location(go.getLocation())
                .build();
    }

    public Vector2 getPosition() {
        return getLocation().getPosition();
    }

    public Vector2 getVelocity() {
        return getLocation().getVelocity();
    }

    public float getAngleRad() {
        return getLocation().getAngleRad();
    }

    public float getAngularVel() {
        return getLocation().getAngularVel();
    }

    /**
     * These setters change the held ObjectLocation through its own setters instead of replacing
     * the location field.
     */
    public void setPosition(Vector2 position) {
        getLocation().setPosition(position);
    }

    public void setVelocity(Vector2 velocity) {
        getLocation().setVelocity(velocity);
    }

    public void setAngleRad(float angleRad) {
        getLocation().setAngleRad(angleRad);
    }

    public void setAngularVel(float angularVel) {
        getLocation().setAngularVel(angularVel);
    }
}
