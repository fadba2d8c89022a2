/*
 * Plain Lombok data object carrying a game-creation request, filled by builder or constructors;
 * nothing here checks values.
 */
package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request to create a new game
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
public class CreateGameRequest {
    private String serverId;
    private String playerName;
    private int maxPlayers;
}
