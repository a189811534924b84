/*
 * Turns a list of disks into table rows of id, position, device type and state. The constructor
 * sets up parallel header, column-type and summary-type lists. getTableData walks the inherited
 * object list and builds one row per non-null disk through getRowObject, which subclasses override
 * to add columns after index 3.
 */
package com.zennoro.inform.ui.sm.system.disk;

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
 * Base table model for a physical disk table. Specifies four columns viz. id,
 * position, device type and state.
 * 
 */
public class SmPdBaseTableModel extends TPDAbstractChangeableDataModel {
	/**
	 * Column indices into each row, matching the header order built in the constructor.
	 */
	public static final int PD_ID = 0;

	public static final int PD_POSITION = 1;

	public static final int PD_DEVICE_TYPE = 2;

	public static final int PD_STATE = 3;

	public SmPdBaseTableModel(final List<TPDBaseObject> objects) {
		super(objects);

		// Fresh lists are assigned here so subclass constructors can append their own columns
		// after these four.
		m_headers = new ArrayList<Object>();
		m_headers.addAll(Arrays.asList(new Object[] { TPDI18N.getString("common.label.id"), TPDI18N.getString("common.label.position"),
				TPDI18N.getString("common.label.deviceType"), TPDI18N.getString("common.label.state") }));

		m_columnTypes = new ArrayList<TPDColumnType>();
		m_columnTypes.addAll(Arrays.asList(new TPDColumnType[] { TPDColumnType.POSITIVE_NUMBER, TPDColumnType.POSITION, TPDColumnType.TEXT,
				TPDColumnType.TEXT }));

		m_summaryTypes = new ArrayList<Integer>();
		// There is one summary code per column, parallel to the headers: 0 for the id column and
		// -1 for the other three.
		m_summaryTypes.addAll(Arrays.asList(new Integer[] { Integer.valueOf(0), Integer.valueOf(-1),
				Integer.valueOf(-1), Integer.valueOf(-1) }));
	}

	@Override
	public List<Object[]> getTableData() {
		final List<Object[]> data = new ArrayList<Object[]>();
		for (final TPDBaseObject baseObject : m_objects) {

			final TPDSystemDisk disk = (TPDSystemDisk) baseObject;
			// Null entries are skipped, so the row count can be lower than the object count. Every
			// non-null entry must be a TPDSystemDisk for the cast above.
			if (disk != null) {
				final Object[] row = getRowObject(disk);
				data.add(row);
			}
		}
		return data;
	}

	protected Object[] getRowObject(final TPDSystemDisk disk) {
		// The row is sized from the header count rather than fixed at four, so a subclass that
		// appended headers in its constructor gets room for its extra columns.
		final Object[] row = new Object[m_headers.size()];
		row[PD_ID] = disk.getSystemID();
		row[PD_POSITION] = SmSystemUtil.getDiskPosition(disk);
		row[PD_DEVICE_TYPE] = TPDStringUtil.getNonNullString(disk.getDevType());
		row[PD_STATE] = SmSystemUtil.getDiskState(disk);
		return row;
	}

}
