package com.daltevex.frutiverse.net.protocol.core;

/**
 * Answer to a JoinGameRequest when the server has no room for another player.
 */
public class ServerIsFull {
}
