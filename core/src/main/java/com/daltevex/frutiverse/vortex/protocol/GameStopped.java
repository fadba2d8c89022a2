/*
 * Cluster message naming the game server that has stopped.
 */
package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sent by a cluster when the game server with the given ID has stopped
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class GameStopped {
    private String serverId;
}
