package com.daltevex.frutiverse.vortex.protocol;

/**
 * Requests for list of currently available game servers
 */
public class ServersListRequest {

}
