/*
 * Static circular sensor of radius 0.8 that belongs to a building and holds the ships of type T
 * registered with it, which other code adds and removes; its fraction is always the building's.
 */
package com.daltevex.frutiverse.core.space.object;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.daltevex.frutiverse.core.fraction.Fraction;
import com.daltevex.frutiverse.core.space.object.building.Building;
import com.daltevex.frutiverse.core.space.ship.Ship;
import com.daltevex.gamecore.world.object.GameObject;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class RepairSpot<T extends Ship> extends GameObject {
    public static final float RADIUS = 0.8f;
    private final Building building;
    private final Set<T> ships = new HashSet<>();

    public RepairSpot(Building building) {
        this(null, building);
    }

    public RepairSpot(Long id, Building building) {
        super(id, false);
        this.building = building;
        initBodyDef();
    }

    @Override
    public void initBodyDef() {
        bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        CircleShape shape = new CircleShape();
        shape.setRadius(RADIUS);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 256;
        // Box2D only reports overlaps with fixtures whose category bits meet this mask, so only
        // such fixtures enter or leave the spot.
        fixtureDef.filter.maskBits = 2;
        fixtureDefs.add(fixtureDef);
    }

    public Fraction getFraction() {
        // Throws NullPointerException if the spot was built with a null building.
        return building.getFraction();
    }

    public void add(T ship) {
        // Set semantics: adding a ship twice stores it once.
        ships.add(ship);
    }

    public void remove(T ship) {
        ships.remove(ship);
    }

    public void forEachShip(Consumer<T> consumer) {
        ships.forEach(consumer);
    }

    public Building getBuilding() {
        return building;
    }
}
