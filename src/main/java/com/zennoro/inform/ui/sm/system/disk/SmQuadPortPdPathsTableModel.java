/*
 * Extends the two-port paths table to four loops per disk: A0, A1, B0 and B1. The parent
 * constructor first builds its seven-column lists, and this constructor clears and refills them
 * with eleven entries. The inherited getTableData sizes each row from the header list, fills ID
 * and position, and then calls the overridden getPathData below to fill the remaining nine
 * columns.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.data.array.TPDSysDiskLoop;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Table Model for a list of PD paths on an array, for quad-port disks.
 * 
 */
public class SmQuadPortPdPathsTableModel extends SmPdPathsTableModel {

	/**
	 * These constants hide the parent's fields of the same names; ID and position keep the
	 * parent's values 0 and 1 because the inherited getTableData writes those columns with the
	 * parent's constants.
	 */
	public static final int PD_ID = 0;
	public static final int PD_POSITION = 1;
	public static final int PD_A0 = 2;
	public static final int PD_A1 = 3;
	public static final int PD_B0 = 4;
	public static final int PD_B1 = 5;
	public static final int PD_A0_STATE = 6;
	public static final int PD_A1_STATE = 7;
	public static final int PD_B0_STATE = 8;
	public static final int PD_B1_STATE = 9;
	public static final int PD_ORDER = 10;

	/**
	 * Constructor
	 * 
	 * @param objects list of all {@link TPDBaseObject} objects on a system.
	 * 
	 */
	public SmQuadPortPdPathsTableModel(List<TPDBaseObject> objects) {
		// The parent constructor creates the header and type lists as ArrayLists, so they exist
		// and can be cleared and refilled here.
		super(objects);
		// Create the headers
		m_headers.clear();
		
		// Headers run A0, A1, B0, B1, then their four states, then order, which matches the
		// constant values above.
		m_headers.addAll(Arrays.asList(
				TPDI18N.getString("common.label.id"),						// 0
				TPDI18N.getString("common.label.position"),					// 1
				TPDI18N.format("common.label.portANo", 0),					// 2
				TPDI18N.format("common.label.portANo", 1),					// 3
				TPDI18N.format("common.label.portBNo", 0),					// 4
				TPDI18N.format("common.label.portBNo", 1),					// 5
				TPDI18N.format("pd.label.aState", 0),						// 6
				TPDI18N.format("pd.label.aState", 1),						// 7
				TPDI18N.format("pd.label.bState", 0),						// 8
				TPDI18N.format("pd.label.bState", 1),						// 9
				TPDI18N.getString("pd.label.order")								// 10
				));

		// The column-type list is rebuilt to eleven entries so it stays the same length as the
		// headers.
		m_columnTypes.clear();
		m_columnTypes.addAll(Arrays.asList(
				TPDColumnType.POSITIVE_NUMBER,	// 0
				TPDColumnType.POSITION,			// 1
				TPDColumnType.POSITION,			// 2
				TPDColumnType.POSITION,			// 3
				TPDColumnType.POSITION,			// 4
				TPDColumnType.TEXT,				// 5
				TPDColumnType.TEXT,				// 6
				TPDColumnType.TEXT,				// 7
				TPDColumnType.TEXT,				// 8
				TPDColumnType.TEXT,				// 9
				TPDColumnType.TEXT				// 10
				));
	}
	
	/**
	 * Replaces the parent's two-loop fill; the inherited getTableData calls this for every
	 * non-null disk.
	 */
	@Override
	protected void getPathData(TPDSystemDisk disk, Object[] row) {
		TPDSysDiskLoop loopA0 = disk.getLoopA0();
		TPDSysDiskLoop loopB0 = disk.getLoopB0();
		TPDSysDiskLoop loopA1 = disk.getLoopA1();
		TPDSysDiskLoop loopB1 = disk.getLoopB1();
		
		// Each path cell comes from getDiskLoopPath, given the loop and the matching TOC loop of
		// the same port, rather than from the parent's getDiskLoopPort.
		row[PD_A0] = SmSystemUtil.getDiskLoopPath(loopA0, disk.getTocLoopA0());
		row[PD_B0] = SmSystemUtil.getDiskLoopPath(loopB0, disk.getTocLoopB0());
		row[PD_A1] = SmSystemUtil.getDiskLoopPath(loopA1, disk.getTocLoopA1());
		row[PD_B1] = SmSystemUtil.getDiskLoopPath(loopB1, disk.getTocLoopB1());
		row[PD_A0_STATE] = SmSystemUtil.getDiskLoopState(loopA0);
		row[PD_A1_STATE] = SmSystemUtil.getDiskLoopState(loopA1);
		row[PD_B0_STATE] = SmSystemUtil.getDiskLoopState(loopB0);
		row[PD_B1_STATE] = SmSystemUtil.getDiskLoopState(loopB1);
		row[PD_ORDER] = TPDStringUtil.getNonNullString(disk.getOrder());
	}

}
