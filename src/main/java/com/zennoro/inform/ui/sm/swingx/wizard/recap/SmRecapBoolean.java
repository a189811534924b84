package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.util.TPDI18N;

/**
 * Display a boolean as a string.
 */
public class SmRecapBoolean extends SmRecapData {

	/** The key for the boolean. */
	private String m_booleanKey;

	/** The key of a string to display if the boolean is true. */
	private String m_trueValueKey;

	/** The key of a string to display if the boolean is false. */
	private String m_falseValueKey;

	/**
	 * Constructor.
	 * 
	 * @param booleanKey
	 *            The data map key to retrieve the boolean value.
	 * @param trueValueKey
	 *            The key of a string to display if the boolean is true.
	 * @param falseValueKey
	 *            The key of a string to display if the boolean is false.
	 */
	public SmRecapBoolean(final String booleanKey, final String trueValueKey, final String falseValueKey) {
		this.m_booleanKey = booleanKey;
		this.m_trueValueKey = trueValueKey;
		this.m_falseValueKey = falseValueKey;
	}

	@Override
	public String toString() {
		String value = "";
		// Any null key or an unset map leaves the empty string, so the recap line stays blank
		// instead of failing.
		if ((m_booleanKey != null) && (m_trueValueKey != null) && (m_falseValueKey != null) && (m_dataMap != null)) {
			final Boolean bValue = (Boolean) m_dataMap.get(m_booleanKey);
			// A missing boolean counts as true, so the true-value text shows before the flag has
			// been stored.
			if ((bValue == null) || bValue) {
				value = TPDI18N.getString(m_trueValueKey);
			} else {
				value = TPDI18N.getString(m_falseValueKey);
			}
		}
		return value;
	}

}
