/*
 * Carries a repair spot's id and location, filled from a RepairSpot by the static factory. It
 * exposes the location's position, velocity, angle and angular velocity as if they were its own
 * properties. Lombok generates the id and location accessors, the constructors and the builder,
 * and the hand-written accessors read or write through the held location object.
 */
package com.daltevex.frutiverse.net.protocol.repairspot;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.gamecore.world.object.ObjectLocation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class RepairSpotPosition {

    public static RepairSpotPosition forRepairSpot(RepairSpot repairSpot) {
        return RepairSpotPosition.builder()
                .id(repairSpot.getId())
                .location(repairSpot.getLocation())
                .build();
    }

    private long id;
    private ObjectLocation location;

    /**
     * Each delegating accessor dereferences location, so after the no-argument constructor it
     * throws NullPointerException until a location is set.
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
