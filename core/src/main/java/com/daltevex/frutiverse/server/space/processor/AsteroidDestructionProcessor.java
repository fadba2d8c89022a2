/*
 * Splits asteroids that were hit during the step and prunes tiny ones. AsteroidDestruction events
 * arriving through the event bus are only collected when they arrive. execute then processes each
 * one: it spawns fragment asteroids, credits mining, removes the original and its projectile, and
 * posts a snapshot. After that, it removes any asteroid that has no fixture or whose area is below
 * 0.02. The processor registers itself on the bus when it is built, so dispose must be called to
 * stop it receiving events.
 */
package com.daltevex.frutiverse.server.space.processor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.physic.AsteroidDestructionResult;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidDestructionSnapshot;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidSnapshot;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.physic.event.AsteroidDestruction;
import com.daltevex.frutiverse.server.weapon.WeaponOwner;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.SpawnInfo;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class AsteroidDestructionProcessor implements Processor {

    private final EventBusService eventBusService;
    private final SolarSystem system;

    /**
     * Hits collected by onAsteroidDestruction between steps. Because this is a HashSet, events
     * that are equal under AsteroidDestruction.equals are kept only once.
     */
    private final Set<AsteroidDestruction> destructions = new HashSet<>();

    /**
     * Asteroids already split in the current step, so each is split at most once.
     */
    private final Set<Asteroid> destroyedAsteroids = new HashSet<>();

    public AsteroidDestructionProcessor(SolarSystem system) {
        this.eventBusService = ContextManager.getService(EventBusService.class);
        this.system = system;

        this.eventBusService.register(this);
    }

    @Override
    public void execute(float timeStep) {

        destructions.forEach(this::processDestruction);
        // Both sets are emptied after processing, so the next step starts fresh and an asteroid
        // split now can be split again later.
        destructions.clear();
        destroyedAsteroids.clear();

        removeSmallAsteroids();
    }

    private void removeSmallAsteroids() {
        system.forEachAsteroid(asteroid -> {
            // Runs after splitting, so asteroids left with no fixture or with an area under 0.02
            // are dropped, and each removal posts a snapshot carrying only the id.
            if (!asteroid.hasFixture() || asteroid.getTotalArea() < 0.02f) {
                LoggerUtil.getServerLogger().debug("Destroying small asteroid " + asteroid);
                system.remove(asteroid);
                eventBusService.post(new AsteroidDestructionSnapshot(asteroid.getId()));
            }
        });
    }

    private void processDestruction(AsteroidDestruction hit) {
        Asteroid asteroid = hit.getAsteroid();
        GameObject source = hit.getSource();
        WeaponOwner weaponOwner = (WeaponOwner) system.getObject(hit.getOwnerId());

        Vector2 force;

        // A projectile source gives fragments a push of length 5 along its heading, and it is
        // removed even if the asteroid is not split below. Without a source, the push is zero.
        if (source != null) {
            force = new Vector2(5, 0).setAngleRad(source.getAngleRad());
            system.remove(source);
        } else {
            force = new Vector2();
        }

        // Splitting needs a positive radius. add returns false for an asteroid already split this
        // step, so a second hit on it only removes its projectile.
        if (hit.getRadius() > 0 && destroyedAsteroids.add(asteroid)) {
            // The hit point is copied and made relative to the asteroid centre, e.g. a hit at (12,
            // 5) on an asteroid at (10, 5) gives (2, 0).
            Vector2 position = hit.getPosition().cpy().sub(asteroid.getPosition());
            float angleRad = asteroid.getAngleRad();
            // Random explosion angle between 0 and PI radians.
            float explosionAngleRad = MathUtils.random(MathUtils.PI);
            AsteroidDestructionResult result = asteroid.processDestruction(position, angleRad, hit.getRadius(), explosionAngleRad);

            AsteroidDestructionSnapshot snap = new AsteroidDestructionSnapshot(asteroid.getId());

            // Mining is credited only for hits flagged as mining whose owner id resolves to an
            // object.
            if (hit.isMining() && weaponOwner != null) {
                weaponOwner.processMining(result.getMiningResult());
            }

            result.getVertices().forEach(vertices -> {
                // A vertex array of length 13 yields no fragment and no snapshot entry.
                if (vertices.length == 13) {
                    return;
                }

                Asteroid ast = new Asteroid(vertices);
                // Each fragment starts at the parent's location with the parent's spin. Its spawn
                // callback drops one contact and applies the shared push.
                system.add(SpawnInfo.<Asteroid>builder()
                        .gameObject(ast)
                        .location(asteroid.getLocation())
                        .angularVelocity(asteroid.getAngularVelocity())
                        .callback(a -> {
                            a.decrementContacts();
                            a.applyForceToCenter(force);
                        })
                        .build());

                snap.add(AsteroidSnapshot.builder()
                        .id(ast.getId())
                        .location(asteroid.getLocation())
                        .vertices(vertices)
                        .build());
            });

            // The parent is removed only after all fragments are queued. The posted snapshot holds
            // its id plus one entry per fragment.
            system.remove(asteroid);

            eventBusService.post(snap);
        }
    }

    @Subscribe
    public void onAsteroidDestruction(AsteroidDestruction destruction) {
        destructions.add(destruction);
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
