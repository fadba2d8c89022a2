/*
 * Exposes the current ServerState for callers to read.
 */
package com.daltevex.frutiverse.server;

import com.daltevex.frutiverse.core.ServerState;

public interface ServerStateProvider {

    ServerState getState();
}
