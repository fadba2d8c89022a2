package com.daltevex.frutiverse.vortex.protocol;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Response data for successful CreateGameRequest
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
public class CreateGameResponse {
    /**
     * ID of generated game server
     */
    private String serverId;

    /**
     * URL of created game server
     */
    private String serverUrl;

    /**
     * Port number at which the game server can be reached.
     */
    private int port;
}
