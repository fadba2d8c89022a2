/*
 * Exposes a single float angle, read through getAngleRad, for aiming.
 */
package com.daltevex.frutiverse.server.weapon;

public interface AimProvider {

  float getAngleRad();
}
