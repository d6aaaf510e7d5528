package com.evdavel.jxmanagerA.view;

/**
 * One slice of a PieChart: a label, a value (any scale; slices are drawn in proportion to their
 * sum) and an ARGB colour. The chart draws no labels; callers show the figure in their own text.
 */
public class PieSlice {
	private final String label;
	private final float value;
	private final int color;

	public PieSlice(String label, float value, int color) {
		this.label = label;
		this.value = value;
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}
}
