/*
 * Base for a controllable fruit character. The constructor wires a steering wrapper to a shared
 * speed limiter and prepares an inactive dynamic body definition with a solid circle and a larger
 * grab sensor. Other code feeds it a target point, the objects within grab reach, the ship it is
 * aboard or owns, a gravity source and a hook, and the class only stores these. Subclasses supply
 * the experience data. The body must exist before setActive is called, while isActive tolerates a
 * missing body.
 */
package com.daltevex.frutiverse.core.space.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.inventory.Inventory;
import com.daltevex.frutiverse.core.space.inventory.InventoryProvider;
import com.daltevex.frutiverse.core.space.object.hook.Hook;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.frutiverse.server.space.fruit.Experiences;
import com.daltevex.frutiverse.server.weapon.TargetProvider;
import com.daltevex.gamecore.ai.SteerableLimiter;
import com.daltevex.gamecore.ai.SteerableWrapper;
import com.daltevex.gamecore.ai.VelocityProvider;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.PositionProvider;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public abstract class Fruit extends GameObject implements TargetProvider, VelocityProvider, InventoryProvider {
    /**
     * Radius of the solid body circle; the grab sensor reaches 0.15 further out, at 0.45.
     */
    private final float size = 0.3f;
    private final float grabRadius = 0.45f;
    private final Fraction fraction;
    private String name;
    private Ship ownedShip;
    private Ship ship;
    /**
     * Each fruit starts with its own inventory: capacity 10,000, a multiplier that always reports
     * 1, and zero cooper; setInventory replaces it wholesale.
     */
    private Inventory inventory = Inventory.builder()
                                           .maxCapacity(10_000)
                                           .multiplier(new FruitInvetoryCapacity())
                                           .cooper(0)
                                           .build();
    private Vector2 target = new Vector2();
    /**
     * Filled and emptied by addGrabbable and removeGrabbable; being a set, adding the same object
     * twice keeps one entry.
     */
    private Set<GameObject> grabbables = new HashSet<>();
    private PositionProvider gravitySource;
    private Hook hook;
    /**
     * Field initializers run before the constructor body, so this limiter already exists when the
     * steerable wrapper is built from it.
     */
    private SteerableLimiter limiter = SteerableLimiter.builder()
                                                       .maxLinearSpeed(2.5f)
                                                       .maxLinearAcceleration(1.5f)
                                                       .maxAngularSpeed(2.2f)
                                                       .maxAngularAcceleration(1f)
                                                       .build();
    private final SteerableWrapper steerable;

    public Fruit(Fraction fraction) {
        this(null, fraction);
    }

    public Fruit(Long id, Fraction fraction) {
        super(id, false);
        this.fraction = fraction;
        this.steerable = new SteerableWrapper(this, limiter);
        // initBodyDef only fills bodyDef and fixtureDefs; it creates no Box2D body itself.
        initBodyDef();
    }

    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Gravity acting on this body is tripled, and sleeping is disabled so the body keeps being
        // simulated even while still.
        bodyDef.gravityScale = 3f;
        bodyDef.angularDamping = 0.02f;
        bodyDef.linearDamping = 0.2f;
        bodyDef.allowSleep = false;
        // Starts inactive, so it takes no part in simulation or contacts until setActive(true).
        bodyDef.active = false;
        createBodyFixture();
        createGrabFixture();

    }

    private void createBodyFixture() {
        CircleShape shape = new CircleShape();
        shape.setRadius(size);


        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 5f;
        fixtureDef.restitution = 0.2f;
        fixtureDef.friction = 0.2f;
        // Box2D lets two fixtures collide only when each one's category bits overlap the other's
        // mask bits, so these values decide what the fruit body touches.
        fixtureDef.filter.categoryBits = 1024;
        fixtureDef.filter.maskBits = 3323;
        fixtureDefs.add(fixtureDef);
    }

    // sensor used to detect objects within grabbing reach
    private void createGrabFixture() {
        CircleShape shape = new CircleShape();
        shape.setRadius(grabRadius);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // A sensor reports overlaps without producing a collision response, so the grab range
        // never pushes other objects.
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 2048;
        fixtureDef.filter.maskBits = 1059;
        fixtureDefs.add(fixtureDef);
    }

    @Override
    public long getStartingHp() {
        return 10_000;
    }

    public void setTarget(Vector2 target) {
        // Copies into the existing vector rather than keeping the caller's, so later changes to
        // the argument do not move the target and getTarget always returns the same instance.
        this.target.set(target);
    }

    @Override
    public Vector2 getTarget() {
        return target;
    }

    public String getName() {
        // Falls back to toString() while no name has been set.
        return name != null ? name : toString();
    }

    public boolean isOnBoard() {
        // Depends only on ship, the vessel currently boarded; ownedShip plays no part.
        return ship != null;
    }

    public void addGrabbable(GameObject go) {
        grabbables.add(go);
    }

    public void removeGrabbable(GameObject go) {
        grabbables.remove(go);
    }

    public void forEachGrabbable(Consumer<GameObject> consumer) {
        // Iterates the live HashSet, so a consumer that adds or removes grabbables during the loop
        // triggers ConcurrentModificationException.
        grabbables.forEach(consumer);
    }

    public void setActive(boolean active) {
        // Dereferences body directly, so calling this before a body exists throws
        // NullPointerException; isActive below checks for null instead.
        body.setActive(active);
    }

    public boolean isActive() {
        return body != null && body.isActive();
    }

    public abstract Experiences getExperiences();

    public float getSize() {
        return size;
    }

    public Fraction getFraction() {
        return fraction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Ship getOwnedShip() {
        return ownedShip;
    }

    public void setOwnedShip(Ship ownedShip) {
        this.ownedShip = ownedShip;
    }

    public Ship getShip() {
        return ship;
    }

    public void setShip(Ship ship) {
        this.ship = ship;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public PositionProvider getGravitySource() {
        return gravitySource;
    }

    public void setGravitySource(PositionProvider gravitySource) {
        this.gravitySource = gravitySource;
    }

    public Hook getHook() {
        return hook;
    }

    public void setHook(Hook hook) {
        this.hook = hook;
    }

    public SteerableLimiter getLimiter() {
        return limiter;
    }

    public SteerableWrapper getSteerable() {
        return steerable;
    }

    /**
     * The limiter accessors below forward to the limiter instance that was also handed to the
     * steerable wrapper in the constructor, so the setters change the same object the wrapper
     * received.
     */
    public float getZeroLinearSpeedThreshold() {
        return getLimiter().getZeroLinearSpeedThreshold();
    }

    public float getMaxLinearSpeed() {
        return getLimiter().getMaxLinearSpeed();
    }

    public float getMaxLinearAcceleration() {
        return getLimiter().getMaxLinearAcceleration();
    }

    public float getMaxAngularSpeed() {
        return getLimiter().getMaxAngularSpeed();
    }

    public float getMaxAngularAcceleration() {
        return getLimiter().getMaxAngularAcceleration();
    }

    public void setZeroLinearSpeedThreshold(float zeroLinearSpeedThreshold) {
        getLimiter().setZeroLinearSpeedThreshold(zeroLinearSpeedThreshold);
    }

    public void setMaxLinearSpeed(float maxLinearSpeed) {
        getLimiter().setMaxLinearSpeed(maxLinearSpeed);
    }

    public void setMaxLinearAcceleration(float maxLinearAcceleration) {
        getLimiter().setMaxLinearAcceleration(maxLinearAcceleration);
    }

    public void setMaxAngularSpeed(float maxAngularSpeed) {
        getLimiter().setMaxAngularSpeed(maxAngularSpeed);
    }

    public void setMaxAngularAcceleration(float maxAngularAcceleration) {
        getLimiter().setMaxAngularAcceleration(maxAngularAcceleration);
    }

    /**
     * Capacity multiplier given to every fruit inventory; it is constant at 1.
     */
    public static class FruitInvetoryCapacity implements Inventory.CapacityMultiplier {

        @Override
        public float getMultiplier() {
            return 1;
        }
    }
}
