/*
 * Comparator that first tries to read both values as numbers and, only when both can be read,
 * orders them by numeric value, e.g. "9" before "10" although text order puts "10" first. If
 * either side cannot be read, TPDComparator orders the pair.
 */
package com.zennoro.inform.ui.swingx.table;

import java.math.BigDecimal;

/**
 * Comparator for numeric columns: numbers, and text that reads as a number, are ordered by value;
 * anything else is ordered as by TPDComparator.
 */
public class TPDNumberComparator extends TPDComparator {

	@Override
	public int compare(final Object o1, final Object o2) {
		final Number n1 = toNumber(o1);
		final Number n2 = toNumber(o2);
		if (n1 != null && n2 != null) {
			return compare(n1, n2);
		}
		// Mixed pairs, such as 5 against "n/a", go to TPDComparator.
		return super.compare(o1, o2);
	}

	private static Number toNumber(final Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof String) {
			try {
				// Trimming lets " 42 " parse; BigDecimal also accepts "1E3" but not "1,000", which
				// therefore falls back to TPDComparator.
				return new BigDecimal(((String) value).trim());
			} catch (final NumberFormatException e) {
				// not a number
			}
		}
		return null;
	}
}
