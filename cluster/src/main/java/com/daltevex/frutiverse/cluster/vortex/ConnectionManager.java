/*
 * Cluster-side subclass of ConnectionsManagerCore that adds no members.
 */
package com.daltevex.frutiverse.cluster.vortex;

import com.daltevex.gamecore.net.server.ConnectionsManagerCore;

public class ConnectionManager extends ConnectionsManagerCore {
}
