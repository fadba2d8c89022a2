/*
 * Broadcast carrying the new player's ship and fruit snapshots for the others.
 */
package com.daltevex.frutiverse.net.protocol.core;

import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Tells the other players about a player who joined a running game.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlayerJoined {
    private ShipSnapshot ship;
    private FruitSnapshot fruit;
}
