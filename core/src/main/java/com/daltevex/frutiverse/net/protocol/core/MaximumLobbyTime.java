package com.daltevex.frutiverse.net.protocol.core;

/**
 * Tells the clients that the maximum time in the lobby was exceeded.
 */
public class MaximumLobbyTime {
}
