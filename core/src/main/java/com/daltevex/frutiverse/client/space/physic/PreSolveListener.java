/*
 * Client pre-solve listener that removes a projectile from the level once the core handling leaves
 * its contact enabled, and skips rocket hits entirely.
 */
package com.daltevex.frutiverse.client.space.physic;

import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.TypedContact;

public class PreSolveListener extends com.daltevex.frutiverse.core.space.physic.PreSolveListener {
    private final SpaceService spaceService =
            ContextManager.getService(SpaceService.class);

    @Override
    public void projectileHit(TypedContact<Projectile, GameObject> hit) {
        super.projectileHit(hit);
        // Checked after super, so the core logic can disable the contact and thereby keep the
        // projectile in the level.
        if (hit.getContact().isEnabled()) {
            spaceService.getLevel().remove(hit.getFirst());
        }
    }

    @Override
    public void rocketHit(TypedContact<Rocket, GameObject> hit) {
    }
}
