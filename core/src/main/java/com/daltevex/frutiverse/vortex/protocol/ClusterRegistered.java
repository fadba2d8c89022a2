package com.daltevex.frutiverse.vortex.protocol;

import lombok.ToString;

/**
 * Confirmation that the cluster has been registered
 */
@ToString
public class ClusterRegistered {

}
