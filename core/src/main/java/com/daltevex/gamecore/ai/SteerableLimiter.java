/*
 * Mutable Limiter whose Lombok accessors hold the limits that steerables forward to.
 */
package com.daltevex.gamecore.ai;

import com.badlogic.gdx.ai.steer.Limiter;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class SteerableLimiter implements Limiter {

    /**
     * Builder.Default makes builder-made instances also start at 0.01 instead of 0.
     */
    @Builder.Default
    private float zeroLinearSpeedThreshold = 0.01f;

    private float maxLinearSpeed;
    private float maxLinearAcceleration;
    private float maxAngularSpeed;
    private float maxAngularAcceleration;
}
