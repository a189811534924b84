/*
 * Requires the text key, the enable key and the data map, otherwise the result is empty.
 */
package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

/**
 * Display the percent value if the boolean value is true, otherwise we display disabled.
 */
public class SmRecapEnabledPercent extends SmRecapData {

	private String m_textKey;
	private String m_enableKey;

	public SmRecapEnabledPercent(final String textKey, final String enableKey) {
		m_textKey = textKey;
		m_enableKey = enableKey;
	}

	@Override
	public String toString() {
		String value = "";
		if ((m_textKey != null) && (m_enableKey != null) && (m_dataMap != null)) {
			final Boolean enabled = (Boolean) m_dataMap.get(m_enableKey);

			// A missing flag counts as disabled here, unlike SmRecapCopySizeOrPercent, where it
			// selects size.
			if ((enabled != null) && enabled) {
				value = (String) m_dataMap.get(m_textKey);
				value = TPDStringUtil.getFormattedPercent(value);
			}

			// This covers both the disabled case, where value is still empty, and an enabled
			// percent that formats to null or empty.
			if ((value == null) || value.isEmpty()) {
				value = TPDI18N.getString("common.data.disabledString");
			}
		}
		return value;
	}

}
