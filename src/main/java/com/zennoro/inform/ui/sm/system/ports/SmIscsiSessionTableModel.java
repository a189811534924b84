/*
 * Table model that turns a list of iSCSI sessions into six-column rows for the sessions tab of the
 * port detail panel. The header and column-type arrays are positional, so the index constants must
 * follow their order.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.port.TPDISCSISession;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

public class SmIscsiSessionTableModel extends TPDAbstractDataModel {

	/**
	 * The port detail panel uses SESSION_POSITION as the initial sort column.
	 */
	public static final int SESSION_POSITION = 0;
	public static final int SESSION_IP = 1;
	public static final int SESSION_TSIH = 2;
	public static final int SESSION_ISCSI = 3;
	public static final int SESSION_CONNECTION_COUNT = 4;
	public static final int SESSION_START_TIME = 5;

	public SmIscsiSessionTableModel(List<TPDBaseObject> sessions) {
		super(sessions);

		m_headers = new Object[] { TPDI18N.getString("common.label.position"),
				TPDI18N.getString("common.label.ipAddress"),
				TPDI18N.getString("session.label.tsih"),
				TPDI18N.getString("common.label.iSCSI"),
				TPDI18N.getString("session.label.connectionCount"),
				TPDI18N.getString("session.label.startTime") };

		m_columnTypes = new TPDColumnType[] { TPDColumnType.POSITION,
				TPDColumnType.TEXT, TPDColumnType.NUMBER, TPDColumnType.TEXT,
				TPDColumnType.NUMBER, TPDColumnType.DEFAULT_DATE_TIME };
	}

	@Override
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();

		for (TPDBaseObject baseObject : m_objects) {
			TPDISCSISession session = (TPDISCSISession) baseObject;
			// Row length comes from the header array, which has six entries, one per index
			// constant.
			Object[] row = new Object[m_headers.length];
			// Cells are placed by constant, so the order of these assignments does not affect the
			// column layout.
			row[SESSION_POSITION] = session.getLpid().toString();
			row[SESSION_TSIH] = session.getTsih();
			row[SESSION_CONNECTION_COUNT] = session.getConnections();
			row[SESSION_ISCSI] = session.getIscsiName();
			row[SESSION_IP] = session.getIpAddress();
			row[SESSION_START_TIME] = session.getStartTime();
			data.add(row);
		}

		return data;
	}

}
