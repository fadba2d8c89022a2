/*
 * Lists every purchasable ship upgrade with its highest level and the textures for its up and down
 * states. Unlock entries have a max level of 1 and improvement entries a max level of 5.
 * ShipUpgrades.canUpgrade compares levels against maxLevel, and ShipLimiter multiplies max linear
 * speed by 1 + 0.05 per SHIP_SPEED level, so level 5 gives 1.25 times the base speed.
 */
package com.daltevex.frutiverse.core.upgrade;

public enum ShipUpgradeType {
    //region Cannon
    CANNON(1, "textures/ui/upgrades/unlock_up.png", "textures/ui/upgrades/unlock_down.png"),
    CANNON_DAMAGE(5, "textures/ui/upgrades/cannon_damage_up.png", "textures/ui/upgrades/cannon_damage_down.png"),
    /**
     * Several entries share the same fire_rate, speed or unlock textures, so a texture path does
     * not identify a single upgrade.
     */
    CANNON_FIRE_RATE(5, "textures/ui/upgrades/fire_rate_up.png", "textures/ui/upgrades/fire_rate_down.png"),
    CANNON_VELOCITY(5, "textures/ui/upgrades/speed_up.png", "textures/ui/upgrades/speed_down.png"),

    //endregion

    //region Rocket
    ROCKET_LAUNCHER(1, "textures/ui/upgrades/unlock_up.png", "textures/ui/upgrades/unlock_down.png"),
    ROCKET_DAMAGE(5, "textures/ui/upgrades/rocket_damage_up.png", "textures/ui/upgrades/rocket_damage_down.png"),
    ROCKET_FIRE_RATE(5, "textures/ui/upgrades/fire_rate_up.png", "textures/ui/upgrades/fire_rate_down.png"),
    ROCKET_VELOCITY(5, "textures/ui/upgrades/speed_up.png", "textures/ui/upgrades/speed_down.png"),

    //endregion

    //region Mining laser
    MINIG_LASER(1, "textures/ui/upgrades/unlock_up.png", "textures/ui/upgrades/unlock_down.png"),
    MINING_DAMAGE(5, "textures/ui/upgrades/laser_damage_up.png", "textures/ui/upgrades/laser_damage_down.png"),
    MINING_RESTORATION(5, "textures/ui/upgrades/fire_rate_up.png", "textures/ui/upgrades/fire_rate_down.png"),
    MINING_CAPACITY(5, "textures/ui/upgrades/energy_capacity_up.png", "textures/ui/upgrades/energy_capacity_down.png"),
    MINING_EFFICENCY(5, "textures/ui/upgrades/mining_up.png", "textures/ui/upgrades/mining_down.png"),
    MINING_RANGE(5, "textures/ui/upgrades/range_up.png", "textures/ui/upgrades/range_down.png"),
    //endregion

    //region Ship
    SHIP_HEALTH(5, "textures/ui/upgrades/health_up.png", "textures/ui/upgrades/health_down.png"),
    SHIP_SPEED(5, "textures/ui/upgrades/ship_speed_up.png", "textures/ui/upgrades/ship_speed_down.png"),
    SHIP_BOOST(5, "textures/ui/upgrades/ship_boost_up.png", "textures/ui/upgrades/ship_boost_down.png"),
    SHIP_CARGO_SIZE(5, "textures/ui/upgrades/cargo_size_up.png", "textures/ui/upgrades/cargo_size_down.png"),
    //endregion

    //region Shield
    SHIELD(1, "textures/ui/upgrades/unlock_up.png", "textures/ui/upgrades/unlock_down.png"),
    SHIELD_HEALTH(5, "textures/ui/upgrades/shield_health_up.png", "textures/ui/upgrades/shield_health_down.png"),
    SHIELD_RESTORATION(5, "textures/ui/upgrades/fire_rate_up.png", "textures/ui/upgrades/fire_rate_down.png"),
    //endregion
    ;

    /**
     * Inclusive upper bound: a level equal to maxLevel still passes canUpgrade, and level 0 means
     * not bought.
     */
    private final int maxLevel;
    private final String texUp;
    private final String texDown;

/**
 * Takes the max level first, then the texture paths for the up state and the down state.
 */
ShipUpgradeType(int maxLevel, String texUp, String texDown) {
        this.maxLevel = maxLevel;
        this.texUp = texUp;
        this.texDown = texDown;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public String getTexUp() {
        return texUp;
    }

    public String getTexDown() {
        return texDown;
    }
}
