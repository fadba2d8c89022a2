/*
 * Rope spawn message; the rope's own id is what HookRopeRemove later names.
 */
package com.daltevex.frutiverse.net.protocol.hook;

import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A rope of the given id between two hooks, both owned by ownerId, each with its id and location.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class HookRopeSpawn {
    private long id;
    private long ownerId;
    /**
     * Id and location of the first hook; the second pair follows.
     */
    private long mainId;
    private ObjectLocation mainLocation;
    private long secondId;
    private ObjectLocation secondLocation;
}
