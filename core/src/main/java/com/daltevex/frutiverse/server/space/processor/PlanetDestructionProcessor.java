/*
 * Applies the planet hits that were posted on the event bus during a step, and does so at the
 * processor's next execute. onPlanetDestruction only collects each PlanetDestruction event into a
 * set. execute then walks that set once and removes each hit's source object. For hits with a
 * positive radius, it carves the planet, hands the MiningResult to the owner and posts a network
 * PlanetDestruction message. The set is cleared at the end of execute, so each event is applied
 * once; dispose unregisters from the bus.
 */
package com.daltevex.frutiverse.server.space.processor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.physic.event.MiningResult;
import com.daltevex.frutiverse.server.space.physic.event.PlanetDestruction;
import com.daltevex.frutiverse.server.weapon.WeaponOwner;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.GameObject;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class PlanetDestructionProcessor implements Processor {

    private final EventBusService eventBusService;
    private final SolarSystem system;
    /**
     * A HashSet, so events that are equal under PlanetDestruction's equals are collapsed into one
     * before execute applies them.
     */
    private Set<PlanetDestruction> destructions = new HashSet<>();

    public PlanetDestructionProcessor(SolarSystem system) {
        eventBusService = ContextManager.getService(EventBusService.class);
        this.system = system;
        eventBusService.register(this);
    }

    @Override
    public void execute(float timeStep) {
        destructions.forEach(hit -> {
            Planet planet = hit.getPlanet();
            GameObject source = hit.getSource();

            // The object looked up by owner id is cast to WeaponOwner; an object of another type
            // throws here, while a null lookup stays null and skips mining.
            WeaponOwner weaponOwner = (WeaponOwner) system.getObject(hit.getOwnerId());

            if (source != null) {
                system.remove(source);
            }

            if (hit.getRadius() > 0) {
                // cpy keeps the event's own vector unchanged while converting the hit to
                // planet-local coordinates, e.g. a hit at (110, 50) on a planet at (100, 50) gives
                // (10, 0).
                Vector2 position = hit.getPosition().cpy().sub(planet.getPosition());
                float angleRad = planet.getAngleRad();
                // Random explosion orientation between 0 and π radians, chosen fresh for each hit.
                float explosionAngleRad = MathUtils.random(MathUtils.PI);
                MiningResult result = planet.processDestruction(position, angleRad, hit.getRadius(), explosionAngleRad);

                if (weaponOwner != null) {
                    weaponOwner.processMining(result);
                }

                // Clients receive the same planet-local position, planet angle and radius that
                // processDestruction used, so they can replay the same carve.
                eventBusService.post(com.daltevex.frutiverse.net.protocol.planet.PlanetDestruction.builder()
                        .planet(planet.getId()).planetAngleRad(angleRad)
                        .position(position)
                        .radius(hit.getRadius()).build());
            }
        });

        // Cleared only after every hit is applied, so events collected in this step are never
        // applied twice.
        destructions.clear();
    }

    @Subscribe
    public void onPlanetDestruction(PlanetDestruction destruction) {
        destructions.add(destruction);
    }

    private class ObjectsInRange implements QueryCallback {
        private Set<Fixture> fixtures = new HashSet<>();

        private void find(Vector2 position, float radius) {
            // Box2D queries the axis-aligned square of side 2·radius centred on position, calling
            // reportFixture for each fixture overlapping it.
            system.queryAABB(this, position.x - radius, position.y - radius, position.x + radius,
                    position.y + radius);
        }

        @Override
        public boolean reportFixture(Fixture fixture) {
            fixtures.add(fixture);
            // Returning true tells Box2D to keep the query going, so every overlapping fixture is
            // collected.
            return true;
        }
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }
}
