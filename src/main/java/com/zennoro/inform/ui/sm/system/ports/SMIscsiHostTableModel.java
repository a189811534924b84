/*
 * Table model for host paths over iSCSI: it sets five column headers and types (ID, name and
 * domain, then iSCSI name and IP address), and its updatePathInfo fills only the last two columns
 * of a row from the path.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.Map;

public class SMIscsiHostTableModel extends SmHostBaseTableModel {

	/* Table columns */
	public static final int		HOST_ISCSI			= 3;
	public static final int		HOST_IP				= 4;
	public SMIscsiHostTableModel(final Map<TPDHostPath, TPDHost> hostMap) {
		super(hostMap);
		/* Setup the headers */
		m_headers = new Object[] {
				TPDI18N.getString("host.label.hostId"), TPDI18N.getString("host.label.hostName"), TPDI18N.getString("common.label.domain"),
				TPDI18N.getString("common.label.iSCSI"), TPDI18N.getString("common.label.ipAddress")
		};
		/* Setup the column types: */
		m_columnTypes = new TPDColumnType[] {
				TPDColumnType.NUMBER, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT
		};
	}

	@Override
	protected void updatePathInfo(TPDHostPath path, Object[] row) {
		// Callers must pass only iSCSI paths, because this cast is unchecked and any other path
		// type throws ClassCastException; the FC model checks the type with instanceof instead.
		TPDISCSIHostPath hostPath = (TPDISCSIHostPath) path;
		row[HOST_ISCSI] = hostPath.getISCSIName();
		row[HOST_IP] = hostPath.getIPAddress();
	}
}
