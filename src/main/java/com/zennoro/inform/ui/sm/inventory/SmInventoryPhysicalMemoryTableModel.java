/*
 * Table model for physical memory (DIMM) inventory that adds seven columns after the base
 * inventory columns: riser, slot ID, usage, type, size, revision and node position. It also
 * replaces the value of base column 4 with the module's part number. getExtraData fills one table
 * row and getInventoryData builds the name-value list for detail display. Both read the same
 * getters of TPDNodePhysMemoryInventory and apply the same null handling.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDNodePhysMemoryInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.List;

public class SmInventoryPhysicalMemoryTableModel extends SmInventoryBaseTableModel
{
	/**
	 * Indices 6 to 12 must match, one for one, the order in which the constructor appends headers
	 * and column types.
	 */
	public static final int INVENTORY_RISER = 6;
	public static final int INVENTORY_SLOT_ID = 7;
	public static final int INVENTORY_USAGE = 8;
	public static final int INVENTORY_TYPE = 9;
	public static final int INVENTORY_SIZE = 10;
	public static final int INVENTORY_REVISION = 11;
	public static final int INVENTORY_NODE_POSITION = 12;

	public SmInventoryPhysicalMemoryTableModel(List<TPDBaseObject> inventoryObjects)
	{
		super(inventoryObjects);

		m_headers.add(TPDI18N.getString("physicalMemory.label.riser"));
		m_headers.add(TPDI18N.getString("physicalMemory.label.slotId"));
		m_headers.add(TPDI18N.getString("common.label.usage"));
		m_headers.add(TPDI18N.getString("common.label.type"));
		m_headers.add(TPDI18N.getString("common.label.size"));
		m_headers.add(TPDI18N.getString("common.label.revision"));
		m_headers.add(TPDI18N.getString("inventory.label.nodePosition"));
		
		// Column types are appended in header order: four TEXT, DEFAULT_CAPACITY for size, TEXT
		// for revision and NUMBER for node position.
		m_columnTypes.add(TPDColumnType.TEXT);
		m_columnTypes.add(TPDColumnType.TEXT);
		m_columnTypes.add(TPDColumnType.TEXT);
		m_columnTypes.add(TPDColumnType.TEXT);
		// DEFAULT_CAPACITY lets the table format and sort the size as a capacity rather than as
		// plain text.
		m_columnTypes.add(TPDColumnType.DEFAULT_CAPACITY);
		m_columnTypes.add(TPDColumnType.TEXT);
		m_columnTypes.add(TPDColumnType.NUMBER);
	}

	@Override
	protected void getExtraData(Object[] row, TPDBaseInventory inventory)
	{
		// Any object that is not TPDNodePhysMemoryInventory throws ClassCastException here.
		TPDNodePhysMemoryInventory inventoryPm = (TPDNodePhysMemoryInventory) inventory;
		// column 4 of the base model holds the part number
		row[4] = TPDStringUtil.getNonNullString(inventoryPm.getPartNumber(), TPDI18N.NA);
		// Only the riser and the part number get the NA fallback; the other cells take getter
		// results as they are.
		row[INVENTORY_RISER]     = TPDStringUtil.getNonNullString(inventoryPm.getRiser(), TPDI18N.NA);
		row[INVENTORY_SLOT_ID]     = inventoryPm.getSlotID();
		// The usage column is filled from getCacheType.
		row[INVENTORY_USAGE]     = inventoryPm.getCacheType();
		// The DIMM type is translated for display through getTPDXlatTypeString, as in the detail
		// list.
		row[INVENTORY_TYPE]     = TPDStringUtil.getTPDXlatTypeString(inventoryPm.getDimmType());
		// Assignments follow a different order from the indices, but each writes its own constant
		// index, so the order has no effect.
		row[INVENTORY_NODE_POSITION]     = inventoryPm.getNodePosition();
		row[INVENTORY_SIZE]     = inventoryPm.getSize();
		row[INVENTORY_REVISION]     = inventoryPm.getRevision();
	}
	
	/**
	 * Gets the inventory data.
	 * 
	 * @param inventory  the inventoryBase
	 * @return the inventory data
	 */
	@Override
	protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory)
	{
		TPDNodePhysMemoryInventory inventoryPm = (TPDNodePhysMemoryInventory) inventory;
		List<TPDNameValuePair> nvps = super.getInventoryData(inventory);
		// set(4, ...) replaces the fifth pair of the base list, relabelled as model part number;
		// it needs the base list to hold at least five entries, else it throws
		// IndexOutOfBoundsException.
		nvps.set(4, new TPDNameValuePair("common.label.modelPartNo", TPDStringUtil.getNonNullString(inventoryPm.getPartNumber(), TPDI18N.NA)));
		nvps.add(new TPDNameValuePair("physicalMemory.label.riser", TPDStringUtil.getNonNullString(inventoryPm.getRiser(), TPDI18N.NA)));
		nvps.add(new TPDNameValuePair("physicalMemory.label.slotId", inventoryPm.getSlotID()));
		nvps.add(new TPDNameValuePair("common.label.usage", inventoryPm.getCacheType()));	
		nvps.add(new TPDNameValuePair("common.label.type", TPDStringUtil.getTPDXlatTypeString(inventoryPm.getDimmType())));
		// The size pair carries DEFAULT_CAPACITY so the detail view formats it like the size table
		// column.
		nvps.add(new TPDNameValuePair("common.label.size", inventoryPm.getSize(), TPDColumnType.DEFAULT_CAPACITY));
		nvps.add(new TPDNameValuePair("common.label.revision", inventoryPm.getRevision()));
		// Node position comes last, as in the table, so both views list fields in the same order.
		nvps.add(new TPDNameValuePair("inventory.label.nodePosition", inventoryPm.getNodePosition()));
	

		return nvps;
	}	
}
