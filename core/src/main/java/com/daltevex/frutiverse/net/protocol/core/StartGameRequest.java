package com.daltevex.frutiverse.net.protocol.core;

/**
 * Asks the server to start the game from the lobby.
 */
public class StartGameRequest {
}
