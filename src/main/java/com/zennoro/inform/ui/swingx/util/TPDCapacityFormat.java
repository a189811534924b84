package com.zennoro.inform.ui.swingx.util;

import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.text.NumberFormat;
import java.text.ParseException;

import org.apache.log4j.Logger;

/**
 * Simple util class for handling the format and conversion of capacity-related
 * field. An unknown format falls back to
 * <code>TPDPreferences.DEFAULT_CAPACITY_FORMAT</code>.
 */
public class TPDCapacityFormat {

	private static Logger                 m_logger         = Logger
	                                                           .getLogger(TPDCapacityFormat.class);
	private String                        m_format         = null;
	private NumberFormat                  m_numberFormat   = NumberFormat
                                                               .getNumberInstance(TPDI18N
                                                                       .getLocale());
	private TPDCapacityUnit               m_unit          = null;

	/**
	 * KB matches only the TPDI18N constant, while MB, GB and TB also accept their localized unit
	 * string. Any other value, including null, logs an error and falls back to
	 * DEFAULT_CAPACITY_FORMAT with 0 fraction digits.
	 */
	public TPDCapacityFormat(String format) {

		if (TPDI18N.CAPACITY_KB.equals(format)) {
			init(TPDI18N.CAPACITY_KB, 0);
		} else if (TPDI18N.CAPACITY_MB.equals(format) ||
		        TPDI18N.getString("common.action.capacityUnit.MB").equals(format)) {
			init(TPDI18N.CAPACITY_MB, 0);
		} else if (TPDI18N.CAPACITY_GB.equals(format) ||
		        TPDI18N.getString("common.action.capacityUnit.GB").equals(format)) {
			init(TPDI18N.CAPACITY_GB, 3);
		} else if (TPDI18N.CAPACITY_TB.equals(format) ||
                TPDI18N.getString("common.action.capacityUnit.TB").equals(format)) {
            init(TPDI18N.CAPACITY_TB, 6);
        } else {
			m_logger.error("Invalid Capacity format: " + format
			        + ".  Using DEFAULT_CAPACITY_FORMAT instead!");
			init(TPDPreferences.DEFAULT_CAPACITY_FORMAT, 0);
		}

	}

	/**
	 * Fraction digits are fixed as both minimum and maximum, so GB always shows 3 decimals (1.5 GB
	 * prints as "1.500") and TB 6. A format matching none of the four constants leaves m_unit
	 * unchanged.
	 */
	private void init(String format, int fractionDigits) {
		m_format = format;
		if (TPDI18N.CAPACITY_KB.equals(format)) {
			m_unit = TPDCapacityUnit.KB;
		} else if (TPDI18N.CAPACITY_MB.equals(format)) {
			m_unit = TPDCapacityUnit.MB;
		} else if (TPDI18N.CAPACITY_GB.equals(format)) {
			m_unit = TPDCapacityUnit.GB;
		} else if (TPDI18N.CAPACITY_TB.equals(format)) {
            m_unit = TPDCapacityUnit.TB;
        }
		    m_numberFormat.setMaximumFractionDigits(fractionDigits);
		    m_numberFormat.setMinimumFractionDigits(fractionDigits);
	}

	/**
	 * Formats the value with the specified format (e.g. "Capacity (MBytes)")
	 * and number formats (locale specific). This method assumes value is in
	 * bytes!
	 *
	 * @param value
	 *          the value to be converted and formatted
	 * @return returns a formatted, converted value (e.g. number in MB) of the
	 *         value
	 */
	public String format(Object value) {
		return format(value, true);
	}

	/**
	 * Formats the value with the specified format (e.g. "Capacity (MBytes)")
	 * and number formats (locale specific). This method assumes value is in
	 * bytes!
	 *
	 * @param value the value to be converted and formatted
	 * @param postfix whether to add the unit postfix or not
     * @return returns a formatted, converted value (e.g. number in MB) of the
     *         value.
	 */
	public String format(Object value, boolean postfix) {
		// null and the empty string both give an empty string, with no unit postfix.
		if (value == null || "".equals(value)) {
			return "";
		}

		// A non-number value is logged and formatted as 0 bytes rather than rejected.
		Long val = new Long(0);
		if (value instanceof Number)
			val = new Long(((Number) value).longValue());
		else if (value != null) {
			m_logger.warn("Attempt to use TPDCapacityValue on a non number: "
			        + value);
		}

		double converted = m_unit.valueOf(val.longValue(), TPDCapacityUnit.B);
		String num = m_numberFormat.format(converted);
		// m_format is used as the message pattern, with the formatted number as its argument.
		return postfix ? TPDI18N.format(m_format, num) : num;
	}

	/**
	 * Converts the capacity from the given unit to the unit of this format.
	 * E.g. capacity in MB to TB or capacity in logical blocks to GB.
	 *
	 * @param capacity
	 *          the capacity to convert
	 * @param unit the unit the capacity is given in
	 * @return returns the converted capacity, formatted as a String
	 */
	public String getConvertedStringValue(long capacity, TPDCapacityUnit unit) {
		return m_numberFormat.format(m_unit.valueOf(capacity, unit));
	}

	/**
	 * @return returns the unit of the number in this Capacity format.
	 */
	public TPDCapacityUnit getUnit(){
		return m_unit;
	}

	/**
	 * @return returns the capacity format
	 */
	public String getFormat(){
		return m_format;
	}

	/**
	 * Parses the capacity String with the locale specific number format.
	 *
	 * @param numberString
	 *          String to be parsed
	 * @throws ParseException
	 *
	 * @return returns the parsed value as a double.
	 */
	public double convertStringToNumber(String numberString)
			throws ParseException {
		// Uses the TPDI18N locale, so grouping and decimal separators follow that locale.
		// NumberFormat parses from the start of the string and may ignore trailing text;
		// ParseException is thrown when no leading number can be read.
		Number number = m_numberFormat.parse(numberString);
		return number.doubleValue();
	}
}
