/*
 * Keeps one renderer per game object or hook rope and draws them all in one sprite batch pass each
 * frame. Callers can add and remove objects at any time, but these changes only go into queues.
 * render applies the queues after the batch ends, so the list being drawn is never changed during
 * the pass, and a new renderer first draws on the next frame. createRenderer picks the renderer
 * class from the object's type, and a removed renderer is disposed when its removal is applied.
 */
package com.daltevex.frutiverse.client.graphics.renderer;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.daltevex.frutiverse.client.graphics.renderer.building.BuildingRenderer;
import com.daltevex.frutiverse.client.graphics.renderer.ship.ShipRenderer;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.object.ClientFruit;
import com.daltevex.frutiverse.client.space.object.ClientPlanet;
import com.daltevex.frutiverse.client.space.object.ClientSun;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.RepairSpot;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.projectile.Projectile;
import com.daltevex.frutiverse.core.space.object.projectile.Rocket;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.controller.rocket.RocketControllerType;
import com.daltevex.gamecore.graphics.renderer.EmptyRenderer;
import com.daltevex.gamecore.graphics.renderer.Renderer;
import com.daltevex.gamecore.world.object.GameObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SolarSystemRenderer implements Disposable {

    /**
     * Holds renderers whose add has been applied, keyed by the object each one draws;
     * remove(GameObject) and removeRope look renderers up here.
     */
    private final Map<Object, Renderer> renderersMap = new HashMap<>();
    private final List<Renderer<?>> renderers = new ArrayList<>();

    /**
     * Hook ropes by id, so removeRope can turn an id into the rope and then into its renderer.
     */
    private final Map<Long, HookRope> ropes = new HashMap<>();

    /**
     * Pending changes; render applies the removals first, then the additions.
     */
    private final List<Renderer> toAdd = new ArrayList<>();
    private final List<Renderer> toRemove = new ArrayList<>();

    public void render(SpriteBatch batch, float timeStep) {
        // Sorted every frame in the renderers' natural order, which decides which one draws on
        // top.
        Collections.sort(renderers);
        batch.begin();
        renderers.forEach(renderer -> renderer.render(batch, timeStep));
        batch.end();
        // Removals run before additions. If an object's old renderer is queued for removal and a
        // new one for the same object is queued for adding, doRemove clears the map entry before
        // doAdd writes the new one; the other order would drop the new entry from the map.
        toRemove.forEach(this::doRemove);
        toRemove.clear();
        toAdd.forEach(this::doAdd);
        toAdd.clear();
    }

    public void add(GameObject go) {
        addToAdd(createRenderer(go));
    }

    public void add(HookRope rope) {
        ropes.put(rope.getId(), rope);
        addToAdd(new HookRopeRenderer(rope));
    }

    private void addToAdd(Renderer renderer) {
        toAdd.add(renderer);
    }

    private void doAdd(Renderer renderer) {
        renderersMap.put(renderer.getObject(), renderer);
        renderers.add(renderer);
    }

    /**
     * The map only holds renderers whose add has already been applied. Removing an object in the
     * same frame it was added takes its renderer out of the pending adds instead.
     */
    public void remove(GameObject go) {
        Renderer renderer = renderersMap.remove(go);
        if (renderer == null) {
            renderer = takePending(go);
        }
        // A renderer taken from the pending adds still goes through the removal queue so that it
        // gets disposed; a null, for an object that was never added, is ignored.
        remove(renderer);
    }

    /**
     * Linear search by identity over the queued adds; it removes and returns the first renderer
     * whose object is the given one, or returns null.
     */
    private Renderer takePending(Object object) {
        for (int i = 0; i < toAdd.size(); i++) {
            if (toAdd.get(i).getObject() == object) {
                return toAdd.remove(i);
            }
        }
        return null;
    }

    public void remove(Renderer renderer) {
        addToRemove(renderer);
    }

    public void removeRope(long id) {
        HookRope rope = ropes.remove(id);
        if (rope != null) {
            remove(renderersMap.remove(rope));
        }
    }

    private void addToRemove(Renderer renderer) {
        if (renderer != null) {
            toRemove.add(renderer);
        }
    }

    private void doRemove(Renderer renderer) {
        renderersMap.remove(renderer.getObject());
        renderers.remove(renderer);
        renderer.dispose();
    }

    /**
     * Type checks run in order and the first match wins. Rockets split on controller type and
     * fruits on fraction; a fruit of any other fraction, or an object matching no check, gets the
     * shared EmptyRenderer instance.
     */
    private Renderer createRenderer(GameObject go) {
        if (go.hasObjectType(Ship.class)) {
            return new ShipRenderer((ClientShip) go);
        } else if (go.hasObjectType(Planet.class)) {
            return new PlanetRenderer((ClientPlanet) go);
        } else if (go.hasObjectType(Projectile.class)) {
            return new ProjectileRenderer((Projectile) go);
        } else if (go.hasObjectType(Sun.class)) {
            return new SunRenderer((ClientSun) go);
        } else if (go.hasObjectType(Building.class)) {
            return BuildingRenderer.create((Building) go);
        } else if (go.hasObjectType(Rocket.class)) {
            final Rocket rocket = (Rocket) go;
            if (rocket.getType() == RocketControllerType.INTERPLANETARY) {
                return new InterplanetaryRocketRenderer(rocket);
            } else {
                return new RocketRenderer(rocket);
            }
        } else if (go.hasObjectType(Asteroid.class)) {
            return new AsteroidRenderer((Asteroid) go);
        } else if (go.hasObjectType(RepairSpot.class)) {
            return new RepairSpotRenderer((RepairSpot) go);
        } else if (go.hasObjectType(Fruit.class)) {
            final ClientFruit fruit = (ClientFruit) go;
            if (fruit.getFraction() == Fraction.PEARS) {
                return new PearRenderer(fruit);
            } else if (fruit.getFraction() == Fraction.PLUMS) {
                return new PlumRenderer(fruit);
            }
        }

        return EmptyRenderer.getInstance();
    }

    @Override
    public void dispose() {
        // Disposes only the renderers in the active list; queued ones are not touched.
        renderers.forEach(Renderer::dispose);
    }
}
