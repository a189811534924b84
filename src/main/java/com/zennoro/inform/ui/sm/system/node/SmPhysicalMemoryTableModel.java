/*
 * Turns a list of physical memory modules into table rows, one per non-null module, with thirteen
 * columns. Header labels and column types are arrays indexed by the PM_ and PE_ constants.
 * getTableData writes each value into the slot its constant names, so header order, type order and
 * the constants must change together.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDPhysicalMemory;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmPhysicalMemoryTableModel extends TPDAbstractDataModel {

	public static final int PM_RISER = 0;
	public static final int PM_SLOT = PM_RISER + 1;
	public static final int PM_SLOT_ID = PM_SLOT + 1;
	/**
	 * PE_DIMM is index 3 and holds the module name, between the slot id and usage columns.
	 */
	public static final int PE_DIMM = PM_SLOT_ID + 1;
	public static final int PE_USAGE = PE_DIMM + 1;
	public static final int PE_TYPE = PE_USAGE + 1;
	public static final int PE_MANUFACTURER = PE_TYPE + 1;
	public static final int PM_PART_NUMBER = PE_MANUFACTURER + 1;
	public static final int PM_SERIAL = PM_PART_NUMBER + 1;
	public static final int PM_REVISION = PM_SERIAL + 1;
	public static final int PM_JEDEC_ID = PM_REVISION + 1;
	public static final int PM_CAS_LATENECY = PM_JEDEC_ID + 1;
	/**
	 * PM_SIZE is 12. There is no total constant, so the row size comes from the header array
	 * instead.
	 */
	public static final int PM_SIZE = PM_CAS_LATENECY + 1;

	public SmPhysicalMemoryTableModel(List<TPDBaseObject> physicalMemories) {
		super(physicalMemories);
		m_headers = new Object[] {
				TPDI18N.getString("physicalMemory.label.riser"),
				TPDI18N.getString("common.label.slot"),
				TPDI18N.getString("physicalMemory.label.slotId"),
				TPDI18N.getString("common.label.name"),
				TPDI18N.getString("common.label.usage"),
				TPDI18N.getString("common.label.type"),
				TPDI18N.getString("common.label.manufacturer"),
				TPDI18N.getString("common.label.partNumber"),
				TPDI18N.getString("common.label.serialNumber"),
				TPDI18N.getString("common.label.revision"),
				TPDI18N.getString("physicalMemory.label.jedecId"),
				TPDI18N.getString("physicalMemory.label.casLatency"),
				TPDI18N.getString("common.label.size") };
		// Slot is the only number column and size the only capacity column; the rest are text.
		m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT,
				TPDColumnType.NUMBER, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.DEFAULT_CAPACITY };
	}

	@Override
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();
		for (TPDBaseObject baseObject : m_objects) {
			TPDPhysicalMemory physicalMemory = (TPDPhysicalMemory) baseObject;
			if (physicalMemory != null) {
				// Sizing by m_headers.length gives 13 slots, one per header.
				Object[] row = new Object[m_headers.length];
				row[PM_RISER] = TPDStringUtil.getNonNullString(
						physicalMemory.getRiser(), TPDI18N.NA);
				row[PM_SLOT] = physicalMemory.getSlot();
				row[PM_SLOT_ID] = physicalMemory.getSlotID();
				// Assignment order differs from column order; only the index constants decide
				// where each value lands.
				row[PE_USAGE] = physicalMemory.getCacheType();
				row[PE_TYPE] = TPDStringUtil.getTPDXlatTypeString(physicalMemory
						.getType());
				row[PE_DIMM] = physicalMemory.getName();
				String manufacturer = physicalMemory.getManufacturer();
				// A null or empty manufacturer becomes TPDI18N.INVALID, so this cell never holds
				// null or blank text. Part number below gets the same treatment.
				if (manufacturer == null || manufacturer.isEmpty()) {
					manufacturer = TPDI18N.INVALID;
				}
				row[PE_MANUFACTURER] = manufacturer;
				String partNumber = physicalMemory.getPartNumber();
				if (partNumber == null || partNumber.isEmpty()) {
					partNumber = TPDI18N.INVALID;
				}
				row[PM_PART_NUMBER] = partNumber;
				// Serial, revision, JEDEC id, CAS latency and size are stored as returned, with no
				// null or empty substitution.
				row[PM_SERIAL] = physicalMemory.getSerialNumber();
				row[PM_REVISION] = physicalMemory.getRevision();
				row[PM_JEDEC_ID] = physicalMemory.getJedecID();
				row[PM_CAS_LATENECY] = physicalMemory.getCASLatency();
				row[PM_SIZE] = physicalMemory.getSize();
				data.add(row);
			}
		}
		return data;
	}

}
