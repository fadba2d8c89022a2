/*
 * Box2D filter bits. Each category is one distinct bit, from 0x01 up to 0x01 << 12 = 4096, which
 * fits in a short. Each mask ORs together the categories a fixture accepts. With the default group
 * index, two fixtures collide only when each one's category bit is in the other's mask.
 */
package com.daltevex.frutiverse.core.space.physic;

public class CollisionCategories {
    public static final short DEFAULT = 0x01;
    public static final short SHIP = 0x01 << 1;
    public static final short SHIP_BUMPER = 0x01 << 2;
    public static final short PLANET = 0x01 << 3;
    public static final short PROJECTILE = 0x01 << 4;
    public static final short BUILDING = 0x01 << 5;
    public static final short PLANET_GRAVITY = 0x01 << 6;
    public static final short ASTEROID = 0x01 << 7;
    public static final short REPAIR = 0x01 << 8;
    public static final short SHIP_DETECTOR = 0x01 << 9;
    public static final short FRUIT = 0x01 << 10;
    public static final short FRUIT_GRAB = 0x01 << 11;
    public static final short SHIELD = 0x01 << 12;

    public static final short SHIP_MASK = DEFAULT | SHIP | PLANET | PROJECTILE | BUILDING | PLANET_GRAVITY | ASTEROID | REPAIR | SHIP_DETECTOR | FRUIT | FRUIT_GRAB;
    public static final short BUILDING_MASK = DEFAULT | SHIP | PLANET | PROJECTILE | BUILDING | PLANET_GRAVITY | ASTEROID | FRUIT | FRUIT_GRAB;
    public static final short FRUIT_MASK = DEFAULT | SHIP | PLANET | PROJECTILE | BUILDING | PLANET_GRAVITY | ASTEROID | FRUIT | FRUIT_GRAB;
    /**
     * This mask includes SHIELD, and SHILED_MASK is PROJECTILE, so projectiles touch shields;
     * SHIP_MASK lacks SHIELD, so ships pass through them.
     */
    public static final short PROJECTILE_MASK = DEFAULT | SHIP | PLANET | PROJECTILE | BUILDING | PLANET_GRAVITY | ASTEROID | SHIP_DETECTOR | FRUIT | SHIELD;
    public static final short ASTEROID_MASK = DEFAULT | SHIP | PLANET | PROJECTILE | BUILDING | PLANET_GRAVITY | ASTEROID | SHIP_DETECTOR | FRUIT;
    public static final short PLANET_MASK = DEFAULT | SHIP | SHIP_BUMPER | PLANET | PROJECTILE | BUILDING | ASTEROID | FRUIT;
    public static final short FRUIT_GRAB_MASK = DEFAULT | SHIP | BUILDING | FRUIT;
    /**
     * PROJECTILE is in this mask and PLANET_GRAVITY is in PROJECTILE_MASK, so projectile fixtures
     * overlap planet gravity fields.
     */
    public static final short PLANET_GRAVITY_MASK = DEFAULT | SHIP | PROJECTILE | BUILDING | ASTEROID | FRUIT;
    public static final short SHIP_BUMPER_MASK = PLANET;

    public static final short BUILDING_ANCHOR_MASK = PLANET;
    public static final short REPAIR_MASK = SHIP;
    /**
     * Detectors react to ships, projectiles and asteroids, and each of those three masks includes
     * SHIP_DETECTOR.
     */
    public static final short SHIP_DETECTOR_MASK = SHIP | PROJECTILE | ASTEROID;

    public static final short SHILED_MASK = PROJECTILE;

    /**
     * The private constructor prevents instances, since the class only holds constants.
     */
    private CollisionCategories() {
    }
}
