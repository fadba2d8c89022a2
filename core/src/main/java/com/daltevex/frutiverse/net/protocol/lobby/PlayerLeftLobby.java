/*
 * Lobby message removing the entry with this id.
 */
package com.daltevex.frutiverse.net.protocol.lobby;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The lobby player or bot with this id has left.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlayerLeftLobby {
    private int id;
}
