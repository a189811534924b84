/*
 * Converts integer space-usage codes to constants and back, and turns each constant into localized
 * text.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.util.TPDI18N;

/**
 * 
 * This enumeration describes the space usage for a logical disk.
 * 
 *
 */
public enum TPDVolSpaceUsage {
	UNKNOWN(0),
	ADMR1(1),
	ADMR5(2),
	USER(3),
	EMPTY(5);
	
	private int m_value;
	
	TPDVolSpaceUsage(int value) {
		m_value = value;
	}

	public int getStateValue() {
		return (m_value);
	}

	public static TPDVolSpaceUsage getState(int value) {
		for (TPDVolSpaceUsage state : TPDVolSpaceUsage.values()) {
			if (state.m_value == value) {
				return (state);
			}
		}
		// Any unmatched code, such as 4, maps to EMPTY, not UNKNOWN.
		return (EMPTY);
	}
	
	@Override
	public String toString() {
		// For USER the key is "TPDVolSpaceUsage.USER", from the enum name.
		String key = this.getClass().getSimpleName() + "." + super.toString();
		return (TPDI18N.getString("API", key));				
	}
}
