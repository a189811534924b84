/*
 * Disk table model for DC1 drive cages: besides the shared columns, it fills column 3 of each row
 * with the disk's system LED state as text.
 */
package com.zennoro.inform.ui.sm.system.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.cage.TPDCageDiskDC1;

import java.util.List;
import java.util.Map;

public class SmCagePDDC1TableModel extends SmCagePDTableModel {

	public SmCagePDDC1TableModel(List<TPDBaseObject> disks,
			Map<String, Integer> diskIdMap) {
		super(disks, diskIdMap);
	}

	@Override
	protected void updateDiskInfoForType(TPDCageDisk disk, Object[] row) {
		row[3] = ((TPDCageDiskDC1)disk).getSystemLED().toString();
	}

}
