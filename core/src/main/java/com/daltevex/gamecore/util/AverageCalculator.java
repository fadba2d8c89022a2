/*
 * Keeps the last valuesCount samples in a ring buffer and averages them; unfilled slots count as
 * zero, so size 4 after adding 8 once gives 2.
 */
package com.daltevex.gamecore.util;

public class AverageCalculator {

	private final float[] values;
	private int idx;

	public AverageCalculator(int valuesCount) {
		this.values = new float[valuesCount];
	}

	public void add(float value) {
		values[idx] = value;
		idx = (idx + 1) % values.length;
	}

	public float getAverage() {
		float total = 0;
		for (float f : values) {
			total += f;
		}
		return total / values.length;
	}
}
