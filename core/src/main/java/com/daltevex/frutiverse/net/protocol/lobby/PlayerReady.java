/*
 * Lobby message setting the ready flag of one player.
 */
package com.daltevex.frutiverse.net.protocol.lobby;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The lobby player with this id is ready, or no longer ready.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlayerReady {
    private int id;
    private boolean ready;
}
