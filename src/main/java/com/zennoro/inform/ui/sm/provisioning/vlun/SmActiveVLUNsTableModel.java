/*
 * Table model for active VLUNs: it extends the base VLUN columns with the WWN or iSCSI name and
 * the volume user size, and fills the active-only cells of each row from the VLUN and its volume.
 */
package com.zennoro.inform.ui.sm.provisioning.vlun;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVlunFC;
import com.zennoro.inform.data.provisioning.TPDVlunISCSI;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.List;

import org.apache.log4j.Logger;

public class SmActiveVLUNsTableModel extends SmVLUNsTableModel {

	private static Logger m_logger = Logger.getLogger(SmActiveVLUNsTableModel.class);

	public static final int HOST = 7;
	public static final int WWN_ISCSI = 8;
	public static final int PORT = 9;
	public static final int USER_SIZE = 10;
	public static final int TYPE = 11;
	public static final int MODE = 12;
	public static final int USAGE = 13;

	public SmActiveVLUNsTableModel(List<TPDBaseObject> vluns) {
		super(vluns);
		// List.add(index, value) shifts later entries up, so WWN_ISCSI goes in before USER_SIZE:
		// inserting at 8 moves the old eighth entry to 9, and the insert at 10 lands after it. All
		// three lists must stay aligned and hold at least 8 entries beforehand.
		m_headers.add(WWN_ISCSI, TPDI18N.getString("host.label.WWNiSCSI"));
		m_headers.add(USER_SIZE, TPDI18N.getString("common.label.userSize"));
		m_columnTypes.add(WWN_ISCSI, TPDColumnType.DEFAULT_WWN);
		m_columnTypes.add(USER_SIZE, TPDColumnType.DEFAULT_CAPACITY);
		m_summaryTypes.add(WWN_ISCSI, Integer.valueOf(-1));
		m_summaryTypes.add(USER_SIZE, Integer.valueOf(1));
	}

	@Override
	protected void getVlunData(Object[] row, TPDVlun vlun, TPDVolume volume) {
		row[HOST] = TPDStringUtil.getNonNullString(vlun.getHostName());
		TPDPortType portType = vlun.getPortType();
		// Each cast relies on the port type, so an FC VLUN must be a TPDVlunFC and an iSCSI one a
		// TPDVlunISCSI, or a ClassCastException follows; any other type is only logged and leaves
		// the cell unset.
		if (TPDPortType.FC.equals(portType)) {
			row[WWN_ISCSI] = ((TPDVlunFC) vlun).getWWN();
		} else if (TPDPortType.ISCSI.equals(portType)) {
			row[WWN_ISCSI] = ((TPDVlunISCSI) vlun).getISCSIName();
		} else if (TPDPortType.UNKNOWN.equals(portType)) {
			row[WWN_ISCSI] = -2L;
		} else {
			m_logger.error("Unhandled port type");
		}
		TPDLpid port = vlun.getLpid();
		row[PORT] = (port == null) ? TPDI18N.INVALID : port.toString();

		// With no volume, user size is 0 and the mode below shows as read/write.
		row[USER_SIZE] = (volume == null) ? 0L : volume.getUserSpace().getTotal();
		row[TYPE] = vlun.getType().toString();

		boolean readOnly = (volume == null) ? false : volume.isReadOnly();
		row[MODE] = readOnly ? TPDI18N.getString("common.data.read") : TPDI18N.getString("common.data.readWrite");

		String usage = vlun.getActive() ? TPDI18N.getString("common.data.active") : TPDI18N.getString("common.data.template");
		row[USAGE] = usage;
	}
}
