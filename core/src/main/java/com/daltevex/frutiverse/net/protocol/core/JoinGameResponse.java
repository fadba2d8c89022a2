/*
 * Join answer for a running game; unlike JoinGameFromLobby it also carries the system snapshot,
 * since the player never received EnterLobby.
 */
package com.daltevex.frutiverse.net.protocol.core;

import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.SolarSystemSnapshot;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Sent to a player joining a running game: the whole system and the player's own ship and fruit.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class JoinGameResponse {
    private SolarSystemSnapshot systemSnapshot;
    private ShipSnapshot shipSnapshot;
    private FruitSnapshot fruitSnaphost;
}
