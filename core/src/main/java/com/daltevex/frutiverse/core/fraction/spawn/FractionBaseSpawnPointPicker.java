/*
 * Places spawns next to the team's repair spot, or next to a fallback point if that team has none.
 * A rotating offset spreads successive spawns around the base.
 */
package com.daltevex.frutiverse.core.fraction.spawn;

import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.server.service.SpaceService;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.object.ServerRepairSpot;
import com.daltevex.gamecore.context.ContextManager;

import java.util.function.Consumer;

public class FractionBaseSpawnPointPicker implements SpawnPointPicker {

    private final Vector2 point;
    /**
     * Its length stays 0.8 and it turns by 0.3 radians on every call, so spawn spots go around a
     * circle and repeat after about 21 calls. This state is shared by all fractions.
     */
    private final Vector2 positionOffset;
    /**
     * Resolved once at construction, so SpaceService must already be registered in the active
     * context when the picker is created.
     */
    private final SpaceService spaceService = ContextManager.getService(SpaceService.class);

    public FractionBaseSpawnPointPicker(Vector2 point) {
        this.point = point;
        this.positionOffset = new Vector2(0.8f, 0);
    }

    @Override
    public Vector2 getSpawnPoint(Fraction fraction) {
        SolarSystem system = spaceService.getLevel();

        RepairSpotFinder finder = new RepairSpotFinder(fraction);

        // Visits every repair spot, and because the finder overwrites its field, the last matching
        // spot wins when a team has several.
        system.forEachRepairSpot(finder);

        ServerRepairSpot spot = finder.spot;

        // A fresh vector is returned, so callers can change it without touching point or a spot's
        // position.
        Vector2 position = new Vector2();

        if (spot == null) {
            position.set(point);
        } else {
            position.set(spot.getPosition());
        }

        position.add(positionOffset);

        // Changing the offset after using it means the first call adds (0.8, 0) and the second
        // adds about (0.764, 0.236).
        positionOffset.rotateRad(0.3f);

        return position;
    }

    private class RepairSpotFinder implements Consumer<ServerRepairSpot> {

        private final Fraction fraction;
        private ServerRepairSpot spot;

        private RepairSpotFinder(Fraction fraction) {
            this.fraction = fraction;
        }

        @Override
        public void accept(ServerRepairSpot spot) {
            if (spot.getFraction() != fraction) return;
            // Keeps the latest match and does not stop at the first one.
            this.spot = spot;
        }
    }
}
