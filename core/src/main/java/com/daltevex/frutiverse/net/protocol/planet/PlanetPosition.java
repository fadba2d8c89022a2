/*
 * Network message holding a planet id and an ObjectLocation. The position, velocity, angle and
 * angular-velocity accessors read and write straight through to that location, so they all act on
 * one shared object.
 */
package com.daltevex.frutiverse.net.protocol.planet;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlanetPosition {

    private long id;
    private ObjectLocation location;

    /**
     * Takes the id from the planet and builds its location with ObjectLocation.forObject.
     */
    public static PlanetPosition forPlanet(Planet planet) {
        return builder().id(planet.getId()).location(ObjectLocation.forObject(planet)).build();
    }

    // Delegates to the wrapped location
    public Vector2 getPosition() {
        // Every delegating accessor needs location to be set first: after the no-args constructor
        // it is null, and the call throws NullPointerException.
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
