/*
 * Wraps one ServerDescription and exposes its fields through delegating getters and setters, so
 * the response reads like a flat record.
 */
package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Response data for successful JoinGameRequest
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class JoinGameResponse {
    /**
     * Every delegating accessor below dereferences this, so it must be set first; a null server
     * makes them throw NullPointerException.
     */
    private ServerDescription server;

    public String getServerId() {
        return getServer().getServerId();
    }

    public String getServerUrl() {
        return getServer().getServerUrl();
    }

    public int getPort() {
        return getServer().getPort();
    }

    public int getPlayers() {
        return getServer().getPlayers();
    }

    public int getMaxPlayers() {
        return getServer().getMaxPlayers();
    }

    /**
     * Setters write through to the nested ServerDescription, so any other holder of that object
     * sees the change.
     */
    public void setServerId(String serverId) {
        getServer().setServerId(serverId);
    }

    public void setServerUrl(String serverUrl) {
        getServer().setServerUrl(serverUrl);
    }

    public void setPort(int port) {
        getServer().setPort(port);
    }

    public void setPlayers(int players) {
        getServer().setPlayers(players);
    }

    public void setMaxPlayers(int maxPlayers) {
        getServer().setMaxPlayers(maxPlayers);
    }
}
