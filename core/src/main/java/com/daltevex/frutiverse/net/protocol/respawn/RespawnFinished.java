/*
 * Respawn end message with the object id and its final location.
 */
package com.daltevex.frutiverse.net.protocol.respawn;

import com.daltevex.gamecore.world.object.ObjectLocation;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The object with this id has finished respawning, at the given location.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RespawnFinished {
    private long id;
    private ObjectLocation location;
}
