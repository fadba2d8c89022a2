package com.daltevex.gamecore.utils;

import com.badlogic.gdx.ai.utils.ArithmeticUtils;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.Locale;

public class VectorUtil {
    private VectorUtil() {}

    public static String toString(Vector2 vec) {
        // Locale.US keeps '.' as the decimal separator whatever the default locale is.
        return String.format(Locale.US, "[%3.2f, %3.2f]", vec.x, vec.y);
    }

    /**
     * Shifts by whole turns of 2π. For example, -π/2 gives (int)(-0.25) - 1 = -1, so 2π is added
     * to give 3π/2, and 5π has 4π taken off to give π.
     */
    public static float normalizeAngleRad(float angleRad) {
        if (angleRad < 0) {
            angleRad -= MathUtils.PI2 * ((int) (angleRad / MathUtils.PI2) - 1);
        } else if (angleRad > MathUtils.PI2) {
            angleRad -= MathUtils.PI2 * (int) (angleRad / MathUtils.PI2);
        }
        return angleRad;
    }

    /**
     * Calculates the angle of the direction from source to target in world space.
     *
     * @return The angle in radians, in the range [-PI, PI].
     */
    public static float angleToTarget(Vector2 source, Vector2 target) {
        // atan2 takes y first, then x.
        return (float) Math.atan2(target.y - source.y, target.x - source.x);
    }

    /**
     * Returns the angle the source has to turn by to face a target, given a source position and
     * orientation.
     *
     * @param sourcePos    the source position
     * @param sourceAngle  the source orientation, in radians
     * @param target       the target position
     * @return the angle, in radians, required to face the target (in [-PI,PI]).
     */
    public static float bearingToTarget(Vector2 sourcePos, float sourceAngle, Vector2 target) {
        float angleToTarget = VectorUtil.angleToTarget(sourcePos, target);
        // The raw difference can exceed π, e.g. target at 3 rad while facing -3 rad gives 6.
        // Wrapping turns that into about -0.28.
        return ArithmeticUtils.wrapAngleAroundZero(angleToTarget - sourceAngle);
    }
}
