/*
 * Event carrying the ship to respawn, typed as the core Ship rather than a server-side subclass.
 */
package com.daltevex.frutiverse.server.space.event;

import com.daltevex.frutiverse.core.space.ship.Ship;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@ToString
@NoArgsConstructor
@Builder
public class RespawnShip {
    private Ship ship;
}
