/*
 * Corrects a client planet toward its latest server snapshot after the parent processor's own
 * step: the angle error is added to angular velocity, linear velocity is copied, and position
 * either jumps or creeps toward the snapshot.
 */
package com.daltevex.frutiverse.client.space.processor;

import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.Vector2;
import com.daltevex.frutiverse.client.space.object.ClientPlanet;
import com.daltevex.frutiverse.core.space.PlanetProvider;
import com.daltevex.gamecore.world.object.ObjectLocation;

public class PlanetMoveProcessor extends com.daltevex.frutiverse.core.space.processor.PlanetMoveProcessor<ClientPlanet> {
    private Vector2 snapPos = new Vector2();
    private Vector2 pos = new Vector2();

    public PlanetMoveProcessor(PlanetProvider<ClientPlanet> solarSystem) {
        super(solarSystem);
    }

    @Override
    protected void processPlanet(ClientPlanet planet, float timeStep) {
        super.processPlanet(planet, timeStep);
        interpolateLocation(planet, timeStep);
    }

    private void interpolateLocation(ClientPlanet planet, float timeStep) {
        ObjectLocation snapLoc = planet.getSnapshotLocation();
        if (snapLoc == null) {
            return;
        }
        // Wrapping takes the short way round, so a snapshot at 3.1 rad against a planet at -3.1
        // rad gives about -0.08, not 6.2.
        float angDel = ArithmeticUtils.wrapAngleAroundZero(snapLoc.getAngleRad() - planet.getAngleRad());
        planet.setAngularVelocity(planet.getAngularVelocity() + angDel);

        planet.setLinearVelocity(snapLoc.getVelocity());

        snapPos.set(snapLoc.getPosition());
        pos.set(planet.getPosition());

        // A squared distance above 2 (about 1.41 units) snaps straight to the snapshot; smaller
        // gaps close by at most 0.01 per call, whatever timeStep is.
        if (snapPos.dst2(pos) > 2) {
            planet.setPosition(snapPos);
            return;
        }

        Vector2 delta = snapPos.sub(pos);
        delta.limit(0.01f);
        planet.setPosition(pos.add(delta));
    }
}
