/*
 * Lombok-generated settings bean, filled through its builder or setters, carrying the port and
 * player limit, lifecycle flags, state callbacks and a factory for the game Context.
 */
package com.daltevex.frutiverse.server;

import com.daltevex.gamecore.context.Context;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ServerConfiguration {

    private ContextCreator contextCreator;

    private String serverId;

    private int port;
    private int maxPlayers;

    private boolean restart;

    private boolean stopWhenEmtpy;

    private ServerStateCallbacks callbacks;

    /**
     * Pairs making a Context with disposing of it.
     */
    public interface ContextCreator {
        Context create();

        void disposeContext();
    }
}
