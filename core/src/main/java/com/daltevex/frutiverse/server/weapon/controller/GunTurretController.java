/*
 * Automatic turret for a Building. Each tick it scans the owner's candidate targets for the
 * nearest object of another fraction with a clear line of sight, sets the weapon's fire flag to
 * match, and stores a leading bearing. It then lets ProjectileWeaponController handle the
 * cooldown, ammo and firing. The controller registers itself as the aim provider, so the inherited
 * fire step reads the bearing from the same tick; that holds only because processTargeting runs
 * before super.handle.
 */
package com.daltevex.frutiverse.server.weapon.controller;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.daltevex.frutiverse.core.fraction.FractionProvider;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.server.weapon.AimProvider;
import com.daltevex.frutiverse.server.weapon.ammo.TurretGun;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.physic.RayCaster;

import java.util.function.Consumer;

public class GunTurretController extends ProjectileWeaponController<Building> implements AimProvider {

    private final RayCaster rayCaster;

    /**
     * Last computed aim angle in radians. It keeps its old value on ticks without a target, when
     * firing has been switched off anyway.
     */
    private float bearing;

    private Vector2 targetPos = new Vector2();
    private Vector2 targetVel = new Vector2();

    public GunTurretController(Building owner, TurretGun weapon, RayCaster rayCaster) {
        super(owner, weapon);
        this.rayCaster = rayCaster;
        setAimProvider(this);
    }

    @Override
    public void handle(float timeStep) {
        processTargeting();

        super.handle(timeStep);
    }

    private void processTargeting() {
        GameObject target = getTarget();

        if (target == null) {
            weapon.setFire(false);
            return;
        }

        weapon.setFire(true);

        bearing = getBearing(target);

        if (Float.isNaN(bearing)) {
            System.err.println(owner + " " + target);
        }
    }

    private GameObject getTarget() {
        TargetFinder targetFinder = new TargetFinder();
        owner.forEachtarget(targetFinder);
        return targetFinder.target;
    }

    @Override
    public float getAngleRad() {
        return bearing;
    }

    private float getBearing(GameObject go) {
        // basic "lead target": aim at where the target will be in half a second
        // at its current velocity

        targetPos.set(go.getPosition());
        // With a target velocity of (4, -2) the offset is (2, -1), so a target at (10, 10) is
        // aimed at (12, 9).
        targetVel.set(go.getLinearVelocity()).scl(0.5f);

        targetPos.add(targetVel);

        return owner.getAngleToTarget(targetPos);
    }

    private class TargetFinder implements Consumer<GameObject> {

        private GameObject target;
        private float distance = Float.MAX_VALUE;

        @Override
        public void accept(GameObject go) {
            float dst = go.getDistance(owner);

            // Candidates farther than the best so far are rejected before the costlier fraction
            // check and ray cast. An equal distance still passes, so a later tie replaces the
            // earlier one.
            if (dst > distance) {
                return;
            }

            if (!(go instanceof FractionProvider)) {
                return;
            }

            FractionProvider fp = (FractionProvider) go;

            if (fp.getFraction() == owner.getFraction()) {
                return;
            }

            // A fresh callback is made per candidate because inSight starts true and only a
            // blocking fixture clears it.
            InSight sight = new InSight(owner, go);
            rayCaster.rayCast(sight, owner.getPosition(), go.getPosition());

            if (sight.inSight) {
                target = go;
                distance = dst;
            }
        }
    }

    private class InSight implements RayCastCallback {

        private final GameObject owner;
        private final GameObject target;

        private boolean inSight = true;

        private InSight(GameObject owner, GameObject target) {
            this.owner = owner;
            this.target = target;
        }

        @Override
        public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
            GameObject go = (GameObject) fixture.getBody().getUserData();

            // Box2D treats -1 as ignore this fixture, 0 as stop the ray and 1 as continue to the
            // full length. So sensors never block, the owner and target are passed through, and
            // any other body ends the cast as blocked.
            if (fixture.isSensor()) {
                return -1;
            }

            if (!go.equals(owner) && !go.equals(target)) {
                inSight = false;
                return 0;
            }

            return 1;
        }
    }

}
