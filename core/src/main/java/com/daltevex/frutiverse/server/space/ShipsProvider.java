/*
 * Lets callers visit server ships one at a time through a consumer.
 */
package com.daltevex.frutiverse.server.space;

import com.daltevex.frutiverse.server.space.ship.ServerShip;

import java.util.function.Consumer;

public interface ShipsProvider {

    void forEachShip(Consumer<ServerShip> consumer);

}
