package com.zennoro.inform.ui.swingx.label;

import com.zennoro.inform.util.TPDI18N;

import java.text.DecimalFormat;

import org.apache.log4j.Logger;

/**
 * Label field with a unit
 * 
 */
public class TPDUnitField extends TPDLabelField {

	private static Logger m_logger = Logger.getLogger(TPDUnitField.class);

	public final static int KB = 0;

	public final static int MB = 1;

	public final static int GB = 2;

	public final static int TB = 3;

	/**
	 * Not final, so changing it affects fields created later and the fallback in setUnit(String).
	 */
	public static int DEFAULT = MB;

	/**
	 * Starts at -1 so the first init with any valid value always differs and sets the text.
	 */
	private long m_value = -1;

	private int m_unit = DEFAULT;

	/**
	 * Initialise the capacity field with the default value
	 */
	public TPDUnitField() {
		this(0, DEFAULT);
	}

	/**
	 * Initialise the capacity field with with a preset value and unit
	 */
	public TPDUnitField(long value, int unit) {
		init(value, unit);
	}

	/**
	 * Recalculate the value based on the values provided
	 * 
	 * @param value
	 *            in bytes
	 * @param unit
	 */
	public void setValueAndUnit(long value, int unit) {
		init(value, unit);
	}

	/**
	 * Change the value field, the unit is kept constant
	 * 
	 * @param value
	 *            in bytes
	 */
	public void setValue(long value) {
		init(value, m_unit);
	}

	/**
	 * Change the displayed unit and calculate the value in it
	 * 
	 * @param unit
	 */
	public void setUnit(int unit) {
		init(m_value, unit);
	}

	/**
	 * Change the displayed unit and calculate the value in it
	 * 
	 * @param unitString
	 *            resource key of the unit, e.g. common.action.capacityUnit.MB
	 */
	public void setUnit(String unitString) {
		// Only the MB, GB, TB and default keys are recognised. Anything else is logged and falls
		// back to DEFAULT.
		int unit = DEFAULT;

		if ("common.action.capacityUnit.MB".equals(unitString)) {
			unit = MB;
		} else

		if ("common.action.capacityUnit.GB".equals(unitString)) {
			unit = GB;
		} else

		if ("common.action.capacityUnit.TB".equals(unitString)) {
			unit = TB;
		} else

		if ("common.action.capacityUnit.default".equals(unitString)) {
			unit = DEFAULT;
		} else {
			m_logger.error("Unknown unit: " + unitString);
		}

		init(m_value, unit);
	}

	/**
	 * Private method for initialising the field
	 * 
	 * @param value
	 *            in bytes
	 * @param unit
	 */
	private void init(long value, int unit) {
		// Negative values and units outside KB to TB are logged and leave the field as it was.
		if (value < 0) {
			m_logger.error("Value cannot be negative");
			return;
		}

		if (unit < 0 || unit > TB) {
			m_logger.error("Illegal unit");
			return;
		}

		// If nothing changes then just return
		if (value == m_value && unit == m_unit) {
			m_logger.debug("No changes");
			return;
		}

		m_value = value;
		m_unit = unit;

		// KB and MB use integer division and truncate, e.g. 5767168 bytes shows 5 in MB. GB and TB
		// use doubles, e.g. 1610612736 bytes shows 1.50 in GB.
		switch (m_unit) {
		case KB:
			setText(TPDI18N.format(TPDI18N.CAPACITY_KB, String.valueOf(m_value / 1024)));
			break;

		case GB:
			setText(TPDI18N.format(TPDI18N.CAPACITY_GB, (new DecimalFormat("0.00")).format((double) m_value / 1024 / 1024 / 1024)));
			break;

		case TB:
			setText(TPDI18N.format(TPDI18N.CAPACITY_TB, (new DecimalFormat("0.000000")).format((double) m_value / 1024 / 1024 / 1024 / 1024)));
			break;

		default:
			setText(TPDI18N.format(TPDI18N.CAPACITY_MB, String.valueOf(m_value / 1024 / 1024)));
		}
	}

}
