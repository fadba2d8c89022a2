/*
 * Lombok-generated data holder for a rocket's size, explosion radius, hp, steering limiter and
 * controller type, which Rocket copies in its constructor; fields left unset on the builder keep 0
 * or null.
 */
package com.daltevex.frutiverse.core.space.object.projectile;

import com.daltevex.frutiverse.server.controller.rocket.RocketControllerType;
import com.daltevex.gamecore.ai.SteerableLimiter;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RocketDefinition {
    private float width;
    private float height;

    private float explosionRadius;

    private long hp;

    private SteerableLimiter limiter;

    private RocketControllerType type;
}
