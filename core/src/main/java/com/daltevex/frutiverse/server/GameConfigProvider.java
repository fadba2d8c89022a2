/*
 * Exposes a single GameConfig accessor, which GameServer implements.
 */
package com.daltevex.frutiverse.server;

public interface GameConfigProvider {

    GameConfig getGameConfig();
}
