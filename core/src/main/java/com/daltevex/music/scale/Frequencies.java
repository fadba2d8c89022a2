/*
 * Note range constants: 85 steps from note 12, so END is 97.
 */
package com.daltevex.music.scale;

public class Frequencies {
	public static final int FREQUENCIES = 85;
	
	public static final int START = 12;
	public static final int END = START + FREQUENCIES;
}
