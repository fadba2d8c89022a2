/*
 * Wraps one java.util.Random seeded in the constructor. Every helper draws from that single
 * sequence, so reproducing a result needs the same seed and the same order of calls.
 */
package com.daltevex.gamecore.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * Seeded random numbers: the same seed gives the same sequence, so e.g. a ship id or a system seed
 * always produces the same choices.
 */
public class RandomGenerator {

    private final Random random;

    public RandomGenerator(long seed) {
        this.random = new Random(seed);
    }

    /**
     * A seed that differs from run to run.
     */
    public static long createSeed() {
        // Read from System.nanoTime, so it is a clock reading rather than a random draw.
        return System.nanoTime();
    }

    /**
     * From 0 (inclusive) to max (exclusive).
     */
    public float random(float max) {
        return random.nextFloat() * max;
    }

    /**
     * From min (inclusive) to max (exclusive).
     */
    public float random(float min, float max) {
        // e.g. min 2, max 6 and nextFloat 0.25 give 2 + 0.25 * 4 = 3.
        return min + random.nextFloat() * (max - min);
    }

    /**
     * From min to max, both inclusive.
     */
    public int random(int min, int max) {
        // The +1 makes max reachable: min 1 and max 6 give nextInt(6), which is 0..5, shifted to
        // 1..6. If max is below min the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * From range.x (inclusive) to range.y (exclusive).
     */
    public float random(Vector2 range) {
        return random(range.x, range.y);
    }

    /**
     * One element of the array, each with the same chance.
     */
    public <T> T random(T[] array) {
        // An empty array makes nextInt(0) throw IllegalArgumentException.
        return array[random.nextInt(array.length)];
    }

    /**
     * True with the given chance, e.g. 0.1 gives true about once in ten calls.
     */
    public boolean randomBoolean(float chance) {
        // nextFloat lies in [0, 1), so chance 0 never returns true and chance 1 always does.
        return random.nextFloat() < chance;
    }

    /**
     * Random red, green and blue, fully opaque.
     */
    public Color randomColor() {
        return new Color(random.nextFloat(), random.nextFloat(), random.nextFloat(), 1f);
    }

    /**
     * A random direction sign: -1 or 1.
     */
    public int randomSign() {
        return random.nextBoolean() ? 1 : -1;
    }
}
