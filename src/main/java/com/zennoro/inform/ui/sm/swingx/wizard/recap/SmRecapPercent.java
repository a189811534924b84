/*
 * Inserts a percent from the data map into the message named by a format key, showing blank values
 * as "0". The one-argument constructor passes an empty format key.
 */
package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

public class SmRecapPercent extends SmRecapData {

	private String m_copyPercentKey;

	/** If invalid don't include string formatting. */
	private String m_formatString;

	public SmRecapPercent(final String textKey) {
		this(textKey, "");
	}

	public SmRecapPercent(final String percentKey, final String formatString) {
		m_copyPercentKey = percentKey;
		m_formatString = formatString;
	}

	@Override
	public String toString() {
		String value = "";
		if ((m_copyPercentKey != null) && (m_formatString != null) && (m_dataMap != null)) {

			value = (String) m_dataMap.get(m_copyPercentKey);
			if ((value == null) || value.isEmpty()) {
				value = "0";
			}

			// For example, a stored "15" is formatted as a long and placed into the m_formatString
			// message.
			value = TPDI18N.format(m_formatString, TPDStringUtil.getFormattedLong(value));

		}
		return value;
	}

}
