/*
 * Builds a twelve-column summary row per disk with identity, device type, speed, state, three
 * capacity figures, an allocation progress bar, the port columns and an LD-allocatable flag. The
 * constructor fills three parallel lists with one entry per column: headers, column types and
 * summary codes. getTableData fills the general columns and then calls getPathsData for the port
 * and allocatable columns, which the quad-port subclass overrides. Rows are sized from the header
 * list, so headers a subclass appends also widen every row.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDProgressModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table Model for a list of PDs on an array.
 * 
 */
public class SmPdSummaryTableModel extends TPDAbstractChangeableDataModel {

	/**
	 * Column indices into each row; the order matches the header, type and summary lists built in
	 * the constructor.
	 */
	public static final int PD_ID = 0;
	public static final int PD_POSITION = 1;
	public static final int PD_DEVICE_TYPE = 2;
	public static final int PD_DEVICE_SPEED = 3;
	public static final int PD_STATE = 4;
	public static final int PD_TOTAL_CAPACITY = 5;
	public static final int PD_FREE_CAPACITY = 6;
	public static final int PD_ALLOCATED_CAPACITY = 7;
	public static final int PD_ALLOCATED_PERCENT = 8;
	public static final int PD_PORTA = 9;
	public static final int PD_PORTB = 10;
	public static final int PD_LD_ALLOCATABLE = 11;

	/**
	 * Constructor
	 * 
	 * @param objects list of all {@link TPDBaseObject} objects on a system.
	 * 
	 */
	public SmPdSummaryTableModel(List<TPDBaseObject> objects) {
		super(objects);
		// Create the headers
		m_headers = new ArrayList<Object>();
		m_headers.addAll(Arrays.asList(
				TPDI18N.getString("common.label.id"),						// 0
				TPDI18N.getString("common.label.position"),					// 1
				TPDI18N.getString("common.label.deviceType"),				// 2
				TPDI18N.getString("common.label.deviceSpeed"),				// 3
				TPDI18N.getString("common.label.state"),					// 4
				TPDI18N.getString("system.label.totalCapacity"),			// 5
				TPDI18N.getString("system.label.freeCapacity"),				// 6
				TPDI18N.getString("system.label.allocatedCapacity"),		// 7
				TPDI18N.getString("system.label.allocatedPercent"),			// 8
				TPDI18N.getString("pd.label.portA"),						// 9
				TPDI18N.getString("pd.label.portB"),						// 10
				TPDI18N.getString("pd.label.ldAllocatable")					// 11
				));

		m_columnTypes = new ArrayList<TPDColumnType>();
		m_columnTypes.addAll(Arrays.asList(
				TPDColumnType.POSITIVE_NUMBER,			// 0
				TPDColumnType.POSITION,					// 1
				TPDColumnType.TEXT,						// 2
				TPDColumnType.TEXT,						// 3
				TPDColumnType.TEXT,						// 4
				TPDColumnType.DEFAULT_CAPACITY,			// 5
				TPDColumnType.DEFAULT_CAPACITY,			// 6
				TPDColumnType.DEFAULT_CAPACITY,			// 7
				TPDColumnType.PROGRESS,					// 8
				TPDColumnType.TEXT,						// 9
				TPDColumnType.TEXT,						// 10
				TPDColumnType.TEXT						// 11
				));
		
		// One summary code per column, in header order: 0 for the ID column, 1 for the three
		// capacity columns and -1 for every other column.
		m_summaryTypes = new ArrayList<Integer>();
		m_summaryTypes.addAll(Arrays.asList(
				0,			// 0
				-1,			// 1
				-1,			// 2
				-1,			// 3
				-1,			// 4
				1,			// 5
				1,			// 6
				1,			// 7
				-1,			// 8
				-1,			// 9
				-1,			// 10
				-1			// 11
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

		// Each entry is cast to TPDSystemDisk; null entries are skipped and add no row.
		for (TPDBaseObject baseObject : this.m_objects) {
			TPDSystemDisk disk = (TPDSystemDisk) baseObject;
			if (disk != null) {
				// Create a Row of data for the table
				Object row[] = new Object[this.m_headers.size()];
				row[PD_ID] = disk.getSystemID();
				row[PD_POSITION] = SmSystemUtil.getDiskPosition(disk);
				row[PD_DEVICE_TYPE] = disk.getDevType().toString();
				row[PD_DEVICE_SPEED] = disk.getSpeed().toString();
				row[PD_STATE] = SmSystemUtil.getDiskState(disk);
				// The total column uses the consumable size, the same value later given to the
				// progress model, so the bar and the total column agree.
				row[PD_TOTAL_CAPACITY] = disk.getConsumableSize();
				row[PD_FREE_CAPACITY] = disk.getFreeCapacity();
				row[PD_ALLOCATED_CAPACITY] = disk.getAllocatedCapacity();
				// The progress cell is a TPDProgressModel built from the consumable size, 0L and
				// the allocated capacity, matching the total and allocated columns of the same
				// row.
				row[PD_ALLOCATED_PERCENT] = new TPDProgressModel(disk.getConsumableSize(), 0L, disk.getAllocatedCapacity());
				
				// Port and allocatable columns are written through an overridable method so the
				// quad-port subclass can write four ports into the same row.
				getPathsData(disk, row);
				
				// Add it
				data.add(row);
			}
		}
		return data;
	}

	protected void getPathsData(TPDSystemDisk disk, Object[] row) {
		// The one-argument overload of getDiskLoopPort is used here, unlike the paths model, which
		// passes extra arguments.
		row[PD_PORTA] = SmSystemUtil.getDiskLoopPort(disk.getLoopA0());
		row[PD_PORTB] = SmSystemUtil.getDiskLoopPort(disk.getLoopB0());
		// The allocatable flag is shown as text from getBooleanAsString, not as a raw boolean.
		row[PD_LD_ALLOCATABLE] = TPDStringUtil.getBooleanAsString(disk.getLDAllocateable());
	}

}
