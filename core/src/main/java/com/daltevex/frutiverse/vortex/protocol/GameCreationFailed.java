/*
 * Cluster answer naming the game that could not be created.
 */
package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Informs that the game with the given ID could not be created
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class GameCreationFailed {
    private String serverId;
}
