package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.swingx.list.TPDCapacityUnitsListRenderer;
import com.zennoro.inform.util.TPDI18N;

/**
 * Display a size value if the boolean value is true, otherwise we display disabled.
 */
public class SmRecapEnabledSize extends SmRecapSize {

	/**
	 * The key to retrieve the enabled value from the map. Should be a Boolean and indicates if the value is enabled.
	 */
	private String m_enableKey;

	/** The default string to display. */
	private String m_defaultString;

	/**
	 * Contructor.
	 * 
	 * @param sizeKey
	 *            The data map key to retrieve the size value.
	 * @param unitKey
	 *            The data map key to retrieve the unit value.
	 * @param enableKey
	 *            The data map key to retrieve the enabled value.
	 */
	public SmRecapEnabledSize(final String sizeKey, final String unitKey, final String enableKey) {
		// Uses the disabled text as the default string, and blank sizes are not shown as zero.
		this(sizeKey, unitKey, enableKey, TPDI18N.getString("common.data.disabledString"), false);
	}

	/**
	 * Constructor.
	 * 
	 * @param sizeKey
	 *            The data map key to retrieve the size value.
	 * @param unitKey
	 *            The data map key to retrieve the unit value.
	 * @param enableKey
	 *            The data map key to retrieve the enabled value.
	 * @param defaultString
	 *            The default string to display.
	 * @param displayZero
	 *            The flag for displaying zero.
	 */
	public SmRecapEnabledSize(final String sizeKey, final String unitKey, final String enableKey, final String defaultString,
			final boolean displayZero) {
		super(sizeKey, unitKey, displayZero);
		m_enableKey = enableKey;
		m_defaultString = defaultString;
	}

	@Override
	public String toString() {
		String value = "";
		if ((m_sizeKey != null) && (m_unitKey != null) && (m_enableKey != null) && (m_dataMap != null)) {
			final Boolean enabled = (Boolean) m_dataMap.get(m_enableKey);

			// A missing enabled flag counts as disabled, unlike SmRecapBoolean where a missing
			// flag counts as true.
			if ((enabled != null) && enabled) {
				value = getSizeString();
			} else {
				// m_defaultString is passed only to the size formatting, so it does not replace
				// this text.
				value = TPDI18N.getString("common.data.disabledString");
			}
		}
		return value;
	}

	/**
	 * Repeats the parent's lookup because the parent's m_defaultString is private; this passes
	 * this class's default string instead.
	 */
	private String getSizeString() {
		// get the size value
		String value = (String) m_dataMap.get(m_sizeKey);

		// flag to display zero?
		if (m_displayZero && ((value == null) || value.isEmpty())) {
			// With displayZero off, a blank size goes to getSizeString unchanged together with the
			// default string.
			value = "0";
		}

		final String unit = TPDCapacityUnitsListRenderer.getDisplayString(m_dataMap.get(m_unitKey));

		// get a string display of the size and unit values
		return SmProvisioningUtil.getSizeString(value, unit, m_defaultString, true);
	}

}
