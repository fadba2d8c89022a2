/*
 * Decides, for each connected player, which suns and asteroids to send each tick, and posts them
 * as UDP messages on the event bus. The level reports suns and asteroids through the two physics
 * callbacks. These keep a master set and mirror each addition or removal into every player's
 * priority accumulator. addPlayer seeds a new accumulator from that set. update raises each
 * accumulated object's priority by closeness to the player's viewpoint. It then takes what
 * retrieveObjects(0.1f) yields and splits it by type into one suns snapshot and one asteroid
 * positions message.
 */
package com.daltevex.frutiverse.server.service.defaultimpl;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.object.Asteroid;
import com.daltevex.frutiverse.core.space.object.Sun;
import com.daltevex.frutiverse.net.protocol.asteroid.AsteroidPositions;
import com.daltevex.frutiverse.net.protocol.snapshot.SunsSnapshot;
import com.daltevex.frutiverse.server.net.UdpData;
import com.daltevex.frutiverse.server.service.SnapshotService;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.fruit.ServerFruit;
import com.daltevex.frutiverse.server.space.object.ServerSun;
import com.daltevex.frutiverse.server.space.ship.ServerShip;
import com.daltevex.gamecore.net.PriorityAccumulator;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.DefaultLevel;
import com.daltevex.gamecore.world.object.GameObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultSnapshotService implements SnapshotService {

    private final SpaceService spaceService;
    private final EventBusService eventBusService;
    /**
     * Every sun and asteroid the callbacks have reported and not yet removed. It is read only in
     * addPlayer, to seed accumulators for players who join later.
     */
    private final Set<GameObject> objects = new HashSet<>();
    /**
     * players and accumulators share connection ids as keys. update fetches the accumulator for
     * each player without a null check, so both maps must change together, as addPlayer and
     * removePlayer do.
     */
    private final Map<Integer, ServerShip> players = new HashMap<>();
    private final Map<Integer, PriorityAccumulator<GameObject>> accumulators = new HashMap<>();

    public DefaultSnapshotService(SpaceService spaceService, EventBusService eventBusService) {
        this.spaceService = spaceService;
        this.eventBusService = eventBusService;
    }

    @Override
    public void update() {
        long start = System.currentTimeMillis();

        players.forEach((conn, ship) -> {
            ServerFruit fruit = ship.getOwner();
            Vector2 pos;

            // The viewpoint is the ship while its owner fruit is also its pilot; otherwise it is
            // the fruit's own position.
            if (fruit.equals(ship.getPilot())) {
                pos = ship.getPosition();
            } else {
                pos = fruit.getPosition();
            }

            // Closer objects gain priority faster
            PriorityAccumulator<GameObject> accumulator = accumulators.get(conn);
            accumulator.forEach(po -> {
                float dst2 = pos.dst2(po.getObject().getPosition());
                // dst2 is the squared distance, capped at 1950. Priority therefore runs from 2000
                // at distance 0 down to 50 for any squared distance of 1950 or more. Example: an
                // object 30 units away has dst2 900 and gains 1100 on this tick.
                int priority = (int) (2000 - Math.min(dst2, 1950));
                po.inc(priority);
            });

            // This local list shadows the objects field and holds only what the accumulator picked
            // for this connection on this tick.
            List<GameObject> objects = accumulator.retrieveObjects(0.1f);
            sendObjects(conn, objects);
        });
    }

    private void sendObjects(int connection, List<GameObject> objects) {
        SunsSnapshot sunsSnapshot = new SunsSnapshot();
        AsteroidPositions asteroidPositions = new AsteroidPositions();

        objects.forEach(go -> {
            // Suns are cast to ServerSun, so every Sun reported through the callbacks must be a
            // ServerSun, or this throws ClassCastException. Objects of neither type are skipped.
            if (go.hasObjectType(Sun.class)) {
                sunsSnapshot.add((ServerSun) go);
            } else if (go.hasObjectType(Asteroid.class)) {
                asteroidPositions.add((Asteroid) go);
            }
        });

        // Empty messages are not posted, so a tick with nothing picked sends nothing to that
        // connection.
        if (!sunsSnapshot.getSuns().isEmpty()) {
            eventBusService.post(new UdpData(connection, sunsSnapshot));
        }
        if (!asteroidPositions.getAsteroids().isEmpty()) {
            eventBusService.post(new UdpData(connection, asteroidPositions));
        }
    }

    @Override
    public void addPlayer(int connection, ServerShip ship) {
        PriorityAccumulator<GameObject> pa = new PriorityAccumulator<>();
        // Seeding from the master set makes objects that existed before the player joined
        // candidates as well, not only those added afterwards.
        pa.addAll(objects);
        players.put(connection, ship);
        accumulators.put(connection, pa);
    }

    @Override
    public void removePlayer(int connection) {
        players.remove(connection);
        accumulators.remove(connection);
    }

    @Override
    public DefaultLevel.PhysicWorldCallback<Sun> getSunCallback() {
        return new DefaultLevel.PhysicWorldCallback<Sun>() {
            @Override
            public Class<Sun> getType() {
                return Sun.class;
            }

            @Override
            public void added(Sun go) {
                // Updating both the master set and every existing accumulator keeps current
                // players and later joiners in agreement about which objects exist.
                objects.add(go);
                accumulators.forEach((conn, accumulator) -> accumulator.add(go));
            }

            @Override
            public void removed(Sun go) {
                objects.remove(go);
                accumulators.forEach((conn, accumulator) -> accumulator.remove(go));
            }
        };
    }

    @Override
    public DefaultLevel.PhysicWorldCallback<Asteroid> getAsteroidCallback() {
        // Same behaviour as the sun callback, with getType reporting Asteroid as the class it
        // handles.
        return new DefaultLevel.PhysicWorldCallback<Asteroid>() {
            @Override
            public Class<Asteroid> getType() {
                return Asteroid.class;
            }

            @Override
            public void added(Asteroid go) {
                objects.add(go);
                accumulators.forEach((conn, accumulator) -> accumulator.add(go));
            }

            @Override
            public void removed(Asteroid go) {
                objects.remove(go);
                accumulators.forEach((conn, accumulator) -> accumulator.remove(go));
            }
        };
    }
}
