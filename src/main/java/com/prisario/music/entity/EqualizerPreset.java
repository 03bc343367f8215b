package com.prisario.music.entity;

/**
 * A named equalizer preset: the levels of the five bands, in millibels.
 */
public final class EqualizerPreset {
	public String name;
	/**
	 * The five bands are stored in columns b1 to b5, in this order.
	 */
	public int band1;
	public int band2;
	public int band3;
	public int band4;
	public int band5;
}
