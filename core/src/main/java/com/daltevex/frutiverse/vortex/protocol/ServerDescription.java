package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Server description
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
public class ServerDescription {
    /**
     * ID of the specific game server
     */
    private String serverId;

    /**
     * URL of given game server
     */
    private String serverUrl;

    /**
     * Port number at which the game server can be reached.
     */
    private int port;
    /**
     * Current player count and the server's limit; nothing here keeps players at or below
     * maxPlayers.
     */
    private int players;
    private int maxPlayers;
}
