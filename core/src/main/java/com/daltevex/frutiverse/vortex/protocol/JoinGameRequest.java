/*
 * Vortex request naming the game to join.
 */
package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Request to join the game with the given ID
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class JoinGameRequest {
    private String serverId;
}
