/*
 * Table model for cage magazines that adds one cage-type column to the shared inventory columns.
 * The constructor appends its header and TEXT type, getExtraData fills that cell from a
 * TPDCageMagazineInventory, and getInventoryData appends the same value as a name/value pair.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDCageMagazineInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

@SuppressWarnings("serial")
public class SmInventoryMagazineTableModel extends SmInventoryBaseTableModel {
	/**
	 * Row index of the single added column, matching the one header and type the constructor
	 * appends.
	 */
	public static final int INVENTORY_CAGE_TYPE = 6;

	public SmInventoryMagazineTableModel(List<TPDBaseObject> inventoryObjects) {
		super(inventoryObjects);
		
		m_headers.add(TPDI18N.getString("inventory.label.cageType"));
		
		m_columnTypes.add(TPDColumnType.TEXT);
	}

	@Override
	protected void getExtraData(Object[] row, TPDBaseInventory inventory) {
		TPDCageMagazineInventory inventoryMagazine = (TPDCageMagazineInventory)inventory;
		row[INVENTORY_CAGE_TYPE] = inventoryMagazine.getCageType();		
	}

	@Override
	protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory) {
		List<TPDNameValuePair> nvps = super.getInventoryData(inventory);
		// The cast is inline here, with the same ClassCastException risk as getExtraData.
		nvps.add(new TPDNameValuePair("inventory.label.cageType", ((TPDCageMagazineInventory)inventory).getCageType()));
		return nvps;
	}

}
