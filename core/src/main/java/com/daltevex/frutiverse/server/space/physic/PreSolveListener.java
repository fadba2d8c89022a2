/*
 * Turns pre-solve contacts of projectiles, rockets and hooks into server events: damage, removal,
 * asteroid and planet destruction, and hook hits. projectileHit and rocketHit test the other
 * object's type in a fixed order and act on the first match. They pass asteroid and planet cases
 * to helpers that build the destruction events. Beyond zeroing hp, marking a rocket exploded and
 * disabling a contact, effects are left to bus subscribers.
 */
package com.daltevex.frutiverse.server.space.physic;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.controller.rocket.RocketControllerType;
import com.daltevex.frutiverse.server.space.physic.event.AsteroidDestruction;
import com.daltevex.frutiverse.server.space.physic.event.DamageDealt;
import com.daltevex.frutiverse.server.space.physic.event.HookHit;
import com.daltevex.frutiverse.server.space.physic.event.PlanetDestruction;
import com.daltevex.frutiverse.server.space.physic.event.RemoveObject;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.TypedContact;

public class PreSolveListener extends com.daltevex.frutiverse.core.space.physic.PreSolveListener {
    private final EventBusService eventBusService;

    public PreSolveListener() {
        this.eventBusService = ContextManager.getService(EventBusService.class);
    }

    @Override
    public void projectileHit(TypedContact<Projectile, GameObject> hit) {
        // The parent runs first, and the Hook branch reads the contact's enabled state afterwards,
        // so any disabling done there suppresses hook damage.
        super.projectileHit(hit);
        GameObject second = hit.getSecond();
        // Only the first matching branch acts, and an unmatched target posts nothing; ships,
        // buildings, fruits and rockets all get the same DamageDealt.
        if (second.hasObjectType(Ship.class)) {
            eventBusService.post(new DamageDealt<>(
                    hit.getFirst(),
                    hit.getSecond(),
                    hit.getContactPosition()
            ));
        } else if (second.hasObjectType(Building.class, Fruit.class, Rocket.class)) {
            eventBusService.post(new DamageDealt<>(
                    hit.getFirst(),
                    hit.getSecond(),
                    hit.getContactPosition()
            ));
        } else if (second.hasObjectType(Hook.class) && hit.getContact().isEnabled()) {
            eventBusService.post(new DamageDealt<>(
                    hit.getFirst(),
                    hit.getSecond(),
                    hit.getContactPosition()
            ));
        } else if (second.hasObjectType(Planet.class) && hit.hasSecondCategory((short) 8)) {
            projectileHitPlanet(hit.getFirst(), (Planet) hit.getSecond(), hit.getContactPosition());
        } else if (second.hasObjectType(Asteroid.class)) {
            projectileHitAsteroid(hit);
        } else if (second.hasObjectType(Projectile.class)) {
            // Two projectiles remove each other; a projectile touching a sun is removed alone.
            eventBusService.post(new RemoveObject(hit.getFirst()));
            eventBusService.post(new RemoveObject(second));
        } else if (second.hasObjectType(Sun.class)) {
            eventBusService.post(new RemoveObject(hit.getFirst()));
        }
    }

    /**
     * Sized by the projectile's mining radius and credited to its owner; the projectile is not
     * removed here.
     */
    private void projectileHitPlanet(Projectile projectile, Planet planet, Vector2 position) {
        eventBusService.post(PlanetDestruction.builder()
                .planet(planet)
                .position(position)
                .radius(projectile.getMiningRadius())
                .source(projectile)
                .ownerId(projectile.getOwnerId())
                .build());
    }

    private void projectileHitAsteroid(TypedContact<Projectile, GameObject> hit) {
        Projectile projectile = hit.getFirst();
        Asteroid asteroid = (Asteroid) hit.getSecond();
        // A zero mining radius cannot mine, so only the projectile is removed.
        if (projectile.getMiningRadius() == 0) {
            eventBusService.post(new RemoveObject(projectile));
        } else {
            // A dead asteroid ends handling with nothing posted, and a dead projectile is only
            // removed, so neither starts another destruction.
            if (asteroid.isDead()) return;
            if (projectile.isDead()) {
                eventBusService.post(new RemoveObject(projectile));
                return;
            }

            // Both hp values are zeroed before posting, and mining(true) sets this apart from
            // rocket blasts on asteroids.
            projectile.setHp(0L);
            asteroid.setHp(0L);
            eventBusService.post(AsteroidDestruction.builder()
                    .asteroid(asteroid)
                    .position(hit.getContactPosition())
                    .radius(projectile.getMiningRadius())
                    .source(projectile)
                    .ownerId(projectile.getOwnerId())
                    .mining(true)
                    .build());
        }
    }

    @Override
    public void rocketHit(TypedContact<Rocket, GameObject> hit) {
        Rocket rocket = hit.getFirst();
        GameObject target = hit.getSecond();

        if (target.hasObjectType(Asteroid.class)) {
            Asteroid asteroid = (Asteroid) target;
            // Disabling the contact stops the physics step from applying a collision response, and
            // nothing is posted for a dead asteroid or spent rocket.
            if (asteroid.isDead() || rocket.isExploded()) {
                hit.disableContact();
                return;
            }
            // Marking the rocket exploded sends its later asteroid contacts to the branch above.
            // Mining is never set here, so it stays false.
            rocket.setExploded(true);
            asteroid.setHp(0L);
            eventBusService.post(AsteroidDestruction.builder()
                    .asteroid((Asteroid) target)
                    .position(hit.getContactPosition())
                    .radius(rocket.getExplosionRadius())
                    .source(rocket)
                    .ownerId(rocket.getOwnerId())
                    .build());
        } else if (target.hasObjectType(Planet.class)) {
            // Planet hits do not mark the rocket exploded.
            eventBusService.post(PlanetDestruction.builder()
                    .planet((Planet) target)
                    .position(hit.getContactPosition())
                    .radius(rocket.getExplosionRadius())
                    .source(rocket)
                    .ownerId(rocket.getOwnerId())
                    .build());
        } else if (target.hasObjectType(Rocket.class)) {
            Rocket r = (Rocket) target;
            // When the struck rocket is INTERPLANETARY the roles swap: it becomes the damage
            // source and the first rocket takes the damage. Otherwise the first rocket damages it.
            if (r.getType() == RocketControllerType.INTERPLANETARY) {
                eventBusService.post(new DamageDealt<>(
                        r,
                        hit.getFirst(),
                        hit.getContactPosition()
                ));
            } else {
                eventBusService.post(new DamageDealt<>(
                        hit.getFirst(),
                        hit.getSecond(),
                        hit.getContactPosition()
                ));
            }
        } else if (!target.hasObjectType(Projectile.class)) {
            // Any other non-projectile target takes rocket damage; rocket-projectile contacts post
            // nothing here.
            eventBusService.post(new DamageDealt<>(
                    hit.getFirst(),
                    hit.getSecond(),
                    hit.getContactPosition()
            ));
        }
    }

    @Override
    public void hookHit(TypedContact<Hook, GameObject> hit) {
        // ropeConnected is not set, so the event keeps its builder default of true.
        eventBusService.post(HookHit.builder()
                .hook(hit.getFirst())
                .target(hit.getSecond())
                .position(hit.getContactPosition())
                .build());
    }
}
