package com.daltevex.frutiverse.vortex.protocol;

/**
 * Status of a cluster; registered in Kryo, no fields are read from it
 */
public class ClusterStatus {

}
