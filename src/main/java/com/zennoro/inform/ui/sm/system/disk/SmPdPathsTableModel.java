/*
 * Builds one table row per disk that describes the disk's A and B port paths and their states. The
 * constructor fills seven matching entries in the header list and the column-type list.
 * getTableData walks m_objects, fills the ID and position columns itself, then hands the row to
 * getPathData for the path columns. Each row is sized from the current header list, so a subclass
 * can replace the headers and override getPathData to show more paths.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.data.array.TPDSysDiskLoop;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table Model for a list of Paths on an array.
 * 
 */
public class SmPdPathsTableModel extends TPDAbstractChangeableDataModel {

	/**
	 * Column indices into each row array; they must stay in the same order as the header and
	 * column-type lists built in the constructor.
	 */
	public static final int PD_ID = 0;
	public static final int PD_POSITION = 1;
	public static final int PD_A = 2;
	public static final int PD_B = 3;
	public static final int PD_A_STATE = 4;
	public static final int PD_B_STATE = 5;
	public static final int PD_ORDER = 6;

	/**
	 * Constructor
	 * 
	 * @param objects list of all {@link TPDBaseObject} objects on a system.
	 * 
	 */
	public SmPdPathsTableModel(List<TPDBaseObject> objects) {
		super(objects);
		// Create the headers
		m_headers = new ArrayList<Object>();
		// The two state headers are formatted with an empty argument here, while the quad-port
		// subclass formats the same keys with a port number.
		m_headers.addAll(Arrays.asList(
				TPDI18N.getString("common.label.id"),				// 0
				TPDI18N.getString("common.label.position"),			// 1
				TPDI18N.getString("pd.label.portA"),					// 2
				TPDI18N.getString("pd.label.portB"),					// 3
				TPDI18N.format("pd.label.aState", ""),					// 4
				TPDI18N.format("pd.label.bState", ""),					// 5
				TPDI18N.getString("pd.label.order")					// 6
				));

		// One column type per header, in the same order, so a column added to the header list
		// needs its type added here too.
		m_columnTypes = new ArrayList<TPDColumnType>();
		m_columnTypes.addAll(Arrays.asList(
				TPDColumnType.POSITIVE_NUMBER,	// 0
				TPDColumnType.POSITION,			// 1
				TPDColumnType.POSITION,			// 2
				TPDColumnType.POSITION,			// 3
				TPDColumnType.TEXT,				// 4
				TPDColumnType.TEXT,				// 5
				TPDColumnType.TEXT				// 6
				));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel#getTableData()
	 */
	@Override
	public List<Object[]> getTableData() {
		// Create and return a List of all Data
		List<Object[]> data = new ArrayList<Object[]>();

		// Every entry is cast to TPDSystemDisk, so an entry of another type throws
		// ClassCastException, while null entries are skipped and produce no row.
		for (TPDBaseObject baseObject : this.m_objects) {
			TPDSystemDisk disk = (TPDSystemDisk) baseObject;
			if (disk != null) {
				// Create a Row of data for the table
				Object row[] = new Object[this.m_headers.size()];
				// The row was sized from m_headers.size(), so a subclass with eleven headers gets
				// eleven slots for its own getPathData.
				row[PD_ID] = disk.getSystemID();
				row[PD_POSITION] = SmSystemUtil.getDiskPosition(disk);
				// Path columns are filled through an overridable method so the quad-port subclass
				// can write its extra columns into the same row.
				getPathData(disk, row);
				// Add it
				data.add(row);
			}
		}
		return data;
	}
	
	protected void getPathData(TPDSystemDisk disk, Object[] row) {
		TPDSysDiskLoop loopA0 = disk.getLoopA0();
		TPDSysDiskLoop loopB0 = disk.getLoopB0();

		// Only loops A0 and B0 are read here, each passed with fixed extra arguments false, null
		// and null.
		row[PD_A] = SmSystemUtil.getDiskLoopPort(loopA0, false, null, null);
		row[PD_B] = SmSystemUtil.getDiskLoopPort(loopB0, false, null, null);
		row[PD_A_STATE] = SmSystemUtil.getDiskLoopState(loopA0);
		row[PD_B_STATE] = SmSystemUtil.getDiskLoopState(loopB0);
		row[PD_ORDER] = TPDStringUtil.getNonNullString(disk.getOrder());
	}

}
