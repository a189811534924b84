/*
 * Detail panel for a single iSCSI session: getDetailData lists its position, IP address, TSIH,
 * iSCSI name, connection count and start time, and getPanelBaseName builds the page title from the
 * session's iSCSI name. With no filter object, both return empty results.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.port.TPDISCSISession;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

public class SmIscsiSessionDetailPanel extends SmAbstractSystemDetailPanel {

	public SmIscsiSessionDetailPanel(SmManagerPanel manager, TPDBaseObject filterObject,
			TPDStorageArray system) {
		super(manager, filterObject, system);
	}

	@Override
	protected List<TPDNameValuePair> getDetailData() {
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		if (m_filterObject == null) {
			return nvps;
		}
		TPDISCSISession session = (TPDISCSISession) m_filterObject;
		// Position is the session lpid as text, the same value the session table shows.
		nvps.add(new TPDNameValuePair("common.label.position", session.getLpid().toString()));
		nvps.add(new TPDNameValuePair("common.label.ipAddress", session.getIpAddress()));
		nvps.add(new TPDNameValuePair("session.label.tsih", session.getTsih()));
		nvps.add(new TPDNameValuePair("common.label.iSCSI", session.getIscsiName()));
		nvps.add(new TPDNameValuePair("session.label.connectionCount", session
				.getConnections()));
		nvps.add(new TPDNameValuePair("session.label.startTime", session
				.getStartTime(), TPDColumnType.DEFAULT_DATE_TIME));

		return nvps;
	}

	@Override
	protected String getPanelBaseName() {
		String name = "";
		if (m_filterObject != null) {
			// Title is the separator followed by the localized session label and the iSCSI name
			// joined by the spaced-pair format.
			name = TPDI18N.getString("common.title.separator")
					+ TPDI18N.format("formatter.spacedPair",
							TPDI18N.getString("common.label.session"),
							((TPDISCSISession) m_filterObject).getIscsiName());
		}
		return name;
	}
}
