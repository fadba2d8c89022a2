/*
 * Cluster answer to a create request: server id, port and player limit.
 */
package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sent by a cluster when the game server it was asked for has started
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class GameCreated {
    private String serverId;
    /**
     * Port number at which the game server can be reached.
     */
    private int port;
    private int maxPlayers;
}
