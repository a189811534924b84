package com.zennoro.inform.ui.sm.provisioning.scsi;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDScsi3Reservation;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The SCSI3's table model
 */
public class SmSCSI3ReservationsTableModel extends TPDAbstractDataModel {

	private static Logger m_logger = Logger.getLogger(SmSCSI3ReservationsTableModel.class);
	
	/** System column */
	final static int SYSTEM = 0;
	/** Serial Number column */
	final static int SERIAL_NO = 1;
	/** Domain column */
	final static int DOMAIN = 2;
	/** Virtual Volume column */
	final static int VV = 3;
	/** Host column */
	final static int HOST = 4;
	/** Port column */
	final static int PORT = 5;
	/** Owner column */
	final static int OWNER = 6;
	/** Key column */
	final static int KEY = 7;
	/** Type column */
	final static int TYPE = 8;
	/** Persistent column */
	final static int PERSISTENT = 9;
	/** Generation column */
	final static int GENERATION = 10;
	
	/** Placeholder for the number of columns to display */
	final static int _TOTAL = 11;
		
	/**
	 * Constructor that takes a list of SCSI3s to display
	 * 
	 * @param scsi3s The list of SCSI3s to display
	 */
	public SmSCSI3ReservationsTableModel(List<TPDBaseObject> scsi3s) {
		super(scsi3s);
		
		// The header order and the column type order must follow the index constants, and _TOTAL
		// must equal both array lengths (11). Adding a column means updating all four.
		m_headers = new Object[] {TPDI18N.getString("common.label.system"), TPDI18N.getString("system.label.serialNumber"), 
								  TPDI18N.getString("common.label.domain"), TPDI18N.getString("common.label.virtualVolume"), 
								  TPDI18N.getString("common.label.host"), TPDI18N.getString("common.label.port"), TPDI18N.getString("system.label.owner"),
								  TPDI18N.getString("scsi.label.reservationKey"), TPDI18N.getString("common.label.type"),
								  TPDI18N.getString("scsi.label.persistent"), TPDI18N.getString("scsi.label.generation")};
		
		m_columnTypes = new TPDColumnType[] {TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, 
											 TPDColumnType.TEXT, TPDColumnType.DEFAULT_WWN, TPDColumnType.NUMBER, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.NUMBER};
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();

		// A null list is accepted. SmSCSIsPanel builds its first SCSI3 table with null and fills
		// it later.
		if ((m_objects == null) || (m_objects.isEmpty())) {
			return data;
		}
		
		int size = m_objects.size();
		TPDScsi3Reservation scsi3 = null;
		
		for (int i = 0; i < size; i++) {
			Object[] row = new Object[_TOTAL];
			scsi3 = (TPDScsi3Reservation) m_objects.get(i);
			String parentUID = scsi3.getParentUID();
			// The array name and serial are looked up through m_api by the parent UID, two lookups
			// for each row.
			row[SYSTEM] = m_api.getArrayName(parentUID);
			row[SERIAL_NO] = m_api.getArraySerial(parentUID);
			String domain = scsi3.getDomain();
			// A null domain is shown as TPDI18N.INVALID, matching the details panel.
			row[DOMAIN] = (domain == null ? TPDI18N.INVALID : domain);
			row[VV] = scsi3.getVolumeName();
			// A null host or port is replaced by a non-null string. The volume name is stored as
			// returned.
			row[HOST] = TPDStringUtil.getNonNullString(scsi3.getHostName());
			row[PORT] = TPDStringUtil.getNonNullString(scsi3.getLpid());
			row[OWNER] = scsi3.getOwnerWWN();
			row[KEY] = TPDStringUtil.getWWNString(scsi3.getKey());
			row[TYPE] = scsi3.getType();
			row[PERSISTENT] = TPDStringUtil.getBooleanAsString(scsi3.getPersistent());
			row[GENERATION] = scsi3.getGeneration();
			
			data.add(row);
		}
		
		return data;
	}
	
	
	/**
	 * The list of columns that should be hidden when the table is first created.
	 * Note that this list can be overridden by the user, and therefore should only
	 * be used once when the table is first created
	 * 
	 * @return The indexes of the initially hidden columns
	 */	
	@Override
	public List<Integer> getInitialHiddenColumns() {
		// Only the serial number column starts hidden.
		return Arrays.asList(SERIAL_NO);
	}
}
