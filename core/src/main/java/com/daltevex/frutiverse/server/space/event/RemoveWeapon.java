/*
 * Event naming one weapon to retract; both callbacks post one per weapon when a building or fruit
 * is removed.
 */
package com.daltevex.frutiverse.server.space.event;

import com.daltevex.frutiverse.server.weapon.Weapon;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

/**
 * Events that signal a weapon was removed
 */

@Data
@AllArgsConstructor
@ToString
public class RemoveWeapon {
    private final Weapon weapon;

    public Weapon getWeapon() {
        return weapon;
    }
}
