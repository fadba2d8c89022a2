package com.daltevex.frutiverse.vortex.protocol;

/**
 * First message a game client sends after connecting to Vortex
 */
public class ClientConnect {

}
