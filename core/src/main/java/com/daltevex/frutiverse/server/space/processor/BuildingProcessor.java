/*
 * Applies per-step building rules. Buildings with no planet lose health until they are removed,
 * and flags reported as pitched are pinned to their planet with a motorised hinge. FlagPitch
 * events from the event bus are only stored when they arrive, and execute turns them into joints.
 * The processor registers on the bus when built, and dispose unregisters it.
 */
package com.daltevex.frutiverse.server.space.processor;

import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.daltevex.frutiverse.server.space.SolarSystem;
import com.daltevex.frutiverse.server.space.physic.event.FlagPitch;
import com.daltevex.gamecore.context.ContextManager;
import com.daltevex.gamecore.service.EventBusService;
import com.daltevex.gamecore.world.object.JointInfo;
import com.daltevex.gamecore.world.object.JointObject;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

public class BuildingProcessor implements Processor {

    private final EventBusService eventBusService;
    private final SolarSystem system;

    /**
     * Pending pitches. Duplicates by equals collapse, and the set is cleared once joints are
     * queued.
     */
    private final Set<FlagPitch> pitches = new HashSet<>();

    public BuildingProcessor(SolarSystem system) {
        this.eventBusService = ContextManager.getService(EventBusService.class);
        this.system = system;

        this.eventBusService.register(this);
    }

    @Override
    public void execute(float timeStep) {
        handleOffPlanetBuildings(timeStep);
        handlePitchFlags();
    }

    private void handleOffPlanetBuildings(float timeStep) {
        system.forEachBuilding(building -> {
            if (building.getPlanet() == null) {
                // The loss is 1% of starting HP per unit of time, truncated. For example, timeStep
                // 0.016 with starting HP 10000 gives 1. With starting HP 5000 it gives 0.8, which
                // is cast to 0, so the building takes no damage that step.
                long dmg = (long) (timeStep * building.getStartingHp() * 0.01f);
                // The building is removed once decreaseHp reports true.
                if (building.decreaseHp(dmg)) {
                    system.remove(building);
                }
            }
        });
    }

    private void handlePitchFlags() {
        pitches.forEach(pitch -> {
            FlagJoint joint = new FlagJoint(pitch);

            system.add(JointInfo.builder()
                    .joint(joint)
                    .build());
        });

        pitches.clear();
    }

    @Subscribe
    public void onFlagPitch(FlagPitch pitch) {
        pitches.add(pitch);
    }

    @Override
    public void dispose() {
        eventBusService.unregister(this);
    }

    private class FlagJoint extends JointObject<RevoluteJointDef> {

        private FlagPitch pitch;

        public FlagJoint(FlagPitch pitch) {
            // pitch must be set before initJointDef runs, because the definition reads it.
            this.pitch = pitch;

            initJointDef();
        }

        @Override
        protected void initJointDef() {
            pitch.getFlag();

            pitch.getPlanet();

            def = new RevoluteJointDef();
            // Hinges the flag to the planet at the contact point. The flag's local anchor is then
            // moved to minus its width on its x axis.
            def.initialize(pitch.getFlag().getBody(), pitch.getPlanet().getBody(), pitch.getContact());
            def.localAnchorA.set(-pitch.getFlag().getWidth(), 0);
            // The motor turns at 2 rad/s with up to 100 torque, but the limit keeps the flag
            // within 0.4 rad on either side.
            def.enableMotor = true;
            def.maxMotorTorque = 100;
            def.motorSpeed = 2;
            def.lowerAngle = -0.4f;
            def.upperAngle = 0.4f;
            def.enableLimit = true;
        }
    }
}
