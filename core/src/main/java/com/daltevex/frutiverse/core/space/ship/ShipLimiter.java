package com.daltevex.frutiverse.core.space.ship;

import com.badlogic.gdx.ai.steer.Limiter;
import com.daltevex.frutiverse.core.upgrade.ShipUpgradeType;
import com.daltevex.frutiverse.core.upgrade.ShipUpgrades;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Limiter whose max linear speed grows with the SHIP_SPEED upgrade level; every other limit is
 * returned exactly as stored.
 */
@Builder
public class ShipLimiter implements Limiter {
    /**
     * Must be non-null before getMaxLinearSpeed is called; the no-arg constructor leaves it unset.
     */
    private ShipUpgrades upgrades;
    @Getter
    @Setter
    private boolean tagged;

    /** The minimum linear speed below which the agent is considered stationary. */
    @Builder.Default
    private float zeroLinearSpeedThreshold = defaultZeroLinearSpeedThreshold();

    /** The maximum linear speed the agent can have. */
    private float maxLinearSpeed;

    /** The maximum linear acceleration the agent can have. */
    private float maxLinearAcceleration;

    /** The maximum angular speed the agent can have. */
    private float maxAngularSpeed;

    /** The maximum angular acceleration the agent can have. */
    private float maxAngularAcceleration;

    @Override
    public float getMaxLinearSpeed() {
        // Each SHIP_SPEED level adds 5% to the stored base speed. For example, a base of 10 at
        // level 3 gives 10 * 1.15 = 11.5. The cap of 5 levels allows at most +25%.
        return maxLinearSpeed * (1 + upgrades.getLevel(ShipUpgradeType.SHIP_SPEED) * 0.05f);
    }

    /**
     * Shared by the builder default and the no-arg constructor, so both paths start with the same
     * 0.01 threshold.
     */
    private static float defaultZeroLinearSpeedThreshold() {
        return 0.01f;
    }

    /**
     * Creates a new limiter with the following default values:
     * <ul>
     * <li>{@link #zeroLinearSpeedThreshold} = 0.01</li>
     * <li>{@link #maxLinearSpeed} = 0</li>
     * <li>{@link #maxLinearAcceleration} = 0</li>
     * <li>{@link #maxAngularSpeed} = 0</li>
     * <li>{@link #maxAngularAcceleration} = 0</li>
     * </ul>
     */
    public ShipLimiter () {
        this.zeroLinearSpeedThreshold = defaultZeroLinearSpeedThreshold();
    }

    /**
     * Creates a new limiter with the given parameters.
     * @param maxLinearSpeed The max linear speed.
     * @param maxLinearAcceleration The max linear acceleration.
     * @param maxAngularSpeed The max angular speed.
     * @param maxAngularAcceleration The max angular acceleration.
     */
    public ShipLimiter (ShipUpgrades upgrades, boolean tagged, float zeroLinearSpeedThreshold, float maxLinearSpeed, float maxLinearAcceleration, float maxAngularSpeed, float maxAngularAcceleration) {
        this.upgrades = upgrades;
        this.tagged = tagged;
        this.zeroLinearSpeedThreshold = zeroLinearSpeedThreshold;
        this.maxLinearSpeed = maxLinearSpeed;
        this.maxLinearAcceleration = maxLinearAcceleration;
        this.maxAngularSpeed = maxAngularSpeed;
        this.maxAngularAcceleration = maxAngularAcceleration;
    }

    @Override
    public float getZeroLinearSpeedThreshold () {
        return this.zeroLinearSpeedThreshold;
    }

    @Override
    public void setZeroLinearSpeedThreshold (float value) {
        this.zeroLinearSpeedThreshold = value;
    }

    /**
     * Stores the base speed only. After setMaxLinearSpeed(10) at level 2, getMaxLinearSpeed
     * returns 11.
     */
    @Override
    public void setMaxLinearSpeed (float maxLinearSpeed) {
        this.maxLinearSpeed = maxLinearSpeed;
    }

    @Override
    public float getMaxLinearAcceleration () {
        return this.maxLinearAcceleration;
    }

    @Override
    public void setMaxLinearAcceleration (float maxLinearAcceleration) {
        this.maxLinearAcceleration = maxLinearAcceleration;
    }

    @Override
    public float getMaxAngularSpeed () {
        return this.maxAngularSpeed;
    }

    @Override
    public void setMaxAngularSpeed (float maxAngularSpeed) {
        this.maxAngularSpeed = maxAngularSpeed;
    }

    @Override
    public float getMaxAngularAcceleration () {
        return this.maxAngularAcceleration;
    }

    @Override
    public void setMaxAngularAcceleration (float maxAngularAcceleration) {
        this.maxAngularAcceleration = maxAngularAcceleration;
    }
}
