package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Information about the count of players on a certain server
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class PlayersCount {
    /**
     * Names the server that the two counts below belong to.
     */
    private String serverId;
    private int players;
    private int maxPlayers;
}
