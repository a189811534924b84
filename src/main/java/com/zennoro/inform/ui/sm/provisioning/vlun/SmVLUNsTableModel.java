/*
 * Turns a list of VLUNs into twelve-column table rows, with headers, column types and summary
 * types kept in the same order. getTableData fetches all volumes in one batch keyed by volume
 * name, and RAID types from a map keyed by VLUN UID. Any missing volume or RAID shows as INVALID.
 * The protected getVlunData fills the host through usage columns and can be overridden. The serial
 * number column starts hidden.
 */
package com.zennoro.inform.ui.sm.provisioning.vlun;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDRaid;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmVLUNsTableModel extends TPDAbstractChangeableDataModel {
	
	// logger
	private static Logger m_logger = Logger.getLogger(SmVLUNsTableModel.class);
	
	/**
	 * These indexes must match the order of m_headers, m_columnTypes and m_summaryTypes.
	 * Reordering one list means changing all four.
	 */
	public static final int SYSTEM = 0;
	public static final int SERIAL_NO = 1;
	public static final int LUN = 2;
	public static final int DOMAIN = 3;
	public static final int VV_WWN = 4;
	public static final int VV = 5;
	public static final int RAID_TYPE = 6;
	public static final int HOST = 7;
	public static final int PORT = 8;
	public static final int TYPE = 9;
	public static final int MODE = 10;
	public static final int USAGE = 11;
	
	// constructor
	public SmVLUNsTableModel(List<TPDBaseObject> vluns) {
		super(vluns);
		
		// set headers
		m_headers = new ArrayList<>();
		m_headers.addAll(Arrays.asList(
				TPDI18N.getString("system.label.name"),
				TPDI18N.getString("system.label.serialNumber"),
				TPDI18N.getString("common.label.LUN"),
				TPDI18N.getString("common.label.domain"),
				TPDI18N.getString("vv.label.vvWWN"),
				TPDI18N.getString("common.label.virtualVolume"),
				TPDI18N.getString("common.label.raidType"),
				TPDI18N.getString("common.label.host"),
				TPDI18N.getString("common.label.port"),
				TPDI18N.getString("common.label.type"),
				TPDI18N.getString("common.label.mode"),
				TPDI18N.getString("common.label.usage")));
		
		// set column types
		m_columnTypes = new ArrayList<TPDColumnType>();
		m_columnTypes.addAll(Arrays.asList(TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.NUMBER,
				TPDColumnType.TEXT, TPDColumnType.DEFAULT_WWN, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT));
		
		// set summary types
		m_summaryTypes = new ArrayList<Integer>();
		// Every one of the twelve columns gets -1.
		m_summaryTypes.addAll(Arrays.asList(-1, -1, -1, -1, -1,	-1, -1, -1, -1, -1, -1, -1));
	}
	
	// get table data
	@Override public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();
		// A null or empty list gives no rows and makes no provisioning-manager calls.
		if (m_objects == null || m_objects.isEmpty()) {
			return data;
		}
		int size = m_objects.size();
		
		// get volumes
		TPDProvisioningManagerIfc pm = m_gui.getProvisioningManager();
		Map<String, TPDBaseObject> vlunVolMap = null;
		Map<String, TPDRaid> raidMap = null;
		
		// If the volume fetch throws, the RAID map is never requested, so both columns show
		// INVALID. If only the RAID fetch throws, the volumes are still used.
		try {
			vlunVolMap = pm.getVolumesForVluns(m_objects);
			raidMap = pm.getVlunRaidMap();
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, "common.label.vluns");
		}
		
		Object[] row = null;
		TPDVlun vlun = null;
		for (int i = 0; i < size; i++) {
			// Each row is sized by the header count, which is 12.
			row = new Object[m_headers.size()];
			vlun = (TPDVlun) m_objects.get(i);
			String parentUID = vlun.getParentUID();
			row[SYSTEM] = m_api.getArrayName(parentUID);
			row[SERIAL_NO] = m_api.getArraySerial(parentUID);
			row[LUN] = vlun.getID();
			String domain = vlun.getDomain();
			row[DOMAIN] = (domain == null ? TPDI18N.INVALID : domain);
			row[VV] = vlun.getVVName();
			// Volumes are looked up by the VLUN's volume name, not by its UID.
			TPDVolume volume = (vlunVolMap == null ? null : (TPDVolume) vlunVolMap.get(vlun.getVVName()));
			row[VV_WWN] = (volume == null ? TPDI18N.INVALID : volume.getWWN());
			// The RAID map is keyed by the VLUN's UID.
			TPDRaid raid = raidMap == null ? null : raidMap.get(vlun.getUID());
			row[RAID_TYPE] = raid == null ? TPDI18N.INVALID : raid.toString();
			// Fills the remaining columns in place.
			getVlunData(row, vlun, volume);
			data.add(row);
		}
		return data;
	}
	
	// update row
	protected void getVlunData(Object[] row, TPDVlun vlun, TPDVolume vv) {
		// A null host name is turned into a non-null string.
		row[HOST] = TPDStringUtil.getNonNullString(vlun.getHostName());
		TPDLpid port = vlun.getLpid();
		row[PORT] = (port == null ? TPDI18N.INVALID : port.toString());
		row[TYPE] = vlun.getType().toString();
		// A missing volume shows as read/write.
		boolean readOnly = vv == null ? false : vv.isReadOnly();
		row[MODE] = readOnly ? TPDI18N.getString("common.data.read") :
			TPDI18N.getString("common.data.readWrite");
		String usage = vlun.getActive() ? TPDI18N.getString("common.data.active") :
			TPDI18N.getString("common.data.template");
		row[USAGE] = usage;
	}
	
	@Override public List<Integer> getInitialHiddenColumns() {
		// Only the serial number column is hidden at first.
		return Arrays.asList(SERIAL_NO);
	}
}
