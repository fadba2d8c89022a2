/*
 * Turns every flag building so it points straight away from the centre of the planet it stands on.
 * On each execute it walks all buildings and skips any that are not flags or have no planet. For
 * each remaining flag it aims the shared Location target at the planet-to-flag angle, runs a
 * ReachOrientation behaviour owned by that flag, and applies the resulting angular acceleration as
 * torque. The behaviour, target, scratch vector and output are one set reused for every building,
 * so buildings are handled one after another.
 */
package com.daltevex.frutiverse.core.space.processor;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.behaviors.ReachOrientation;
import com.badlogic.gdx.ai.steer.limiters.AngularLimiter;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.core.space.BuildingProvider;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.object.building.BuildingType;
import com.daltevex.frutiverse.server.space.processor.Processor;
import com.daltevex.gamecore.ai.Location;
import com.daltevex.gamecore.ai.SteerableWrapper;

public class FlagProcessor implements Processor {
    private final ReachOrientation<Vector2> orientation;
    private final Location target;
    private final SteeringAcceleration<Vector2> out = new SteeringAcceleration<Vector2>(new Vector2());
    private final BuildingProvider buildings;
    private Vector2 op = new Vector2();

    public FlagProcessor(BuildingProvider buildings) {
        this.buildings = buildings;
        this.target = new Location();
        orientation = new ReachOrientation<>(null, target);
        // The limiter caps angular acceleration at 8 and angular speed at 2. The behaviour counts
        // as aligned within 0.05 rad and starts slowing inside 0.5 rad.
        orientation.setLimiter(new AngularLimiter(8, 2));
        orientation.setAlignTolerance(0.05f);
        orientation.setDecelerationRadius(0.5f);
        orientation.setTimeToTarget(0.1f);

    }

    @Override
    public void execute(float timeStep) {
        buildings.forEachBuilding(this::handlePosition);
    }

    private void handlePosition(Building building) {
        if (building.getType() != BuildingType.FLAG) {
            return;
        }
        if (building.getPlanet() == null) {
            return;
        }
        // The position is copied into op because sub mutates its receiver, so gravity is op
        // itself, pointing from planet centre to flag. Example: a flag at (3, 4) on a planet at
        // (0, 0) gets a target angle of about 0.93 rad.
        op.set(building.getPosition());
        Vector2 pp = building.getPlanet().getPosition();
        Vector2 gravity = op.sub(pp);
        orientation.setOwner(new SteerableWrapper(building));
        target.setOrientation(gravity.angleRad());
        orientation.calculateSteering(out);
        building.applyTorque(out.angular);
    }

    @Override
    public void dispose() {
    }
}
