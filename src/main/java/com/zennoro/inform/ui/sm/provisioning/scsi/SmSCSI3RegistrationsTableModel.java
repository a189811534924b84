package com.zennoro.inform.ui.sm.provisioning.scsi;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDRegistration;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The SCSI3's registrations table model
 */
public class SmSCSI3RegistrationsTableModel extends TPDAbstractDataModel {

	private static Logger m_logger = Logger.getLogger(SmSCSI3ReservationsTableModel.class);
	
	/** Host column */
	final static int HOST = 0;
	/** Port column */
	final static int PORT = 1;
	/** Owner column */
	final static int OWNER = 2;
	/** Key column */
	final static int KEY = 3;
	
	/** Placeholder for the number of columns to display */
	final static int _TOTAL = 4;
		
	/**
	 * Constructor that takes a list of registrations to display
	 * 
	 * @param regs The list of registrations to display
	 */
	public SmSCSI3RegistrationsTableModel(List<TPDBaseObject> regs) {
		super(regs);
		
		// The header order and the column type order must match the HOST, PORT, OWNER and KEY
		// indexes, and both arrays must have _TOTAL entries.
		m_headers = new Object[] {TPDI18N.getString("common.label.host"), TPDI18N.getString("common.label.port"), 
							 	  TPDI18N.getString("system.label.owner"), TPDI18N.getString("scsi.label.reservationKey")};
		
		m_columnTypes = new TPDColumnType[] {TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.DEFAULT_WWN, TPDColumnType.NUMBER};
	}
	
	@Override
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();
		
		// There is no null or empty check here, unlike SmSCSI3ReservationsTableModel, so the
		// registrations list must not be null.
		int size = m_objects.size();
		TPDRegistration reg = null;
		
		for (int i = 0; i < size; i++) {
			Object[] row = new Object[_TOTAL];
			reg = (TPDRegistration)m_objects.get(i);
			// A null host or port is replaced by a non-null string. The owner is stored as
			// returned.
			row[HOST] = TPDStringUtil.getNonNullString(reg.getHostName());
			row[PORT] = TPDStringUtil.getNonNullString(reg.getLpid());
			row[OWNER] = reg.getWWN();
			row[KEY] = TPDStringUtil.getWWNString(reg.getKey());
			
			data.add(row);
		}
		
		return data;
	}
}
