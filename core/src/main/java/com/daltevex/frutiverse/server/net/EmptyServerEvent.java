package com.daltevex.frutiverse.server.net;

/**
 * Raised when server has no active connections
 */
public class EmptyServerEvent {
}
