package com.zennoro.inform.data.node;

import com.zennoro.inform.util.TPDI18N;

/**
 * Maps each constant to the integer code used for cache type. Only -1 resolves to UNKNOWN;
 * getState sends any other unmatched code to CONTROL.
 */
public enum TPDCacheType {
	/**
	 * Unknown cache type.
	 */
	UNKNOWN(-1),

	/**
	 * Control cache.
	 */
	CONTROL(0),

	/**
	 * Data cache.
	 */
	DATA(1);

	private int m_value;

	private TPDCacheType(int value) {
		m_value = value;
	}

	/**
	 * Retrieve the integer value representing this status type.
	 * 
	 * @return the integer value representing this status type.
	 */
	public int getStateValue() {
		return m_value;
	}

	/**
	 * Retrieve a TPDCacheType that corresponds to the given integer value. If no
	 * TPDCacheType corresponds to the given value, then CONTROL is returned.
	 * 
	 * @param value
	 *            The value to convert to a TPDCacheType.
	 * @return TPDCacheType that corresponds to the given integer value;
	 *         otherwise, CONTROL is returned.
	 */
	public static TPDCacheType getState(int value) {
		// Linear scan over all constants. An unmatched value such as 7 falls through to CONTROL,
		// not UNKNOWN.
		for (TPDCacheType state : TPDCacheType.values()) {
			if (state.m_value == value) {
				return state;
			}
		}

		return CONTROL;
	}

	@Override
	public String toString() {
		// The key has the form "TPDCacheType.DATA" and is looked up in the "API" bundle, so
		// renaming a constant changes its display key.
		String key = this.getClass().getSimpleName() + "." + super.toString();
		return TPDI18N.getString("API", key);
	}
}
