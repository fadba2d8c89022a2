/*
 * Event wrapping a PlayerReady message, built either from an existing message or from a player id
 * and ready flag.
 */
package com.daltevex.frutiverse.client.ui.event.lobby;

import com.daltevex.frutiverse.net.protocol.lobby.PlayerReady;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PlayerReadyEvent {
    private PlayerReady playerReady;

    public PlayerReadyEvent(int id, boolean ready) {
        playerReady = new PlayerReady(id, ready);
    }
}
