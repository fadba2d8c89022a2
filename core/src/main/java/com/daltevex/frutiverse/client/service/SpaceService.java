/*
 * Client-side view of the game world, a LevelProvider whose level type is SolarSystem.
 * Implementations build space from a solar-system snapshot, create the local player's ship and
 * fruit, and add other players, ships and fruits as snapshots arrive. The getters expose the local
 * player's ship, fruit and fraction.
 */
package com.daltevex.frutiverse.client.service;

import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.net.protocol.core.PlayerJoined;
import com.daltevex.frutiverse.net.protocol.snapshot.FruitSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.ShipSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.SolarSystemSnapshot;
import com.daltevex.gamecore.service.LevelProvider;

public interface SpaceService extends LevelProvider<SolarSystem> {

    void createSpace(SolarSystemSnapshot solarSystem);

    void createLocalPlayer(ShipSnapshot ship, FruitSnapshot fruit);

    void addOtherPlayer(PlayerJoined playerJoined);

    void createShip(ShipSnapshot shipSnapshot);

    void createFruit(FruitSnapshot fruit);

    ClientShip getPlayerShip();

    ClientFruit getPlayer();

    Fraction getPlayerFraction();
}
