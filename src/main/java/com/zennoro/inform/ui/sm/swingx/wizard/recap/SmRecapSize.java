package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.swingx.list.TPDCapacityUnitsListRenderer;

/**
 * Shows a size from the data map joined to the display text of its unit entry.
 */
public class SmRecapSize extends SmRecapData {

	/** Key used to get the size value. */
	protected String m_sizeKey = null;

	/** Key used to get the unit value. */
	protected String m_unitKey = null;

	/** A string to display is the size value is unknown. */
	private String m_defaultString = null;

	/** Flag to display zero for invalid/blank values. */
	protected boolean m_displayZero = false;

	/**
	 * Constructor.
	 * 
	 * @param sizeKey
	 *            String the key used to get the size data from the map.
	 * @param unitKey
	 *            String the key used to get the unit data from the map.
	 */
	public SmRecapSize(final String sizeKey, final String unitKey) {
		// By default blank sizes are not shown as zero and the default string is empty.
		this(sizeKey, unitKey, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param sizeKey
	 *            String the key used to get the size data from the map.
	 * @param unitKey
	 *            String the key used to get the unit data from the map.
	 * @param displayZero
	 *            If true then display zero otherwise ignore invalid/blank values.
	 */
	public SmRecapSize(final String sizeKey, final String unitKey, final boolean displayZero) {
		this(sizeKey, unitKey, displayZero, "");
	}

	/**
	 * Constructor.
	 * 
	 * @param sizeKey
	 *            String the key used to get the size data from the map.
	 * @param unitKey
	 *            String the key used to get the unit data from the map.
	 * @param displayZero
	 *            If true then display zero otherwise ignore invalid/blank values.
	 * @param defaultString
	 *            String to display if the value is unknown.
	 */
	public SmRecapSize(final String sizeKey, final String unitKey, final boolean displayZero, final String defaultString) {
		m_sizeKey = sizeKey;
		m_unitKey = unitKey;
		m_displayZero = displayZero;
		m_defaultString = defaultString;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		String value = "";
		// Both keys and the map are needed; otherwise the entry shows an empty string.
		if ((m_sizeKey != null) && (m_unitKey != null) && (m_dataMap != null)) {
			// get the size value
			value = (String) m_dataMap.get(m_sizeKey);

			// flag to display zero?
			if (m_displayZero && ((value == null) || value.isEmpty())) {
				// A null or empty size becomes "0" only when displayZero is set; otherwise it goes
				// to getSizeString unchanged, possibly null.
				value = "0";
			}

			// The unit entry is converted to its display text before it is joined with the size.
			final String unit = TPDCapacityUnitsListRenderer.getDisplayString(m_dataMap.get(m_unitKey));

			// get a string display of the size and unit values
			value = SmProvisioningUtil.getSizeString(value, unit, m_defaultString, true);

		}
		return value;
	}
}
