/*
 * Common read view over weapon snapshots: id, name and firing state.
 */
package com.daltevex.frutiverse.net.protocol.snapshot.weapon;

public interface WeaponSnapshot {

    long getId();

    String getName();

    boolean isFiring();
}
