/*
 * Lobby entry for a player or bot, sent in EnterLobby and matched by id in later lobby messages.
 */
package com.daltevex.frutiverse.net.protocol.lobby;

import com.daltevex.frutiverse.core.fraction.Fraction;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A player or bot in the lobby. Bots have negative ids; players have their connection id.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlayerDescription {
    /**
     * Key used by PlayerReady, PlayerFractionChange, PlayerLeftLobby and RemoveBotRequest.
     */
    private int id;
    private String name;
    private boolean bot;
    private boolean ready;
    /**
     * Starts as PLUMS, the column the lobby shows any player who is not PEARS in, so a player who
     * never changes side plays for the side shown.
     */
    @Builder.Default
    private Fraction fraction = Fraction.PLUMS;
}
