package com.daltevex.frutiverse.net.protocol.core;

/**
 * Answer to a JoinGameRequest whose version does not match the server's.
 */
public class IncorrectVersion {
}
