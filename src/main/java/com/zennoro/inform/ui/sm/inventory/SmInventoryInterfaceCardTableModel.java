/*
 * Table model for cage interface cards that inserts a cage column at index 2, among the base
 * columns, and appends firmware version, cage type and cage position at the end. Headers, column
 * types, row cells and name/value pairs all receive the same insertion at INVENTORY_CAGE_NAME,
 * which keeps them aligned with each other and with the sort indices the panel uses.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDCageIFCardInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("serial")
public class SmInventoryInterfaceCardTableModel extends SmInventoryBaseTableModel {
	public static final int INVENTORY_CAGE_NAME = 2;
	public static final int INVENTORY_NAME = 3;
	public static final int INVENTORY_CAGE_FIRMWARE = 7;
	public static final int INVENTORY_CAGE_TYPE = 8;
	public static final int INVENTORY_CAGE_POSITION = 9;

	public SmInventoryInterfaceCardTableModel(List<TPDBaseObject> inventoryObjects) {
		super(inventoryObjects);
		
		m_headers.add(TPDI18N.getString("common.label.fwVersion"));
		// Inserting at 2 moves the base header there, and every later one, one place right,
		// including the firmware header appended just above, which lands at
		// INVENTORY_CAGE_FIRMWARE (7).
		m_headers.add(INVENTORY_CAGE_NAME,TPDI18N.getString("common.label.cage"));
		m_headers.add(TPDI18N.getString("inventory.label.cageType"));
		m_headers.add(TPDI18N.getString("inventory.label.cagePosition"));
		
		m_columnTypes.add(TPDColumnType.TEXT);
		m_columnTypes.add(INVENTORY_CAGE_NAME,TPDColumnType.TEXT);
		m_columnTypes.add(TPDColumnType.TEXT);
		m_columnTypes.add(TPDColumnType.NUMBER);
	}

	@Override
	protected void getExtraData(Object[] row, TPDBaseInventory inventory) {
		TPDCageIFCardInventory inventoryFcal = (TPDCageIFCardInventory)inventory;
		// The row is copied into a list because an array cannot shift: inserting the cage name at
		// 2 pushes the base value at 2 to 3, matching INVENTORY_NAME.
		List<Object> objectList = new ArrayList<Object>(Arrays.asList(row));
		objectList.add(INVENTORY_CAGE_NAME, inventoryFcal.getCageName());
		// Indices 7, 8 and 9 refer to the list after the cage insert; a null firmware version is
		// replaced by TPDI18N.NA.
		objectList.add(INVENTORY_CAGE_FIRMWARE, TPDStringUtil.getNonNullString(inventoryFcal.getFWVersion(), TPDI18N.NA));
		objectList.add(INVENTORY_CAGE_TYPE, inventoryFcal.getCageType());
		objectList.add(INVENTORY_CAGE_POSITION, inventoryFcal.getCagePosition());
		// The list is now four entries longer than the row, so copying back only row.length
		// entries drops the four pushed past its end.
		for(int i = 0 ; i < row.length ; i++){
			row[i] = objectList.get(i);
		}
	
	}

	@Override
	protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory) {
		TPDCageIFCardInventory inventoryFcal = (TPDCageIFCardInventory)inventory;
		
		List<TPDNameValuePair> nvps = super.getInventoryData(inventory);
		nvps.add(new TPDNameValuePair("common.label.fwVersion", TPDStringUtil.getNonNullString(inventoryFcal.getFWVersion(), TPDI18N.NA)));
		// List.add at position 2 mirrors the table column and throws IndexOutOfBoundsException if
		// the base list holds fewer than two pairs.
		nvps.add(INVENTORY_CAGE_NAME, new TPDNameValuePair("common.label.cage",inventoryFcal.getCageName()));
		nvps.add(new TPDNameValuePair("inventory.label.cageType",inventoryFcal.getCageType()));
		nvps.add(new TPDNameValuePair("inventory.label.cagePosition", inventoryFcal.getCagePosition()));
		
		return nvps;
	}

}
