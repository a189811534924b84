/*
 * Table model that turns a list of iSCSI ports into rows of seven columns: position, MAC, state,
 * IP address, netmask, gateway and MTU. The constants fix each column's index in the header,
 * column-type and row arrays alike.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmIscsiPortTableModel extends TPDAbstractDataModel {
	public static final int ISCSI_POSITION = 0;
	public static final int ISCSI_MAC = 1;
	public static final int ISCSI_STATE = 2;
	public static final int ISCSI_IP = 3;
	public static final int ISCSI_NETMASK = 4;
	public static final int ISCSI_GATEWAY = 5;
	public static final int ISCSI_MTU = 6;

	/**
	 * Column count; sizes the header, type and row arrays, so it must stay one more than the
	 * highest column index.
	 */
	public static final int _TOTAL = 7;

	public SmIscsiPortTableModel(List<TPDBaseObject> pPorts) {
		super(pPorts);

		m_headers = new Object[_TOTAL];

		m_headers[ISCSI_POSITION] = TPDI18N.getString("common.label.position");
		m_headers[ISCSI_MAC] = TPDI18N.getString("port.label.mac");
		m_headers[ISCSI_STATE] = TPDI18N.getString("common.label.state");
		m_headers[ISCSI_IP] = TPDI18N.getString("common.label.ipAddress");
		m_headers[ISCSI_NETMASK] = TPDI18N.getString("iscsi.label.netmask");
		m_headers[ISCSI_GATEWAY] = TPDI18N.getString("iscsi.label.gateway");
		m_headers[ISCSI_MTU] = TPDI18N.getString("iscsi.label.mtu");

		m_columnTypes = new TPDColumnType[_TOTAL];
		m_columnTypes[ISCSI_POSITION] = TPDColumnType.POSITION;
		// The MAC column reuses the WWN column type.
		m_columnTypes[ISCSI_MAC] = TPDColumnType.DEFAULT_WWN;
		m_columnTypes[ISCSI_STATE] = TPDColumnType.TEXT;
		m_columnTypes[ISCSI_IP] = TPDColumnType.TEXT;
		m_columnTypes[ISCSI_NETMASK] = TPDColumnType.TEXT;
		m_columnTypes[ISCSI_GATEWAY] = TPDColumnType.TEXT;
		m_columnTypes[ISCSI_MTU] = TPDColumnType.NUMBER;
	}

	@Override
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();

		TPDISCSIPort iscsiPort;
		Object[] row;
		// Null entries in the object list are skipped, so the row count can be smaller than the
		// list size.
		for (TPDBaseObject baseObject : m_objects) {
			iscsiPort = (TPDISCSIPort) baseObject;
			if (iscsiPort != null) {
				row = new Object[_TOTAL];
				// The position column shows the port name, not the lpid string.
				row[ISCSI_POSITION] = iscsiPort.getName();
				row[ISCSI_MAC] = iscsiPort.getMACAddress();
				// State, addresses and MTU are converted for display here, with the same helpers
				// the port detail panel uses.
				row[ISCSI_STATE] = SmSystemUtil.getState(iscsiPort.getState());
				row[ISCSI_IP] = TPDStringUtil.getIPString(iscsiPort.getActiveIPAddress());
				row[ISCSI_NETMASK] = TPDStringUtil.getIPString(iscsiPort.getActiveSubnetMask());
				row[ISCSI_GATEWAY] = TPDStringUtil.getIPString(iscsiPort.getActiveGatewayAddress());
				row[ISCSI_MTU] = SmUtils.getIntObject(iscsiPort.getActiveMTU());

				data.add(row);
			}
		}

		return data;
	}
}
