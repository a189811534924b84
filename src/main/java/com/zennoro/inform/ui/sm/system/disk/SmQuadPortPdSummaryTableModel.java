/*
 * Widens the summary table from twelve to fourteen columns so it shows four ports. The parent's
 * columns 0 to 8 are reused as they are. Headers 9 to 11 are relabelled and two more are appended,
 * two TEXT types are appended, and the overridden getPathsData fills columns 9 to 13 of rows that
 * getTableData sizes from the now fourteen-entry header list.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.List;

/**
 * Table Model for a list of PDs on an array.
 * 
 */
public class SmQuadPortPdSummaryTableModel extends SmPdSummaryTableModel {

	/**
	 * Indices 9 to 11 reuse the slots the parent gives to port A, port B and LD allocatable; 12
	 * and 13 are new.
	 */
	public static final int PD_PORTA0 = 9;
	public static final int PD_PORTA1 = 10;
	public static final int PD_PORTB0 = 11;
	public static final int PD_PORTB1 = 12;
	public static final int PD_LD_ALLOCATABLE = 13;

	/**
	 * Constructor
	 * 
	 * @param objects list of all {@link TPDBaseObject} objects on a system.
	 * 
	 */
	public SmQuadPortPdSummaryTableModel(List<TPDBaseObject> objects) {
		super(objects);
		
		// Modify the header names
		m_headers.set(PD_PORTA0, TPDI18N.format("common.label.portANo", 0));
		m_headers.set(PD_PORTA1, TPDI18N.format("common.label.portANo", 1));
		m_headers.set(PD_PORTB0, TPDI18N.format("common.label.portBNo", 0));
		// Header 11, which held the LD-allocatable label, now shows port B0, so port B1 is
		// appended at 12 and LD allocatable moves to 13.
		m_headers.add(TPDI18N.format("common.label.portBNo", 1));
		m_headers.add(TPDI18N.getString("pd.label.ldAllocatable"));			// 13
	
		// Column Descriptions
		m_columnTypes.add(TPDColumnType.TEXT);
		// Only two types are appended because slots 9 to 11 already have TEXT types from the
		// parent.
		m_columnTypes.add(TPDColumnType.TEXT);
	}


	/**
	 * The parent's getTableData calls this for each non-null disk after filling columns 0 to 8.
	 */
	@Override
	protected void getPathsData(TPDSystemDisk disk, Object[] row) {
		row[PD_PORTA0] = SmSystemUtil.getDiskLoopPort(disk.getLoopA0());
		row[PD_PORTA1] = SmSystemUtil.getDiskLoopPort(disk.getLoopA1());
		row[PD_PORTB0] = SmSystemUtil.getDiskLoopPort(disk.getLoopB0());
		row[PD_PORTB1] = SmSystemUtil.getDiskLoopPort(disk.getLoopB1());
		row[PD_LD_ALLOCATABLE] = TPDStringUtil.getBooleanAsString(disk.getLDAllocateable());
	}
}
