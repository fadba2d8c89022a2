/*
 * Lists semitone offsets from a root, within one octave, for scales and chords; includes tests
 * whether an offset belongs to the type.
 */
package com.daltevex.music.scale;

public enum ScaleType {
	MAJOR(new int[] { 0, 2, 4, 5, 7, 9, 11 }), PENTATONIC(new int[] { 0, 2, 4, 7, 9 }), WHOLETONE(new int[] { 0, 2,
			4, 6, 8, 10 }), CHROMATIC(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }), CHORD_MINOR(new int[] { 0, 3,
			7 }), CHORD_MAJOR(new int[] { 0, 4, 7 }), CHORD_MAJOR_7(new int[] { 0, 4, 7, 11 }), CHORD_MAJOR_FLAT_7(
			new int[] { 0, 4, 7, 10 });;

	public final int[] tones;

	private ScaleType(int[] tones) {
		this.tones = tones;
	}

	/**
	 * Linear scan; an offset of 12 or more never matches, since every array stays below 12.
	 */
	public boolean includes(int semitone) {
		for (int i = 0; i < tones.length; i++) {
			if (tones[i] == semitone) {
				return true;
			}
		}
		return false;
	}

}
