package com.zennoro.inform.data.cage;

import com.zennoro.inform.util.TPDI18N;

/**
 * Generation class for cages.
 *
 */
public enum TPDCageType {
	
	/**
	 * getState maps back through these integers, not through ordinal(). Changing a value changes
	 * how stored or received integers decode.
	 */
	UNKNOWN(0),
	DC0(1),
	DC1(2),
	DC2(3),
	DC3(4),
	DC4(5);
	
	private int 				m_value;
	
	private TPDCageType(int value) {
		m_value = value;
	}
	
	/**
	 * Provides an integer value which represents the cage type.
	 * 
	 * @return integer representing the cage type
	 */
	public int getStateValue() {
		return m_value;
	}
	
	/**
	 * Provides a TPDCageType that matches the given integer.
	 * 
	 * @param value integer representing the cage type
	 * @return TPDCageType which matches value or UNKNOWN if invalid
	 */
	public static TPDCageType getState(int value) {
		// Any integer without a matching constant, for example 6 or -1, yields UNKNOWN rather than
		// an error.
		for (TPDCageType state : TPDCageType.values()) {
			if (state.m_value == value) {
				return state;
			}
		}
		return UNKNOWN;
	}
	
	@Override
	public String toString() {
		// super.toString gives the constant name, so DC3 looks up the key "TPDCageType.DC3" in the
		// "API" bundle.
		String key = this.getClass().getSimpleName() + "." + super.toString();
		return TPDI18N.getString("API", key);
	}
}
