/*
 * Shows the CPG stored under a data-map key as its full description, or an empty string when the
 * key or the map from setMap is null.
 */
package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;

public class SmRecapCPG extends SmRecapData {

	private String m_cpgKey;

	public SmRecapCPG(final String cpgKey) {
		m_cpgKey = cpgKey;
	}

	@Override
	public String toString() {
		String value = "";
		if ((m_cpgKey != null) && (m_dataMap != null)) {
			// An entry that is not a TPDCpg makes this cast throw ClassCastException.
			final TPDCpg cpg = (TPDCpg) m_dataMap.get(m_cpgKey);
			value = SmProvisioningUtil.getCPGFullDesc(cpg);
		}
		return value;
	}

}
