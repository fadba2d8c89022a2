/*
 * Client event wrapping a lobby PlayerFractionChange message, built from a player id and the newly
 * chosen fraction.
 */
package com.daltevex.frutiverse.client.ui.event.lobby;

import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.net.protocol.lobby.PlayerFractionChange;
import lombok.Data;

@Data
public class PlayerFractionChangeEvent {

    private PlayerFractionChange change;

    public PlayerFractionChangeEvent(int id, Fraction fraction) {
        change = new PlayerFractionChange(id, fraction);
    }
}
