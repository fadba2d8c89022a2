/*
 * Describes a weapon holder: a location, an id, a firing block check, and a mining-result
 * callback.
 */
package com.daltevex.frutiverse.server.weapon;

import com.daltevex.frutiverse.server.space.physic.event.MiningResult;
import com.daltevex.gamecore.world.object.LocationProvider;

public interface WeaponOwner extends LocationProvider {

  long getId();

  boolean cannotFire();

  void processMining(MiningResult result);

}
