/*
 * Keeps the lobby's roster of humans and bots in a map keyed by player id, with helpers to add,
 * remove, iterate and check readiness.
 */
package com.daltevex.frutiverse.server;

import com.daltevex.frutiverse.net.protocol.lobby.PlayerDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import lombok.ToString;

@ToString
public class GameConfig {
    /**
     * Bot ids count down from -2: the first bot gets -2 and the name "Bot-2", the next gets -3 and
     * "Bot-3".
     */
    private int botIdGen = -2;
    private Map<Integer, PlayerDescription> players = new HashMap<>();

    public PlayerDescription addPlayer(int connectionId, String playerName) {
        PlayerDescription player = PlayerDescription.builder()
            .id(connectionId)
            .name(playerName)
            .build();
        // An existing entry with the same connection id is replaced.
        players.put(connectionId, player);
        return player;
    }

    public PlayerDescription addBot() {
        int id = botIdGen--;

        // Bots start ready, so they never hold up allReady.
        PlayerDescription bot = PlayerDescription.builder()
            .id(id)
            .name("Bot" + id)
            .bot(true)
            .ready(true)
            .build();

        players.put(id, bot);
        return bot;
    }

    public boolean removePlayer(int connectionId) {
        return players.remove(connectionId) != null;
    }

    public void forEachPlayer(Consumer<PlayerDescription> consumer) {
        players.values().forEach(consumer);
    }

    public List<PlayerDescription> getPlayers() {
        // Returns a new list, so adding to or removing from it leaves the roster unchanged.
        return new ArrayList<>(players.values());
    }

    public PlayerDescription getPlayer(int id) {
        return players.get(id);
    }

    /**
     * An empty roster counts as all ready.
     */
    public boolean allReady() {
        boolean ready = true;
        for (PlayerDescription player : players.values()) {
            if (!player.isReady()) {
                ready = false;
                break;
            }
        }
        return ready;
    }

    public boolean isEmpty() {
        return players.isEmpty();
    }
}
