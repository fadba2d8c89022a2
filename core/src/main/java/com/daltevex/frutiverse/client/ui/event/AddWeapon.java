/*
 * Event pairing a weapon description with the owner that receives it; Lombok generates accessors,
 * equality and the constructor.
 */
package com.daltevex.frutiverse.client.ui.event;

import com.daltevex.frutiverse.client.ship.weapon.WeaponDescription;
import com.daltevex.frutiverse.client.space.WeaponsOwner;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class AddWeapon {
    private WeaponsOwner owner;

    private WeaponDescription weapon;
}
