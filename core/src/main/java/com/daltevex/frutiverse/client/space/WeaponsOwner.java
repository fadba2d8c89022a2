/*
 * Lets an object hand each of its WeaponDescription entries to a consumer.
 */
package com.daltevex.frutiverse.client.space;

import com.daltevex.frutiverse.client.ship.weapon.WeaponDescription;

import java.util.function.Consumer;

public interface WeaponsOwner {

    void forEachWeapon(Consumer<WeaponDescription> consumer);

}
