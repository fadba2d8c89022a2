/*
 * Client begin-contact listener that overrides only the shield-hit case. When a projectile or
 * rocket touches a ship whose shield is active, the source object is removed from the current
 * level held by SpaceService. Every other contact case keeps the core behaviour.
 */
package com.daltevex.frutiverse.client.space.physic;

import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.TypedContact;

public class BeginListener extends com.daltevex.frutiverse.core.space.physic.BeginListener {
    private final SpaceService spaceService =
            ContextManager.getService(SpaceService.class);

    @Override
    public void shieldHit(TypedContact<Ship, GameObject> contact) {
        Ship ship = contact.getFirst();
        GameObject source = contact.getSecond();

        if (source.hasObjectType(Projectile.class, Rocket.class) && ship.isShieldActive()) {
            spaceService.getLevel().remove(source);
        }
    }
}
