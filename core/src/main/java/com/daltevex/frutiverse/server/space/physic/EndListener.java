/*
 * Extends the shared end-contact handling so that a building leaving a planet's gravity field is
 * detached from it: the parent's exitGravity runs first, then the building's planet is set to
 * null.
 */
package com.daltevex.frutiverse.server.space.physic;

import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.TypedContact;

public class EndListener extends com.daltevex.frutiverse.core.space.physic.EndListener {
    @Override
    protected void exitGravity(TypedContact<Planet, GameObject> gravity) {
        super.exitGravity(gravity);
        if (gravity.getSecond().hasObjectType(Building.class)) {
            Building building = (Building) gravity.getSecond();
            building.setPlanet(null);
        }
    }
}
