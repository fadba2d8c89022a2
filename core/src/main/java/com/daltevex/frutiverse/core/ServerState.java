/*
 * Lists the states a server can be in: lobby, running, or none.
 */
package com.daltevex.frutiverse.core;

public enum ServerState {
    LOBBY,
    RUNNING,
    NONE
}
