/*
 * Declares a scoring hook that is initialised, then told about added fruits and kills.
 */
package com.daltevex.frutiverse.server.service;

import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.gamecore.world.object.GameObject;

public interface ScoreService {
    void init();

    void addFruit(Fruit fruit);

    void addKill(Fruit killer, GameObject object);
}
