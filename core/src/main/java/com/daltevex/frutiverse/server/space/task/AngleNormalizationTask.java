/*
 * Periodic task that goes over every object in the solar system and reduces its angle modulo 2π.
 * Java's remainder keeps the sign, so angles end up in (-2π, 2π): for example, -7 becomes about
 * -0.72.
 */
package com.daltevex.frutiverse.server.space.task;

import com.badlogic.gdx.math.MathUtils;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.gamecore.timer.Task;
import com.daltevex.gamecore.world.object.GameObject;

public class AngleNormalizationTask
        extends Task {

    private final SolarSystem system;

    public AngleNormalizationTask(SolarSystem system) {
        this.system = system;
    }

    @Override
    public void run(long time) {
        system.forEachObject(this::normalize);
    }

    private void normalize(GameObject go) {
        float angle = go.getAngleRad() % MathUtils.PI2;
        go.setAngleRad(angle);
    }
}
