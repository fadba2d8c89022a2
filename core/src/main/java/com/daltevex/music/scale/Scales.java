/*
 * Groups one Scale per ScaleType, and builds for each of a given number of keys every tone of each
 * type across the note range in Frequencies.
 */
package com.daltevex.music.scale;

import java.util.HashMap;
import java.util.Map;

public class Scales {

	private Map<ScaleType, Scale> scales = new HashMap<ScaleType, Scale>();

	public Scales() {
		for (ScaleType scaleType : ScaleType.values()) {
			scales.put(scaleType, new Scale(scaleType));
		}
	}

	public Scale get(ScaleType scaleType) {
		return scales.get(scaleType);
	}

	public void push(ScaleType scaleType, int tone) {
		Scale scale = scales.get(scaleType);
		scale.push(tone);
	}

	public static Scales[] createScales(int keys) {
		Scales[] scales = new Scales[keys];
		for (int key = 0; key < keys; key++) {
			scales[key] = new Scales();
			for (ScaleType scaleType : ScaleType.values()) {
				// For key k, i walks roots k, k+keys and onward; with keys 12 and key 0, MAJOR
				// adds 12, 14, 16, 17, 19, 21, 23 for root 0, then 24 onward for root 12, keeping
				// only tones up to END (97).
				for (int i = key; i < Frequencies.FREQUENCIES; i += keys) {
					for (int semitone = 0; semitone < keys; semitone++) {
						if (i + semitone <= Frequencies.FREQUENCIES && scaleType.includes(semitone)) {
							scales[key].push(scaleType, Frequencies.START + i + semitone);
						}
					}
				}
			}
		}
		return scales;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Scales(scales=");
		sb.append(scales);
		sb.append(")");
		return sb.toString();
	}

}
