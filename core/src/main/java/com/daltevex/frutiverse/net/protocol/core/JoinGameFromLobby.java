/*
 * Lobby-to-game start message with the player's own ship and fruit snapshots.
 */
package com.daltevex.frutiverse.net.protocol.core;

import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sent to each lobby player when the game starts: the player's own ship and fruit. The system
 * itself was already sent with EnterLobby.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class JoinGameFromLobby {
    private ShipSnapshot shipSnapshot;
    private FruitSnapshot fruitSnaphost;
}
