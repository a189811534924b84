package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;

/**
 * A bean class saves values for jprogressbar (min, max, value) and its toString
 * method is to return a percentage form
 * 
 * 
 */
public class TPDProgressModel {
	/**
	 * All three fields hold MB values converted by getIntegerNumber, not the raw longs passed to
	 * the constructor.
	 */
	int m_max = 0;
	int m_min = 0;
	int m_value = 0;

	/**
	 * Constructs a TPDProgressModel by given maximum, minimum, and value in
	 * form of long
	 * 
	 * @param max
	 *            is maximum value in long
	 * @param min
	 *            is minimum value in long
	 * @param value
	 *            is current value in long
	 */
	public TPDProgressModel(long max, long min, long value) {
		m_max = getIntegerNumber(max);
		m_min = getIntegerNumber(min);
		m_value = getIntegerNumber(value);
	}

	
	/**
	 * Return percent number
	 * 
	 * @return Percent number of progress value
	 */
	public int getPercentNumber()
	{	if (m_max != 0) {
		        // The result is truncated, not rounded: value 2 and max 3 give 66. A zero max
		        // gives 0.
		        return (int) (((float) m_value / (float) m_max) * 100);		 
		    }
		    return 0;
	}
	
	/**
	 * Gets the percentage representation of the value
	 * 
	 * @return the percentage representation in string
	 */
	public String getPercentage() {
		return TPDI18N.format("formatter.percent", this.getPercentNumber());
	}

	/**
	 * Gets integer representation parsed from the value converted to MB by
	 * TPDCapacityFormat, in int primitive type
	 * 
	 * @param longNumber
	 *            is the representative value in long
	 * @return integer representation of longNumber
	 */
	public int getIntegerNumber(long longNumber) {
		// The input is taken as bytes. The MB text has its grouping commas removed before it is
		// parsed as an int.
		TPDCapacityFormat formatter = new TPDCapacityFormat(TPDI18N.CAPACITY_MB);
		String convertedValue = formatter.getConvertedStringValue(longNumber, TPDCapacityUnit.B);
		convertedValue = convertedValue.replace(",", "");
		return Integer.valueOf(convertedValue);
	}

	/**
	 * Gets maximum value in int
	 * 
	 * @return maximum value in int
	 */
	public int getMax() {
		return m_max;
	}

	/**
	 * Gets minimum value in int
	 * 
	 * @return minimum value in int
	 */
	public int getMin() {
		return m_min;
	}

	/**
	 * Gets current value in int
	 * 
	 * @return current int value in int
	 */
	public int getValue() {
		return m_value;
	}

	/**
	 * Overides toString, return getPercentage()
	 * 
	 * @return getPercentage
	 */
	public String toString() {
		return getPercentage();
	}
}
