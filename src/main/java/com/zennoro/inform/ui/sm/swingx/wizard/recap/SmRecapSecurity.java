/*
 * Shows a fixed count followed by a domain label, for example "1 " plus the common.label.domain
 * text.
 */
package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.util.TPDI18N;

public class SmRecapSecurity extends SmRecapData {

	private Integer m_value = 0;

	public SmRecapSecurity(final Integer value) {
		m_value = value;
	}

	@Override
	public String toString() {
		final StringBuilder str = new StringBuilder();
		str.append(m_value).append(" ");
		// Only exactly 1 takes the singular label; 0 and every other count use the plural.
		if (m_value == 1) {
			str.append(TPDI18N.getString("common.label.domain"));
		} else {
			str.append(TPDI18N.getString("common.label.domains"));
		}

		return str.toString();
	}

}
