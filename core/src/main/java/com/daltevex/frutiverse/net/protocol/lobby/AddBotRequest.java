package com.daltevex.frutiverse.net.protocol.lobby;

/**
 * Asks the server to add a bot to the lobby.
 */
public class AddBotRequest {
}
