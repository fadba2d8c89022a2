/*
 * Respawn start message with the object id and the spawn location.
 */
package com.daltevex.frutiverse.net.protocol.respawn;

import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The object with this id starts respawning at the given location.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RespawnStart {
    private long id;
    private ObjectLocation location;
}
