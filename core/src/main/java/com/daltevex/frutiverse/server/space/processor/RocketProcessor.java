/*
 * Keeps one RocketController for each rocket in the physics world and runs every controller each
 * step. As a physics world callback for the Rocket type, added builds the controller from the
 * rocket's own type, and removed drops it so it is no longer executed.
 */
package com.daltevex.frutiverse.server.space.processor;

import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.server.controller.rocket.RocketController;
import com.daltevex.gamecore.world.DefaultLevel;

import java.util.HashMap;
import java.util.Map;

public class RocketProcessor implements Processor, DefaultLevel.PhysicWorldCallback<Rocket> {

    private final Map<Rocket, RocketController> controllers = new HashMap<>();

    @Override
    public void execute(float timeStep) {
        controllers.values().forEach(controller -> controller.execute(timeStep));
    }

    @Override
    public Class<Rocket> getType() {
        return Rocket.class;
    }

    @Override
    public void added(Rocket go) {
        controllers.put(go, go.getType().create(go));
    }

    @Override
    public void removed(Rocket go) {
        controllers.remove(go);
    }

    @Override
    public void dispose() {

    }
}
