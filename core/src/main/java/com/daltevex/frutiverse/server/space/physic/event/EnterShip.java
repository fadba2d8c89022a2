/*
 * Event data pairing a fruit with the long that names the ship it enters.
 */
package com.daltevex.frutiverse.server.space.physic.event;

import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class EnterShip {
    private ServerFruit fruit;
    private long ship;
}
