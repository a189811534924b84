/*
 * Lists one physical memory module's properties as label/value pairs for a system detail panel.
 * The module is read from the inherited m_filterObject that the superclass constructor receives.
 * Entries follow the same order as the columns of SmPhysicalMemoryTableModel, though a few values
 * are converted differently.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDPhysicalMemory;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmPhysicalMemoryDetailPanel extends SmAbstractSystemDetailPanel {

	public SmPhysicalMemoryDetailPanel(SmManagerPanel manager,
			TPDBaseObject physicalMemory, TPDStorageArray system) {
		super(manager, physicalMemory, system);
	}

	@Override
	protected List<TPDNameValuePair> getDetailData() {
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		// The cast requires the filter object to be a physical memory module; it is not
		// null-checked here.
		TPDPhysicalMemory physicalMemory = (TPDPhysicalMemory) m_filterObject;
		// The riser passes TPDI18N.NA as a second argument to getNonNullString. The other text
		// fields here use the one-argument form.
		nvps.add(new TPDNameValuePair("physicalMemory.label.riser",
				TPDStringUtil.getNonNullString(physicalMemory.getRiser(),
						TPDI18N.NA)));
		nvps.add(new TPDNameValuePair("common.label.slot", physicalMemory
				.getSlot()));
		nvps.add(new TPDNameValuePair("physicalMemory.label.slotId",
				physicalMemory.getSlotID()));
		nvps.add(new TPDNameValuePair("common.label.usage", physicalMemory
				.getCacheType()));
		nvps.add(new TPDNameValuePair("common.label.type", TPDStringUtil
				.getTPDXlatTypeString(physicalMemory.getType())));
		nvps.add(new TPDNameValuePair("common.label.name", physicalMemory
				.getName()));
		// Manufacturer and part number use getNonNullString here, whereas the table model replaces
		// a null or empty value with TPDI18N.INVALID. The two views can therefore show different
		// text for the same module.
		nvps.add(new TPDNameValuePair("common.label.manufacturer", TPDStringUtil
				.getNonNullString(physicalMemory.getManufacturer())));
		nvps.add(new TPDNameValuePair("common.label.partNumber", TPDStringUtil
				.getNonNullString(physicalMemory.getPartNumber())));
		nvps.add(new TPDNameValuePair("common.label.serialNumber",
				TPDStringUtil.getNonNullString(physicalMemory.getSerialNumber())));
		nvps.add(new TPDNameValuePair("common.label.revision", physicalMemory
				.getRevision()));
		nvps.add(new TPDNameValuePair("physicalMemory.label.jedecId",
				physicalMemory.getJedecID()));
		nvps.add(new TPDNameValuePair("physicalMemory.label.casLatency",
				physicalMemory.getCASLatency()));
		// Size is the only pair given an explicit column type, DEFAULT_CAPACITY, the same type as
		// the table's size column.
		nvps.add(new TPDNameValuePair("common.label.size", physicalMemory
				.getSize(), TPDColumnType.DEFAULT_CAPACITY));
		return nvps;
	}

}
