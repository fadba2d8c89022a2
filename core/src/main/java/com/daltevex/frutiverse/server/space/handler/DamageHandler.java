/*
 * Turns physics damage events into hit-point loss, shield drain, kill handling and score.
 * DamageDealt and DirectDamage both run dealDamage, but only DamageDealt then removes its source;
 * ShieldHit drains the target ship's shield and removes its source. On a kill, the target's type
 * picks the follow-up: a ship is queued for respawn, a fruit is sent back into its owned ship
 * which is then queued, a hook loses its rope, anything else is removed, and a ship source credits
 * its pilot.
 */
package com.daltevex.frutiverse.server.space.handler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.service.ScoreService;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.event.RespawnFruit;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.physic.event.DamageDealt;
import com.daltevex.frutiverse.server.space.physic.event.DirectDamage;
import com.daltevex.frutiverse.server.space.physic.event.EnterShip;
import com.daltevex.frutiverse.server.space.physic.event.ShieldHit;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.frutiverse.server.space.task.RespawnTask;
import com.daltevex.frutiverse.server.weapon.energy.ShipShield;
import com.daltevex.frutiverse.server.weapon.event.DestroyHookRope;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.SpawnInfo;

import org.greenrobot.eventbus.Subscribe;

public class DamageHandler implements Disposable {
    /**
     * Both services are looked up once at construction, so they must already be registered in
     * ContextManager.
     */
    private final EventBusService eventBusService = ContextManager.getService(EventBusService.class);
    private final ScoreService scoreService = ContextManager.getService(ScoreService.class);
    private final SolarSystem system;

    public DamageHandler(SolarSystem system) {
        this.system = system;
        // Registration starts event delivery at once; dispose must run to stop it.
        eventBusService.register(this);
    }

    @Subscribe
    public void onDamageDealt(DamageDealt damage) {
        GameObject target = damage.getTarget();
        dealDamage(damage.getSource(), damage.getDamage(), target);
        // Removal comes after dealDamage, which still needs the source to credit the kill.
        system.remove(damage.getSource());
    }

    @Subscribe
    public void onShieldHit(ShieldHit hit) {
        ServerShip ship = hit.getTarget();
        ShipShield shield = ship.getShield();
        // The shield takes the whole hit; the target's hit points are left unchanged.
        shield.decrementEnergy(hit.getDamage());
        system.remove(hit.getSource());
    }

    @Subscribe
    public void onDirectDamage(DirectDamage damage) {
        GameObject target = damage.getTarget();
        dealDamage(damage.getSource(), damage.getDamage(), target);
    }

    @Subscribe
    public void onRespawnFruit(RespawnFruit respawn) {
        scheduleFruitRespawn(respawn.getFruit());
    }

    private void dealDamage(GameObject source, long dmg, GameObject target) {
        // decreaseHp reports whether this hit killed the target; a surviving target gets no
        // further handling.
        boolean dead = target.decreaseHp(dmg);
        if (dead) {
            // Checks run in this order and the first matching type wins.
            if (target.hasObjectType(Ship.class)) {
                scheduleShipRespawn((Ship) target);
            } else if (target.hasObjectType(Fruit.class)) {
                scheduleFruitRespawn((ServerFruit) target);
            } else if (target.hasObjectType(Hook.class)) {
                eventBusService.post(new DestroyHookRope(((Hook) target).getHookRope()));
            } else {
                system.remove(target);
            }
            // Score is credited for every kill, whichever branch handled the target.
            handleScore(source, target);
        }
    }

    private void handleScore(GameObject source, GameObject target) {
        if (source.hasObjectType(Ship.class)) {
            Ship ss = (Ship) source;
            scoreService.addKill(ss.getPilot(), target);
        }
    }

    private void scheduleShipRespawn(Ship ship) {
        // If the ship already reports respawning, no second task is queued.
        if (ship.isRespawning()) {
            return;
        }
        Vector2 spawn = system.getSpawnPoint(ship);
        // The ship comes back at the system's spawn point for it, keeping its current angle and
        // starting at rest.
        SpawnInfo<Ship> info = SpawnInfo.<Ship>builder()
                .gameObject(ship)
                .position(spawn)
                .angleRad(ship.getAngleRad())
                .velocity(new Vector2())
                .build();
        system.getTimer().scheduleTask(new RespawnTask(ship, info, system), ship.getRespawnDuration());
    }

    private void scheduleFruitRespawn(ServerFruit fruit) {
        Ship ship = fruit.getOwnedShip();
        // The fruit is posted back into its owned ship by id, then that ship's respawn is queued,
        // so the fruit returns with the ship.
        eventBusService.post(new EnterShip(fruit, ship.getId()));
        scheduleShipRespawn(ship);
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
