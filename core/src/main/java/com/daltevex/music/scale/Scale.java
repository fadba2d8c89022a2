/*
 * Holds an ordered list of note numbers tagged with the scale type they came from; tones are
 * appended with push and read back by index.
 */
package com.daltevex.music.scale;

import java.util.ArrayList;
import java.util.List;

public class Scale {

	private ScaleType scaleType;
	private List<Integer> tones;

	public Scale(ScaleType scaleType, int from, int to) {
		this.scaleType = scaleType;
		tones = new ArrayList(to - from);
		// Both bounds are inclusive, so from 60 to 64 gives five tones.
		for (int i = from; i <= to; i++) {
			tones.add(i);
		}
	}

	public Scale(ScaleType scaleType, int... tones) {
		this.scaleType = scaleType;
		this.tones = new ArrayList(tones.length);
		for (int i = 0; i < tones.length; i++) {
			this.tones.add(tones[i]);
		}
	}

	public void push(int tone) {
		tones.add(tone);
	}

	/**
	 * end is exclusive and a negative end counts back from the size, e.g. with 7 tones slice(1,
	 * -2) keeps indexes 1 to 4; the result is a subList view of this list.
	 */
	public Scale slice(int start, int end) {
		int oe = end;
		if(end < 0) {
			end = tones.size() + end;
		}
		if(start > end) {
			return new Scale(scaleType);
		}

		Scale scale = new Scale(scaleType);
		scale.tones = tones.subList(start, end);
		return scale;
	}

	public int size() {
		return tones.size();
	}

	public int get(int i) {
		return tones.get(i);
	}

}
