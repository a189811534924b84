/*
 * Builds a recap line that shows either a copy size with its unit or a copy percent, chosen by a
 * Boolean flag in the data map. All four keys and the map must be set, otherwise the result is
 * empty. Blank size or percent text is shown as "0".
 */
package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.swingx.list.TPDCapacityUnitsListRenderer;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

/**
 * A {@link SmRecapData} implementation that displays either the copy size or the copy percent, depending on which one
 * is selected.
 */
public class SmRecapCopySizeOrPercent extends SmRecapData {

	private String m_copySizeButtonKey;
	private String m_copySizeKey;
	private String m_copyUnitKey;
	private String m_copyPercentKey;

	public SmRecapCopySizeOrPercent(final String copySizeButtonKey, final String copySizeKey, final String copyUnitKey,
			final String copyPercentKey) {
		m_copySizeButtonKey = copySizeButtonKey;
		m_copySizeKey = copySizeKey;
		m_copyUnitKey = copyUnitKey;
		m_copyPercentKey = copyPercentKey;
	}

	@Override
	public String toString() {
		String value = "";
		if ((m_copySizeButtonKey != null) && (m_copySizeKey != null) && (m_copyUnitKey != null)
				&& (m_copyPercentKey != null) && (m_dataMap != null)) {
			final Boolean isCopySizeSelected = (Boolean) m_dataMap.get(m_copySizeButtonKey);
			// A missing flag counts as size selected, so only an explicit FALSE shows the percent.
			if ((isCopySizeSelected == null) || isCopySizeSelected) {
				value = (String) m_dataMap.get(m_copySizeKey);
				if ((value == null) || value.isEmpty()) {
					value = "0";
				}
				final String unit = TPDCapacityUnitsListRenderer.getDisplayString(m_dataMap.get(m_copyUnitKey));

				// The empty default string is passed because a blank size has already been
				// replaced by "0".
				value = SmProvisioningUtil.getSizeString(value, unit, "", true);
			} else {
				value = (String) m_dataMap.get(m_copyPercentKey);
				if ((value == null) || value.isEmpty()) {
					value = "0";
				}
				// For example, a stored "20" is formatted as a long and inserted into the
				// percent-of-user-size message.
				value = TPDI18N.format("vv.label.percentValueOfUserSize", TPDStringUtil.getFormattedLong(value));
			}
		}
		return value;
	}

}
