/*
 * Client's join message to a game server: version, target server id and player name.
 */
package com.daltevex.frutiverse.net.protocol.core;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * First message a client sends to a game server.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class JoinGameRequest {
    /**
     * Client version; the server accepts only an exact match.
     */
    private String version;
    private String serverId;
    private String playerName;
}
