package com.daltevex.gamecore.service;

import com.daltevex.gamecore.world.Level;

/**
 * Gives access to the current level.
 */
public interface LevelProvider<T extends Level> {

    /**
     * Null while no level is loaded.
     */
    T getLevel();
}
