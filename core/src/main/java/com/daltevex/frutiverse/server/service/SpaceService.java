/*
 * Extends the level provider with creation of the solar system and of one player. The new ship and
 * fruit are handed to the caller through the two consumers, not returned.
 */
package com.daltevex.frutiverse.server.service;

import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.service.LevelProvider;

import java.util.function.Consumer;

public interface SpaceService extends LevelProvider<SolarSystem> {

    void createSpace();

    void createPlayer(String name, Fraction fraction, Consumer<ServerShip> shipCallback, Consumer<ServerFruit> fruitCallback);
}
