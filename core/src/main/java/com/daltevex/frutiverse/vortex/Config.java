/*
 * Holds two shared constants: a host name string and a port number.
 */
package com.daltevex.frutiverse.vortex;

public class Config {
    public static final String VORTEX_URL = "game-lobby.example";
    public static final int VORTEX_PORT = 51555;
}
