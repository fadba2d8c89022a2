/*
 * Wraps one Box2D body as a game entity with an id, an owner id, hit points and a cached copy of
 * the body's motion. A subclass fills bodyDef, fixtureDefs and fixtureData in initBodyDef, which
 * the constructor runs. addToWorld then creates the body and its fixtures and drops the
 * definitions. updateState copies motion and mass data from the body into the cache that the plain
 * getters read, while the setters write both cache and body. After destroy, body is null and
 * methods that touch it throw NullPointerException.
 */
package com.daltevex.gamecore.world.object;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Logger;
import com.daltevex.gamecore.utils.LoggerUtil;
import com.daltevex.gamecore.utils.VectorUtil;
import com.daltevex.gamecore.world.physic.PhysicWorld;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Equality and hash code use only id, so two objects of different classes with the same id compare
 * equal.
 */
@EqualsAndHashCode(of = "id")
public abstract class GameObject implements PositionProvider, LocationProvider {

    /**
     * One counter shared by every GameObject subclass, starting at 1; generateId returns its value
     * and increments it under the class lock.
     */
    private static long idGenerator = 1;

    private final Logger log = LoggerUtil.getDefaultLogger();

    /**
     * Object's id.
     */
    @Getter
    @Setter
    private long id;

    @Getter
    @Setter
    private long ownerId;


    @Getter
    @Setter
    protected long hp;
    @Getter
    private boolean destroyed;

    /**
     * Body which represents this object.
     */
    protected Body body;
    /**
     * Body definition to create object's body.
     */
    protected BodyDef bodyDef;
    /**
     * A list of fixture definitions to create body's fixtures.
     */
    protected List<FixtureDef> fixtureDefs;
    /**
     * User data for each fixture.
     */
    protected Map<FixtureDef, Object> fixtureData;
    @Getter
    @Setter
    private int zIdx;

    /**
     * Cached motion state that the getters read; getPosition and getLinearVelocity return its own
     * vectors, so a caller that mutates them changes the cache.
     */
    private ObjectLocation location;

    /**
     * This and the next three fields are filled only by updateState; before the first call they
     * stay at 0, 0, the zero vector and 1.
     */
    @Getter
    private float inertia;
    @Getter
    private float mass;
    @Getter
    private Vector2 massCenter;
    @Getter
    private float gravityScale;


    protected GameObject() {
        this(true);
    }

    protected GameObject(boolean initBodyDef) {
        this(null, initBodyDef);
    }

    protected GameObject(Long id) {
        this(id, true);
    }

    /**
     * initBodyDef and getStartingHp run here, before subclass field initializers and before id is
     * assigned, so they see id 0.
     */
    protected GameObject(Long id, boolean initBodyDef) {
        fixtureDefs = new ArrayList<>();
        fixtureData = new HashMap<>();
        zIdx = 0;
        location = ObjectLocation.builder().position(new Vector2()).velocity(new Vector2()).build();
        inertia = 0;
        massCenter = new Vector2();
        gravityScale = 1;
        hp = getStartingHp();
        destroyed = false;
        if (initBodyDef) {
            initBodyDef();
        }

        this.id = id != null ? id : generateId();
    }

    private synchronized static long generateId() {
        return idGenerator++;
    }


    public Class<? extends GameObject> getObjectType() {
        return this.getClass();
    }

    /**
     * Exact class match: a subclass instance does not match its parent class.
     */
    public boolean hasObjectType(Class<? extends GameObject> clazz) {
        return this.getObjectType().equals(clazz);
    }

    public boolean hasObjectType(Class<? extends GameObject>... classes) {
        for (Class<? extends GameObject> clazz : classes) {
            if (this.hasObjectType(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Initiates object's body definition.
     * It is called at the very beginning of the object's lifecycle, during its construction.
     */
    public abstract void initBodyDef();

    /**
     * Adds object to the physic world (creates a body in it).
     *
     * @param physicWorld physics; objects physic world
     */
    public void addToWorld(PhysicWorld physicWorld) {
        this.body = physicWorld.createBody(this.bodyDef);
        this.body.setUserData(this);

        // With no fixture definitions the method returns here, so bodyDef and the maps are kept.
        if (this.fixtureDefs.isEmpty()) {
            this.log.info("Object " + this.toString() + " does not have any FixtureDef");
            return;
        }

        // Each definition becomes one fixture; afterwards bodyDef is nulled and the collections
        // cleared, so addToWorld runs only once per object.
        for (FixtureDef fixtureDef : this.fixtureDefs) {
            this.createFixture(fixtureDef);
        }
        // objects local variables are not needed anymore
        this.bodyDef = null;
        this.fixtureDefs.clear();
        this.fixtureData.clear();
    }

    protected Fixture createFixture(FixtureDef fixtureDef) {
        return this.createFixture(this.body, fixtureDef);
    }

    /**
     * User data comes from fixtureData and is null when the def has none; the shape is disposed
     * right after because the fixture keeps its own copy, so a FixtureDef backs only one fixture.
     */
    protected Fixture createFixture(Body body, FixtureDef fixtureDef) {
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this.fixtureData.get(fixtureDef));
        fixtureDef.shape.dispose();
        return fixture;
    }

    /**
     * Repeated calls return at once; the first call needs addToWorld to have run, because it reads
     * body.
     */
    public void destroy() {
        if (this.destroyed) {
            return;
        }

        this.destroyed = true;
        World world = this.body.getWorld();

        // Every joint on the body must carry its JointObject as user data, or the cast fails;
        // joints go first, then fixtures, then the body.
        for (JointEdge jointEdge : this.body.getJointList()) {
            JointObject jointObject = (JointObject) jointEdge.joint.getUserData();
            jointObject.destroy(world);
        }

        for (Fixture fixture : this.body.getFixtureList()) {
            this.body.destroyFixture(fixture);
        }
        world.destroyBody(this.body);
        this.body = null;
    }

    public boolean isOwned(GameObject owner) {
        return this.ownerId == owner.getId();
    }

    /**
     * Long.MAX_VALUE marks an object without hit points, which decreaseHp and increaseHp then
     * ignore.
     */
    public long getStartingHp() {
        return Long.MAX_VALUE;
    }

    /**
     * @return true if this object is dead now, e.g it wasn't dead and hp is now zero or less,
     */
    public boolean decreaseHp(long delta) {
        // True only on the call that takes hp from above 0 to 0 or below: hp 10, delta 15 gives -5
        // and true; a later call returns false without subtracting.
        if (this.getStartingHp() == Long.MAX_VALUE) {
            return false;
        }
        if (this.hp <= 0) {
            return false;
        }
        this.hp -= delta;
        return this.hp <= 0;
    }

    public void increaseHp(long delta) {
        // Capped at getStartingHp: starting 100, hp 90, delta 20 gives 110, clamped to 100.
        if (this.getStartingHp() == Long.MAX_VALUE) {
            return;
        }
        this.hp += delta;
        if (this.hp > this.getStartingHp()) {
            this.hp = this.getStartingHp();
        }
    }

    public void restoreHp() {
        this.hp = this.getStartingHp();
    }

    public boolean isDead() {
        return this.hp <= 0;
    }

    /**
     * Tests the world point against each fixture of the live body, not the cache.
     */
    public boolean testPoint(Vector2 pos) {
        for (Fixture fixture : this.body.getFixtureList()) {
            if (fixture.testPoint(pos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new ObjectLocation with the cached values, but position and velocity are the cache's own
     * vectors, so they change on the next updateState.
     */
    public ObjectLocation getLocation() {
        return ObjectLocation.forObject(this);
    }

    //
    // State info
    //

    @Override
    public Vector2 getPosition() {
        return this.location.getPosition();
    }

    @Override
    public Vector2 getLinearVelocity() {
        return this.location.getVelocity();
    }

    @Override
    public float getAngleRad() {
        return this.location.getAngleRad();
    }

    public float getAngle() {
        return this.location.getAngleRad() * MathUtils.radiansToDegrees;
    }

    public float getAngularVelocity() {
        return this.location.getAngularVel();
    }

    public void updateState() {
        // Copies with set rather than keeping references, because Box2D's Body getters reuse the
        // vector they return.
        this.location.getPosition().set(this.getRealPosition());
        this.location.getVelocity().set(this.getRealLinearVelocity());
        this.location.setAngleRad(this.getRealAngleRad());
        this.location.setAngularVel(this.getRealAngularVelocity());

        this.inertia = this.body.getInertia();
        this.mass = this.body.getMass();
        // Local mass center rotated by the angle and shifted by the position cached just above,
        // giving world coordinates: local (1,0), angle π/2, position (5,5) gives (5,6).
        this.massCenter.set(this.body.getMassData().center).rotateRad(this.getAngleRad()).add(this.getPosition());
        this.gravityScale = this.body.getGravityScale();
    }

    /**
     * The getReal methods read the body directly, bypassing the cache.
     */
    public Vector2 getRealPosition() {
        return this.body.getPosition();
    }

    public Vector2 getRealLinearVelocity() {
        return this.body.getLinearVelocity();
    }

    public float getRealAngleRad() {
        return this.body.getAngle();
    }

    public float getRealAngularVelocity() {
        return this.body.getAngularVelocity();
    }

    //
    // Operations over object
    //

    public void setPosition(Vector2 position) {
        this.location.getPosition().set(position);
        this.body.setTransform(position, this.body.getAngle());
    }

    public void setLinearVelocity(Vector2 velocity) {
        this.location.getVelocity().set(velocity);
        this.body.setLinearVelocity(velocity);
    }

    public void setAngleRad(float angle) {
        this.location.setAngleRad(angle);
        // Uses the cached position, so the body is placed where the last updateState or setter
        // left the cache.
        this.body.setTransform(this.getPosition(), angle);
    }

    public void setAngularVelocity(float omega) {
        this.location.setAngularVel(omega);
        this.body.setAngularVelocity(omega);
    }

    public void applyForceToCenter(Vector2 force) {
        this.body.applyForceToCenter(force, true);
    }

    public void applyForce(Vector2 force, Vector2 point) {
        this.body.applyForce(force, point, true);
    }

    public void applyLinearImpulse(Vector2 impulse, Vector2 point) {
        this.body.applyLinearImpulse(impulse, point, true);
    }

    public void applyLinearImpulseToCenter(Vector2 impulse) {
        this.body.applyLinearImpulse(impulse, this.body.getWorldCenter(), true);
    }

    public void applyTorque(float torque) {
        this.applyTorque(torque, true);
    }

    public void applyTorque(float torque, boolean wake) {
        this.body.applyTorque(torque, wake);
    }

    public void applyAngularImpulse(float impulse, boolean wake) {
        this.body.applyAngularImpulse(impulse, wake);
    }

    public void wakeUp() {
        this.body.setAwake(true);
    }

    //
    // Utils
    //

    public Body getBody() {
        return this.body;
    }

    public float getDistance(PositionProvider go) {
        return this.location.getPosition().dst(go.getPosition());
    }

    public float getAngleToTarget(PositionProvider target) {
        return this.getAngleToTarget(target.getPosition());
    }

    public float getAngleToTarget(Vector2 target) {
        return VectorUtil.angleToTarget(this.getPosition(), target);
    }

    public float getBearingToTarget(PositionProvider target) {
        return VectorUtil.bearingToTarget(this.getPosition(), this.getAngleRad(), target.getPosition());
    }

    public float getBearingToTarget(Vector2 target) {
        return VectorUtil.bearingToTarget(this.getPosition(), this.getAngleRad(), target);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "#" + this.id;
    }

}
