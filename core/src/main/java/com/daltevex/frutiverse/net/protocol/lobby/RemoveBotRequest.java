/*
 * Request naming the bot to remove; bot ids are negative.
 */
package com.daltevex.frutiverse.net.protocol.lobby;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Asks the server to remove the bot with this id from the lobby.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RemoveBotRequest {
    private int id;
}
