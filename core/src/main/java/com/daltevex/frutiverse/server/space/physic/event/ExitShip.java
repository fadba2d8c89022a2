/*
 * Event data pairing a fruit with the ServerShip it leaves; it has only the all-arguments
 * constructor.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ExitShip {
    private ServerFruit fruit;
    private ServerShip ship;
}
