package com.zennoro.inform.util;

public enum TPDCapacityUnit {
	B, KB, MB, GB, TB;

	public double valueOf(double value, final TPDCapacityUnit inputUnit) {
		// Determine whether to multiply or divide by 1024^n... based on the
		// difference in the unit names' ordinals
		int difference = ordinal() - inputUnit.ordinal();
		// Converts a value given in inputUnit into this unit, e.g. MB.valueOf(2048, KB) gives 2.0
		// and KB.valueOf(2, MB) gives 2048.0.
		return (difference < 0) ? value * Math.pow(1024, Math.abs(difference))
				: value / Math.pow(1024, difference);
	}
}
