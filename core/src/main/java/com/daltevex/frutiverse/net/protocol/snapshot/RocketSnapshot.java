/*
 * Copies a rocket's id, owner, fraction, hp, location and definition into a plain Lombok data
 * object through forRocket. The location and definition are kept as the rocket's getters return
 * them, with no conversion.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.object.projectile.RocketDefinition;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class RocketSnapshot {
    private long id;
    /**
     * The owner is held only as an id, not as an object.
     */
    private long ownerId;
    private Fraction fraction;
    private long hp;
    private ObjectLocation location;
    private RocketDefinition definition;

    public static RocketSnapshot forRocket(Rocket rocket) {
        return RocketSnapshot.builder()
                .id(rocket.getId())
                .ownerId(rocket.getOwnerId())
                .fraction(rocket.getFraction())
                .hp(rocket.getHp())
                .location(rocket.getLocation())
                .definition(rocket.getDefinition())
                .build();
    }
}
