/*
 * Boarding message carrying the ship id and the fruit id.
 */
package com.daltevex.frutiverse.net.protocol.fruit;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The fruit with id fruit has boarded the ship with id ship.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FruitEnteredShip {
    private long ship;
    private long fruit;
}
