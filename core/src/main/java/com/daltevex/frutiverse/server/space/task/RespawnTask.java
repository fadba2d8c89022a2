/*
 * Runs one object's respawn in two phases. The constructor starts it at once: it hangs
 * startRespawn on the given spawn info, passes that info to the system and posts RespawnStart with
 * the object's id and location. When the timer later runs the task, it sends a second spawn update
 * built from the object's current state, with finishRespawn as the callback, and posts
 * RespawnFinished.
 */
package com.daltevex.frutiverse.server.space.task;

import com.daltevex.frutiverse.net.protocol.respawn.RespawnFinished;
import com.daltevex.frutiverse.net.protocol.respawn.RespawnStart;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.timer.Task;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.Respawnable;
import com.daltevex.gamecore.world.object.SpawnInfo;

public class RespawnTask
        extends Task {

    private final SolarSystem system;

    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);

    private final Respawnable object;

    public RespawnTask(Respawnable object,
                       SpawnInfo<?> info,
                       SolarSystem system) {
        this.object = object;
        this.system = system;
        // Replaces any callback already set on the info.
        info.setCallback(go -> object.startRespawn());
        system.update(info);
        eventBusService.post(RespawnStart.builder()
                .id(info.getGameObject().getId())
                .location(info.getLocation())
                .build());
    }

    @Override
    public void run(long time) {
        GameObject go = object.getGameObject();
        // Builds the info from the current position, velocity and angle, so the final update keeps
        // the object where it already is.
        SpawnInfo<GameObject> info = SpawnInfo.builder()
                .gameObject(go)
                .position(go.getPosition())
                .velocity(go.getLinearVelocity())
                .angleRad(go.getAngleRad())
                .callback(o -> object.finishRespawn())
                .build();
        system.update(info);
        eventBusService.post(new RespawnFinished(object.getGameObject().getId(), info.getLocation()));
    }
}
