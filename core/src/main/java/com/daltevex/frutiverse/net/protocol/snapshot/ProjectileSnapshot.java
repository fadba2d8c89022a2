/*
 * Spawn message for a projectile: id, owner id, type and location.
 */
package com.daltevex.frutiverse.net.protocol.snapshot;

import com.daltevex.frutiverse.core.space.object.projectile.ProjectileType;
import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A fired projectile, sent once when it spawns. Like RocketSnapshot, it holds the ObjectLocation
 * directly.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ProjectileSnapshot {
    private long id;
    private long ownerId;
    private ProjectileType type;
    private ObjectLocation location;
}
