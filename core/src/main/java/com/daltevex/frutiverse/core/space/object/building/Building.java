/*
 * Represents a placed structure as a dynamic physics body whose shape, density, hit points, extra
 * fixtures, mass changes and weapons all come from the BuildingDefinition given by its
 * BuildingType. The constructor takes the definition first, lets it equip weapons through add,
 * builds the body definition from it, then restores hit points. Once the body is in a world,
 * addToWorld lets the definition override its mass data. Weapons and targets are sets, so adding
 * the same object twice keeps one entry.
 */
package com.daltevex.frutiverse.core.space.object.building;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.fraction.FractionProvider;
import com.daltevex.frutiverse.core.space.object.Planet;
import com.daltevex.frutiverse.core.space.object.building.definition.BuildingDefinition;
import com.daltevex.frutiverse.server.space.physic.event.MiningResult;
import com.daltevex.frutiverse.server.weapon.Weapon;
import com.daltevex.frutiverse.server.weapon.WeaponOwner;
import com.daltevex.gamecore.world.object.GameObject;
import com.daltevex.gamecore.world.object.PositionProvider;
import com.daltevex.gamecore.world.physic.PhysicWorld;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class Building extends GameObject implements FractionProvider, WeaponOwner, PositionProvider {
    private final BuildingType type;
    private final BuildingDefinition definition;
    private Fraction fraction;
    private Planet planet;
    private Set<Weapon> weapons = new HashSet<>();
    private Set<GameObject> targets = new HashSet<>();

    public Building(BuildingType type, Fraction fraction) {
        this(null, type, fraction);
    }

    public Building(Long id, BuildingType type, Fraction fraction) {
        super(id, false);
        this.type = type;
        this.fraction = fraction;

        // getDefinition creates a new definition on every call, so each building owns its own
        // instance. It must be assigned before the calls below, which read it.
        this.definition = type.getDefinition();

        definition.createWeapons(this);
        initBodyDef();

        restoreHp();
    }

    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.gravityScale = 1.5f;

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = definition.getBuildingShape();
        fixtureDef.density = definition.getDensity();
        fixtureDef.friction = 1f;
        fixtureDef.restitution = 0.f;
        // collision category and mask bits
        fixtureDef.filter.categoryBits = 32;
        fixtureDef.filter.maskBits = 3323;

        // The main fixture goes into the list first, so fixtures the definition appends, such as a
        // turret's range sensor, come after it.
        fixtureDefs.add(fixtureDef);

        definition.createAdditionFixtures(fixtureDefs, fixtureData);
    }

    @Override
    public void addToWorld(PhysicWorld physicWorld) {
        super.addToWorld(physicWorld);
        // Runs after the superclass add so the definition works on the body as added. In Box2D,
        // attaching fixtures recomputes mass, so a mass override made before that would be
        // replaced.
        definition.alterMassData(body);
    }

    @Override
    public long getStartingHp() {
        // definition is still null if the GameObject constructor calls this before this class's
        // fields are assigned, so the superclass value is used then.
        if (definition != null) {
            return definition.getStartingHp();
        } else {
            return super.getStartingHp();
        }
    }

    public float getWidth() {
        return definition.getWidth();
    }

    public float getHeight() {
        return definition.getHeight();
    }

    public void forEachWeapon(Consumer<Weapon> consumer) {
        weapons.forEach(consumer);
    }

    public void add(Weapon weapon) {
        weapons.add(weapon);
    }

    public void addTarget(GameObject go) {
        targets.add(go);
    }

    public void removeTarget(GameObject go) {
        targets.remove(go);
    }

    public void forEachtarget(Consumer<GameObject> consumer) {
        targets.forEach(consumer);
    }

    @Override
    public boolean cannotFire() {
        return isDead();
    }

    @Override
    public void processMining(MiningResult result) {

    }

    public BuildingType getType() {
        return type;
    }

    public BuildingDefinition getDefinition() {
        return definition;
    }

    @Override
    public Fraction getFraction() {
        return fraction;
    }

    public void setFraction(Fraction fraction) {
        this.fraction = fraction;
    }

    public Planet getPlanet() {
        return planet;
    }

    public void setPlanet(Planet planet) {
        this.planet = planet;
    }
}
