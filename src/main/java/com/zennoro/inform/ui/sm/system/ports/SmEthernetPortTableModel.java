/*
 * Table model with one row for each Ethernet (RCIP) port. The constructor passes the port list to
 * the base model and sets eight headers and eight column types whose positions match the
 * ETHERNET_* indexes. getTableData casts each object to TPDRCIPPort and writes its name, MAC
 * address, state, active IP settings, MTU and actual speed into an Object array of size _TOTAL.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.port.TPDRCIPPort;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmEthernetPortTableModel extends TPDAbstractDataModel {

	/* The indexes for the columns: */
	public static final int		ETHERNET_POSITION	= 0;
	public static final int		ETHERNET_MAC		= 1;
	public static final int		ETHERNET_STATE		= 2;
	public static final int		ETHERNET_IP			= 3;
	public static final int		ETHERNET_NETMASK	= 4;
	public static final int		ETHERNET_GATEWAY	= 5;
	public static final int		ETHERNET_MTU		= 6;
	public static final int		ETHERNET_RATE		= 7;
	/**
	 * The row width; it must equal the number of headers and column types, which is eight.
	 */
	public final static int		_TOTAL				= 8;

	/* Constructors */

	public SmEthernetPortTableModel(final List<TPDBaseObject> ports) {
		super(ports);
		m_headers = new Object[] {
				TPDI18N.getString("common.label.position"), TPDI18N.getString("port.label.mac"), TPDI18N.getString("common.label.state"),
				TPDI18N.getString("common.label.ipAddress"), TPDI18N.getString("iscsi.label.netmask"), TPDI18N.getString("iscsi.label.gateway"),
				TPDI18N.getString("iscsi.label.mtu"), TPDI18N.getString("port.label.rate"),
		};
		// The MAC column uses the DEFAULT_WWN type and the MTU column uses NUMBER; all other
		// columns except position are TEXT.
		m_columnTypes = new TPDColumnType[] {
				TPDColumnType.POSITION, TPDColumnType.DEFAULT_WWN, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.NUMBER, TPDColumnType.TEXT,
		};
	}

	/*
	 * (non-Javadoc)
	 * @see com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel#getTableData()
	 */
	@Override
	public List<Object[]> getTableData() {
		final List<Object[]> data = new ArrayList<Object[]>();
		for (final TPDBaseObject baseObject : m_objects) {
			final TPDRCIPPort ethernetPort = (TPDRCIPPort) baseObject;
			// Null entries in the list are skipped, so the table can have fewer rows than
			// m_objects has entries.
			if (ethernetPort != null) {
				final Object row[] = new Object[_TOTAL];
				/* Row values: */
				row[ETHERNET_POSITION] = ethernetPort.getName();
				row[ETHERNET_MAC] = ethernetPort.getMACAddress();
				row[ETHERNET_STATE] = SmSystemUtil.getState(ethernetPort.getState());
				// The address, netmask and gateway are converted to display strings by
				// getIPString.
				row[ETHERNET_IP] = TPDStringUtil.getIPString(ethernetPort.getActiveIPAddress());
				row[ETHERNET_NETMASK] = TPDStringUtil.getIPString(ethernetPort.getActiveSubnetMask());
				row[ETHERNET_GATEWAY] = TPDStringUtil.getIPString(ethernetPort.getActiveGatewayAddress());
				// The MTU is wrapped as an object so that the NUMBER column can sort it.
				row[ETHERNET_MTU] = SmUtils.getIntObject(ethernetPort.getActiveMTU());
				row[ETHERNET_RATE] = TPDStringUtil.getTPDXlatTypeString(ethernetPort.getActualSpeed());
				/* add the row to the data: */
				data.add(row);
			}
		}
		return data;
	}

}
