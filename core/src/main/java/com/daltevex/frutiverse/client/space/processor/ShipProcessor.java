/*
 * Smooths every ship except the player's own toward its server snapshot once per step. Velocity is
 * copied, the angle turns by a bounded amount, and position jumps or creeps toward the snapshot.
 * The player ship is skipped, so this class never moves it.
 */
package com.daltevex.frutiverse.client.space.processor;

import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.service.SpaceService;
import com.daltevex.frutiverse.client.ship.ClientShip;
import com.daltevex.frutiverse.client.space.SolarSystem;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class ShipProcessor {

    private final SpaceService spaceService;
    private final SolarSystem system;
    private Vector2 snapPos = new Vector2();
    private Vector2 pos = new Vector2();

    public ShipProcessor(SolarSystem system) {
        this.spaceService = ContextManager.getService(SpaceService.class);
        this.system = system;
    }

    public void execute(float timeStep) {
        system.forEachShip(ship -> process(ship, timeStep));
    }

    private void process(ClientShip ship, float timeStep) {
        interpolateLocation(ship, timeStep);
    }

    private void interpolateLocation(ClientShip ship, float timeStep) {
        // The ship is compared with the current player ship on each call, so a change of player
        // ship takes effect at once.
        if (ship.equals(spaceService.getPlayerShip())) {
            return;
        }
        ObjectLocation snapLoc = ship.getSnapshotLocation();
        if (snapLoc == null) {
            return;
        }
        ship.setLinearVelocity(snapLoc.getVelocity());
        float angDel = ArithmeticUtils.wrapAngleAroundZero(
                snapLoc.getAngleRad() - ship.getAngleRad());
        // Turning is capped at 0.1 rad per call, so a 0.25 rad error takes three calls (0.1, 0.1,
        // 0.05) and ends exactly on the snapshot angle.
        angDel = MathUtils.clamp(angDel, -0.1f, 0.1f);
        ship.setAngleRad(ship.getAngleRad() + angDel);

        snapPos.set(snapLoc.getPosition());
        pos.set(ship.getPosition());

        // Gaps above about 1.41 units (squared distance 2) snap; smaller ones close by at most
        // 0.01 per call, regardless of timeStep.
        if (snapPos.dst2(pos) > 2) {
            ship.setPosition(snapPos);
            return;
        }

        Vector2 delta = snapPos.sub(pos);
        delta.len();
        delta.limit(0.01f);
        // sub has already turned snapPos into the offset, and the copy leaves the scratch pos
        // unchanged.
        ship.setPosition(pos.cpy().add(delta));
    }
}
