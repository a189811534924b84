/*
 * Builds table rows for a list of ports, one per non-null port. The columns are position, address,
 * state, type, connected device type, connected device and mode. When a system is given, the
 * constructor asks the array manager once for the hosts connected to its iSCSI ports and keeps
 * that map. getTableData then reads the map to name each iSCSI port's hosts, while FC ports get
 * their connected devices from SmSystemUtil. Headers, column types and the PORTS_ constants share
 * one index order.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.port.TPDEthPort;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmPortsTableModel extends TPDAbstractDataModel {

	public static final int PORTS_POSITION = 0;
	public static final int PORTS_WWWN_MAC = PORTS_POSITION + 1;
	public static final int PORTS_STATE = PORTS_WWWN_MAC + 1;
	public static final int PORTS_TYPE = PORTS_STATE + 1;
	public static final int PORTS_CONNECTION_TYPE = PORTS_TYPE + 1;
	public static final int CONNECTED_TO = PORTS_CONNECTION_TYPE + 1;
	public static final int PORTS_MODE = CONNECTED_TO + 1;

	private static Logger m_logger = Logger.getLogger(SmPortsTableModel.class);
	/**
	 * Never null after construction. It is replaced by an empty map when no system is given, or
	 * when the lookup fails or returns null, so getTableData can call get without a check.
	 */
	private Map<TPDPort, List<TPDHost>> m_iscsiHostsMap;

	public SmPortsTableModel(List<TPDBaseObject> ports) {
		// Without a system no host lookup is done, so every iSCSI port shows TPDI18N.INVALID as
		// its connected device.
		this(ports, null);
	}

	public SmPortsTableModel(List<TPDBaseObject> ports, TPDStorageArray system) {
		super(ports);
		m_headers = new Object[] { TPDI18N.getString("common.label.position"),
				TPDI18N.getString("ports.label.wwn/mac"),
				TPDI18N.getString("common.label.state"),
				TPDI18N.getString("common.label.type"),
				TPDI18N.getString("ports.label.connectedDeviceType"),
				TPDI18N.getString("ports.label.connectedDevice"),
				TPDI18N.getString("common.label.mode") };
		m_columnTypes = new TPDColumnType[] { TPDColumnType.POSITION,
				TPDColumnType.DEFAULT_WWN, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.TEXT };
		if (system != null) {
			try {
				m_iscsiHostsMap = m_gui.getArrayManager().getConnectedHosts(
						system, TPDPortType.ISCSI);
			} catch (TPDException e) {
				m_exHandler.handleTPDException(m_logger, e);
			}
		}
		if (m_iscsiHostsMap == null) {
			m_iscsiHostsMap = new HashMap<TPDPort, List<TPDHost>>();
		}
	}
	
	@Override
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();
		for (TPDBaseObject baseObject : m_objects) {
			TPDPort port = (TPDPort) baseObject;
			if (port != null) {
				// Row width comes from the header array: seven slots.
				Object[] row = new Object[m_headers.length];
				TPDLpid lpid = port.getLpid();
				// A port with no lpid shows TPDI18N.INVALID as its position.
				row[PORTS_POSITION] = lpid == null ? TPDI18N.INVALID : lpid
						.toString();
				// Only FC and Ethernet ports fill the address column: FC with the port WWN,
				// Ethernet with the MAC address. Any other port type leaves that slot null.
				if (port instanceof TPDFCPort) {
					row[PORTS_WWWN_MAC] = ((TPDFCPort) port).getPortWWN();
				} else if (port instanceof TPDEthPort) {
					row[PORTS_WWWN_MAC] = ((TPDEthPort) port).getMACAddress();
				}
				row[PORTS_CONNECTION_TYPE] = TPDStringUtil
						.getTPDXlatTypeString(port.getDeviceConnected());
				row[PORTS_STATE] = SmSystemUtil.getState(port.getState());
				row[PORTS_MODE] = TPDStringUtil.getNonNullString(port.getMode());
				row[PORTS_TYPE] = port.getType().toString();

				// Starts as TPDI18N.INVALID and stays that way for ports that are neither FC nor
				// iSCSI, and for iSCSI ports with no hosts in the map.
				String connectedTo = TPDI18N.INVALID;
				if (port instanceof TPDFCPort) {
					connectedTo = SmSystemUtil.getFcPortConnectedDevices(port);
				} else if (port instanceof TPDISCSIPort) {
					// The lookup uses the port object as the map key, so it depends on how TPDPort
					// instances compare as keys against those the array manager returned.
					List<TPDHost> hosts = m_iscsiHostsMap.get(port);
					if (hosts != null && !hosts.isEmpty()) {
						ArrayList<String> hostNameList = new ArrayList<String>();
						for (TPDHost host : hosts) {
							hostNameList.add(host.getName());
						}
						// All host names of the port are joined by getCSVString into a single cell
						// value.
						connectedTo = TPDStringUtil.getCSVString(hostNameList);
					}
				}

				row[CONNECTED_TO] = connectedTo;

				data.add(row);
			}
		}
		return data;
	}

}
