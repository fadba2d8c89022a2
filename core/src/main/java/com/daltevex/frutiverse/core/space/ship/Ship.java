/*
 * Models a ship as a dynamic physics object with a triangular hull and extra circular fixtures,
 * carrying its fraction, owner, pilot, boost, thrust, upgrades, cargo inventory and steering
 * limits. The constructor builds the body definition and fixture definitions, tagging each with a
 * FixtureType in fixtureData, then restores hp. addToWorld later turns these into a body and
 * resets its mass centre. Hp, boost speed, cargo capacity and the limiter all read upgrade levels
 * from one shared ShipUpgrades object. A respawn cycle deactivates the body and counts time until
 * finishRespawn restores it.
 */
package com.daltevex.frutiverse.core.space.ship;

import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.fraction.FractionProvider;
import com.daltevex.frutiverse.core.space.inventory.Inventory;
import com.daltevex.frutiverse.core.space.inventory.InventoryProvider;
import com.daltevex.frutiverse.core.space.object.Fruit;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.core.upgrade.ShipUpgrades;
import com.daltevex.frutiverse.util.VerticesUtil;
import com.daltevex.gamecore.ai.SteerableWrapper;
import com.daltevex.gamecore.ai.VelocityProvider;
import com.daltevex.gamecore.utils.GameObjectsMap;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.PositionProvider;
import com.daltevex.gamecore.world.object.Respawnable;
import com.daltevex.gamecore.world.physic.PhysicWorld;
import lombok.Getter;
import lombok.Setter;

import java.util.function.Consumer;

public class Ship<F extends Fruit> extends GameObject
        implements
        Respawnable,
        FractionProvider,
        VelocityProvider,
        PositionProvider,
        InventoryProvider {

    /**
     * Width and height equal the half-extents of the hull triangle in vertices, which spans x from
     * -0.8 to 0.8 and y from -0.35 to 0.35.
     */
    public final float width = 0.8f;
    public final float height = 0.35f;
    public final float shieldSize = 1;
    @Getter
    private final Fraction fraction;
    private String name;
    @Getter
    @Setter
    private F owner;
    @Getter
    @Setter
    private F pilot;
    @Getter
    @Setter
    private boolean engine = true;
    @Getter
    @Setter
    private Boost boost = new Boost();
    private final float maxBoostSpeed = 6.5f;
    @Getter
    @Setter
    private boolean shieldActive;
    @Getter
    @Setter
    private Vector2 target = new Vector2();
    @Getter
    private float thrust = 0;
    /**
     * upgrades must stay declared above inventory and limiter. Field initializers run in order and
     * both of those capture this reference, so declaring it below them would hand them null.
     */
    @Getter
    @Setter
    private ShipUpgrades upgrades = new ShipUpgrades();
    @Getter
    @Setter
    private Inventory inventory = Inventory.builder()
                                           .maxCapacity(10000)
                                           .multiplier(new ShipInventoryCapacity(upgrades))
                                           .cooper(2000)
                                           .build();
    /**
     * The constructor passes this same limiter into steerable, and the limiter setters further
     * down write straight into it.
     */
    @Getter
    private ShipLimiter limiter = ShipLimiter.builder()
                                             .upgrades(upgrades)
                                             .maxLinearSpeed(3.5f)
                                             .maxLinearAcceleration(25f)
                                             .maxAngularSpeed(2.9f)
                                             .maxAngularAcceleration(15f)
                                             .build();
    @Getter
    private final SteerableWrapper steerable;
    private boolean respawning = false;
    private float respawnTime = 0;
    /**
     * Holds objects reported through addObjectInRange and removeObjectInRange, grouped by type; it
     * is cleared when the ship is destroyed.
     */
    private final GameObjectsMap objectsInRange = new GameObjectsMap();
    /**
     *            o     <--- (0.8,  0.0)
     *
     *
     * (-0.8, -0.35) o    <--- (-0.8, 0.35)
     *
     */
    @Getter
    private Vector2[] vertices = {
            new Vector2(-0.8f, -0.35f),
            new Vector2(0.8f, 0),
            new Vector2(-0.8f, 0.35f)
    };

    public Ship(Fraction fraction, boolean createBumper) {
        this(null, fraction, createBumper);
    }

    public Ship(Long id, Fraction fraction, boolean createBumper) {
        super(id, false);
        this.fraction = fraction;
        this.steerable = new SteerableWrapper(this, limiter);
        this.name = fraction.getShipName() + "-" + getId();
        initBodyDef();
        if (createBumper) {
            createBumper();
        }
        createSensor();
        createShield();
        restoreHp();
        // Steering treats the ship as a circle of radius 1.2, larger than the bumper (0.84) and
        // the shield (1).
        steerable.setBoundingRadius(1.2f);
    }

    @Override
    public long getStartingHp() {
        // Field initializers run only after super(...) returns, so a call made during the
        // superclass constructor finds upgrades still null and gets the base 20000.
        if (upgrades == null) {
            return 20_000L;
        }
        // Each health level adds 20 %: level 3 gives 20000 × 1.6 = 32000.
        return (long) (20_000 * (1 + upgrades.getLevel(ShipUpgradeType.SHIP_HEALTH) * 0.2f));
    }

    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.angularDamping = .1f;
        bodyDef.linearDamping = .05f;
        bodyDef.allowSleep = false;
        PolygonShape shape = new PolygonShape();
        shape.set(VerticesUtil.toFloatArray(vertices));
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 10;
        fixtureDef.restitution = 0.2f;
        // The hull is category 2. Mask 4091 has every bit up to 2048 except 4, so the hull
        // collides with everything but bumpers (4) and the shield category (4096).
        fixtureDef.filter.categoryBits = 2;
        fixtureDef.filter.maskBits = 4091;
        fixtureDefs.add(fixtureDef);
        fixtureData.put(fixtureDef, FixtureType.HULL);
    }

    private void createBumper() {
        CircleShape b = new CircleShape();
        b.setRadius(0.84f);
        FixtureDef bumper = new FixtureDef();
        bumper.shape = b;
        // Zero density adds no mass. With category 4 and mask 8 the bumper only meets category-8
        // fixtures, and the hull mask excludes it.
        bumper.density = 0;
        bumper.filter.categoryBits = 4;
        bumper.filter.maskBits = 8;
        fixtureDefs.add(bumper);
        fixtureData.put(bumper, FixtureType.BUMPER);
    }

    private void createShield() {
        CircleShape b = new CircleShape();
        b.setRadius(shieldSize);
        FixtureDef shield = new FixtureDef();
        shield.shape = b;
        shield.density = 0;
        // As a sensor the shield reports overlaps without any physical response, and mask 16
        // limits those reports to category-16 fixtures.
        shield.isSensor = true;
        shield.filter.categoryBits = 4096;
        shield.filter.maskBits = 16;
        fixtureDefs.add(shield);
        fixtureData.put(shield, FixtureType.SHIELD);
    }

    private void createSensor() {
        CircleShape shape = new CircleShape();
        shape.setRadius(15);
        FixtureDef sensor = new FixtureDef();
        sensor.shape = shape;
        sensor.isSensor = true;
        // The 15-unit sensor uses mask 146 = 128 + 16 + 2, so it detects ship hulls (2) and
        // categories 16 and 128.
        sensor.filter.categoryBits = 512;
        sensor.filter.maskBits = 146;
        fixtureDefs.add(sensor);
        fixtureData.put(sensor, FixtureType.SENSOR);
    }

    @Override
    public void addToWorld(PhysicWorld physicWorld) {
        super.addToWorld(physicWorld);
        // This must come after super.addToWorld, which provides body. The new MassData keeps mass
        // and inertia but leaves its centre at zero, which moves the centre of mass from the
        // triangle centroid (x ≈ -0.27) to the body origin.
        MassData old = body.getMassData();
        MassData mass = new MassData();
        mass.mass = old.mass;
        mass.I = old.I;
        body.setMassData(mass);
    }

    @Override
    public void destroy() {
        super.destroy();
        objectsInRange.clear();
    }

    public void toggleEngine() {
        engine = !engine;
    }

    public void setThrust(float thrust) {
        // Reverse thrust is limited to a fifth of forward: 1.5 becomes 1 and -1 becomes -0.2.
        this.thrust = MathUtils.clamp(thrust, -0.2f, 1);
    }

    public float getMaxBoostSpeed() {
        // Each boost level adds 5 %: level 4 gives 6.5 × 1.2 = 7.8.
        return maxBoostSpeed * (1 + upgrades.getLevel(ShipUpgradeType.SHIP_BOOST) * 0.05f);
    }

    @Override
    public GameObject getGameObject() {
        return this;
    }

    @Override
    public float getRespawnDuration() {
        return 2;
    }

    @Override
    public void startRespawn() {
        respawning = true;
        // The inactive body takes no part in simulation or collisions until finishRespawn
        // reactivates it. Engine and thrust are zeroed so the ship does not drive on as soon as it
        // returns.
        body.setActive(false);
        respawnTime = 0;
        hp = 0;
        engine = false;
        thrust = 0;
    }

    @Override
    public boolean isRespawning() {
        return respawning;
    }

    @Override
    public float getRespawnProgress() {
        // The result is not clamped: with the 2-unit duration, 1 unit of accumulated time gives
        // 0.5, and time past 2 gives values above 1.
        return respawnTime / getRespawnDuration();
    }

    @Override
    public void updateRespawnProgress(float timeStep) {
        respawnTime += timeStep;
    }

    @Override
    public void finishRespawn() {
        respawning = false;
        restoreHp();
        body.setActive(true);
        engine = true;
        thrust = 0;
    }

    public boolean isBoostEnabled() {
        return boost.isEnabled();
    }

    public void addObjectInRange(GameObject go) {
        objectsInRange.add(go);
    }

    public void removeObjectInRange(GameObject go) {
        objectsInRange.remove(go);
    }

    public void forEachShipInRange(Consumer<Ship> consumer) {
        objectsInRange.forEachType(Ship.class, consumer);
    }

    public <T extends GameObject> void forEachTypeInRange(Class<T> type, Consumer<T> consumer) {
        objectsInRange.forEachType(type, consumer);
    }

    public String getName() {
        return name != null ? name : toString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasOwner(Fruit fruit) {
        // hasOwner(null) is false, and isPilot(null) is false even when there is no pilot, because
        // isPilot checks the argument for null.
        return owner != null && owner.equals(fruit);
    }

    public boolean isPilot(Fruit fruit) {
        return fruit != null && fruit.equals(pilot);
    }

    public boolean hasPilot() {
        return pilot != null;
    }

    public boolean isOnBoard(Fruit fruit) {
        // Being on board is the same test as being the pilot.
        return isPilot(fruit);
    }

    @Deprecated
    public float getHeadingDeviationRad(PositionProvider target) {
        // Gives the velocity heading minus the angle to the target, wrapped around zero. Example:
        // 3.0 rad minus -3.0 rad is 6.0, which wraps to about -0.28.
        Vector2 vel = getLinearVelocity();
        float velAng = vel.angleRad();
        float angToTarget = getAngleToTarget(target);
        return ArithmeticUtils.wrapAngleAroundZero(velAng - angToTarget);
    }


    /**
     * These accessors read and write the shared limiter, so changes also reach the steerable
     * wrapper.
     */
    public float getMaxLinearSpeed() {
        return getLimiter().getMaxLinearSpeed();
    }

    public boolean isTagged() {
        return getLimiter().isTagged();
    }

    public void setTagged(boolean tagged) {
        getLimiter().setTagged(tagged);
    }

    public float getZeroLinearSpeedThreshold() {
        return getLimiter().getZeroLinearSpeedThreshold();
    }

    public void setZeroLinearSpeedThreshold(float zeroLinearSpeedThreshold) {
        getLimiter().setZeroLinearSpeedThreshold(zeroLinearSpeedThreshold);
    }

    public void setMaxLinearSpeed(float maxLinearSpeed) {
        getLimiter().setMaxLinearSpeed(maxLinearSpeed);
    }

    public float getMaxLinearAcceleration() {
        return getLimiter().getMaxLinearAcceleration();
    }

    public void setMaxLinearAcceleration(float maxLinearAcceleration) {
        getLimiter().setMaxLinearAcceleration(maxLinearAcceleration);
    }

    public float getMaxAngularSpeed() {
        return getLimiter().getMaxAngularSpeed();
    }

    public void setMaxAngularSpeed(float maxAngularSpeed) {
        getLimiter().setMaxAngularSpeed(maxAngularSpeed);
    }

    public float getMaxAngularAcceleration() {
        return getLimiter().getMaxAngularAcceleration();
    }

    public void setMaxAngularAcceleration(float maxAngularAcceleration) {
        getLimiter().setMaxAngularAcceleration(maxAngularAcceleration);
    }

    public static class ShipInventoryCapacity implements Inventory.CapacityMultiplier {
        private ShipUpgrades upgrades;

        public ShipInventoryCapacity(ShipUpgrades upgrades) {
            this.upgrades = upgrades;
        }

        public ShipInventoryCapacity() {
        }

        @Override
        public float getMultiplier() {
            // The multiplier is 1 plus the cargo level, so level 2 gives 3.
            return 1f + upgrades.getLevel(ShipUpgradeType.SHIP_CARGO_SIZE);
        }
    }

    /**
     * These values are stored in fixtureData to record which role each fixture definition plays.
     */
    public static enum FixtureType {
        HULL,
        BUMPER,
        SENSOR,
        SHIELD,
        ;
    }
}
