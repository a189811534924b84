/*
 * Shows the device type stored under a key through its toString, or TPDRegexDocumentFilter.DEFAULT
 * when no entry exists. The result is empty when the key or map is null.
 */
package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;

public class SmRecapDeviceType extends SmRecapData {

	String m_deviceTypeKey = null;

	public SmRecapDeviceType(final String devKey) {
		this.m_deviceTypeKey = devKey;
	}

	@Override
	public String toString() {
		String type = "";
		if ((m_deviceTypeKey != null) && (m_dataMap != null)) {
			final Object obj = m_dataMap.get(m_deviceTypeKey);
			// A non-null entry that is not a TPDDevType makes the cast below throw
			// ClassCastException.
			if (obj == null) {
				type = TPDRegexDocumentFilter.DEFAULT;
			} else {
				final TPDDevType devType = (TPDDevType) obj;
				type = devType.toString();
			}
		}

		return type;
	}

}
