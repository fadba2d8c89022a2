/*
 * Spawns projectiles and rockets requested by weapon fire events. Each handler builds the object
 * from the event, adds it to the system at the event's location, posts a snapshot on the event
 * bus, and schedules the object's removal on the system timer once the event's lifespan has
 * passed.
 */
package com.daltevex.frutiverse.server.space.handler;

import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.net.protocol.snapshot.ProjectileSnapshot;
import com.daltevex.frutiverse.net.protocol.snapshot.RocketSnapshot;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.weapon.event.FireProjectile;
import com.daltevex.frutiverse.server.weapon.event.FireRocket;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.timer.Task;
import com.daltevex.gamecore.world.object.SpawnInfo;

import org.greenrobot.eventbus.Subscribe;

public class FireHandler implements Disposable {
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final SolarSystem system;

    public FireHandler(SolarSystem system) {
        this.system = system;
        eventBusService.register(this);
    }

    @Subscribe
    public void onFireProjectile(FireProjectile fire) {
        Projectile projectile = new Projectile(fire.getOwnerId(), fire.getType());
        projectile.setDamage(fire.getDamage());
        projectile.setMiningRadius(fire.getMiningRadius());
        SpawnInfo<Projectile> info = SpawnInfo.<Projectile>builder().gameObject(projectile).location(fire.getLocation()).build();
        system.add(info);
        // The snapshot takes its id from the new projectile and its other fields from the event.
        eventBusService.post(ProjectileSnapshot.builder()
                .id(projectile.getId())
                .ownerId(fire.getOwnerId())
                .type(fire.getType())
                .location(fire.getLocation())
                .build());
        // Removal is scheduled for every shot, whether or not a hit removes the projectile first.
        system.getTimer().scheduleTask(new Task() {
            @Override
            public void run(long time) {
                system.remove(projectile);
            }
        }, fire.lifespan());
    }

    @Subscribe
    public void onFireRocket(FireRocket fire) {
        // Owner, fraction and definition come from the event; target and damage are set before the
        // rocket joins the system.
        Rocket rocket = new Rocket(fire.getOwnerId(), fire.getFraction(), fire.getDefinition());
        rocket.setTarget(fire.getTarget());
        rocket.setDamage(fire.getDamage());
        SpawnInfo<Rocket> info = SpawnInfo.<Rocket>builder().gameObject(rocket).location(fire.getLocation()).build();
        system.add(info);
        RocketSnapshot snap = RocketSnapshot.forRocket(rocket);
        // The snapshot built from the rocket gets its location set to the firing location from the
        // event.
        snap.setLocation(fire.getLocation());
        eventBusService.post(snap);
        // Same timed removal as for projectiles, after the event's lifespan.
        system.getTimer().scheduleTask(new Task() {
            @Override
            public void run(long time) {
                system.remove(rocket);
            }
        }, fire.lifespan());
    }


    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
