/*
 * Formats a Celsius value as a localized Celsius and Fahrenheit pair, and parses an integer from
 * text that may end with a localized temperature marker. The value -1 is the invalid reading in
 * both directions.
 */
package com.zennoro.inform.ui.swingx.util;

import com.zennoro.inform.util.TPDI18N;

import java.text.MessageFormat;
import java.text.NumberFormat;

public class TPDTemperatureFormat {
	
	public static final int INVALID = -1;
	private static final NumberFormat m_numberFormat = NumberFormat.getInstance();
	private static final MessageFormat m_temperatureFormat = new MessageFormat(TPDI18N.getString("formatter.temperature"), TPDI18N.getLocale());
	
	public static String format(Object celsius) {
		String tempString = "";
		if (celsius != null) {
			if (celsius instanceof Number) {
				Number number = (Number)celsius;
				// The check uses intValue, so fractions that truncate to -1, such as -1.5, also
				// count as invalid.
				if (number.intValue() == INVALID) {
					tempString = TPDI18N.INVALID;
				} else {
					double c = number.doubleValue();
					// For example, 25 gives 25 * 1.8 + 32 = 77, and both numbers are then put into
					// the "formatter.temperature" pattern.
					double f = c * 1.8 + 32;
					String cs = m_numberFormat.format(c);
					String fs = m_numberFormat.format(f);
					tempString = m_temperatureFormat.format(new Object[] { cs, fs });
				}
			} else {
				// Non-numbers are shown by toString; null gives an empty string.
				tempString = celsius.toString();
			}
		}
		return tempString;
	}
	
	public static int parseInt(String value) {
		if (value == null) {
			// Null gives 0, not INVALID.
			return 0;
		}
		
		int result = INVALID;
		int cIndex = value.indexOf(TPDI18N.getString("parser.temperature"));
		// The number before the marker is parsed only when the marker appears after the first
		// character. For example, "21" followed by the marker gives 21. A missing marker, or one
		// at the start, parses the whole string.
		if (cIndex > 0) {
			try {
				result = Integer.parseInt(value.substring(0, cIndex));
			} catch (NumberFormatException e) {
				result = INVALID;
			}
		} else {
			try {
				result = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				result = INVALID;
			}
		}
		
		return result;
	}
}
