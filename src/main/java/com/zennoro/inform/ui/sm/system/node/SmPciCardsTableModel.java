/*
 * Turns a list of PCI cards into table rows, one per non-null card, with seven columns. Header
 * labels and column types are arrays indexed by the PCI_ constants, and each row fills the same
 * slots. All three must stay aligned when columns change. The values match those shown by
 * SmPCICardDetailPanel.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDPCICard;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmPciCardsTableModel extends TPDAbstractDataModel {

	public static final int PCI_SLOT = 0;
	public static final int PCI_TYPE = PCI_SLOT + 1;
	public static final int PCI_MANUFACTURER = PCI_TYPE + 1;
	public static final int PCI_MODEL = PCI_MANUFACTURER + 1;
	public static final int PCI_SERIAL = PCI_MODEL + 1;
	public static final int PCI_REVISION = PCI_SERIAL + 1;
	public static final int PCI_FIRMWARE_VERSION = PCI_REVISION + 1;

	/**
	 * PCI_FIRMWARE_VERSION is 6, so rows have 7 slots, one for each of the seven headers.
	 */
	public static final int _TOTAL = PCI_FIRMWARE_VERSION + 1;

	public SmPciCardsTableModel(List<TPDBaseObject> pciCards) {
		super(pciCards);
		m_headers = new Object[] { TPDI18N.getString("common.label.slot"),
				TPDI18N.getString("common.label.type"),
				TPDI18N.getString("common.label.manufacturer"),
				TPDI18N.getString("common.label.model"),
				TPDI18N.getString("common.label.serialNumber"),
				TPDI18N.getString("common.label.revision"),
				TPDI18N.getString("common.label.fwVersion") };
		// Only the slot column is typed as a number; the other six are text.
		m_columnTypes = new TPDColumnType[] { TPDColumnType.NUMBER,
				TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT };
	}

	@Override
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();
		for (TPDBaseObject baseObject : m_objects) {
			// Entries must be PCI cards or null; a null entry produces no row.
			TPDPCICard pciCard = (TPDPCICard) baseObject;
			if (pciCard != null) {
				Object[] row = new Object[_TOTAL];
				row[PCI_SLOT] = pciCard.getNodeSlot();
				// The type goes through the translation helper instead of being stored as its raw
				// value. The string fields each go through getNonNullString.
				row[PCI_TYPE] = TPDStringUtil.getTPDXlatTypeString(pciCard
						.getType());
				row[PCI_MANUFACTURER] = TPDStringUtil.getNonNullString(pciCard
						.getManufacturer());
				row[PCI_MODEL] = TPDStringUtil.getNonNullString(pciCard
						.getModel());
				row[PCI_SERIAL] = TPDStringUtil.getNonNullString(pciCard
						.getSerialNumber());
				row[PCI_REVISION] = TPDStringUtil.getNonNullString(pciCard
						.getRevision());
				row[PCI_FIRMWARE_VERSION] = TPDStringUtil.getNonNullString(pciCard
						.getFWVersion());
				data.add(row);
			}
		}
		return data;
	}

}
