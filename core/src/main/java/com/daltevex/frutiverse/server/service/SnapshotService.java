/*
 * Declares a per-tick snapshot update and registration of player ships by connection id. It also
 * supplies physics-world callbacks through which the level reports suns and asteroids.
 */
package com.daltevex.frutiverse.server.service;

import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.world.DefaultLevel;

public interface SnapshotService {
    void update();

    void addPlayer(int connection, ServerShip player);

    void removePlayer(int connection);

    DefaultLevel.PhysicWorldCallback<Sun> getSunCallback();

    DefaultLevel.PhysicWorldCallback<Asteroid> getAsteroidCallback();
}
