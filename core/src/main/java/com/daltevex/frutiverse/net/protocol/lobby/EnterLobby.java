/*
 * Lobby entry message, as a builder-made Lombok value with a no-args constructor for Kryo.
 */
package com.daltevex.frutiverse.net.protocol.lobby;

import com.daltevex.frutiverse.net.protocol.snapshot.SolarSystemSnapshot;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * Sent to a player joining the lobby: the player's own description, the players already there and
 * the system to show.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EnterLobby {
    /**
     * Id of the game server the lobby belongs to.
     */
    private String serverId;
    private PlayerDescription player;
    /**
     * True for the first player in the lobby, who may add bots and start the game.
     */
    private boolean gameOwner;
    /**
     * The players already in the lobby, not including the joining one.
     */
    private List<PlayerDescription> players;
    private SolarSystemSnapshot systemSnapshot;
}
