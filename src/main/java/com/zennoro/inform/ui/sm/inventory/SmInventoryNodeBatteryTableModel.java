/*
 * Table model for node batteries that adds expiration date, node position, power-supply position
 * and position to the shared inventory columns. The constructor appends headers and types in index
 * order, getExtraData fills the cells from a TPDNodeBatteryInventory, and getInventoryData appends
 * the same four values as name/value pairs.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDNodeBatteryInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

@SuppressWarnings("serial")
public class SmInventoryNodeBatteryTableModel extends SmInventoryBaseTableModel {
	/**
	 * Row indices 6 to 9 of the added columns, in the order the constructor appends their headers.
	 */
	public static final int INVENTORY_BATTERIES_EXPIRATION = 6;
	public static final int INVENTORY_NODE_POSITION = 7;
	public static final int INVENTORY_PS_POSITION = 8;
	public static final int INVENTORY_POSITION = 9;

	public SmInventoryNodeBatteryTableModel(List<TPDBaseObject> inventoryObjects) {
		super(inventoryObjects);
		
		m_headers.add(TPDI18N.getString("batteries.label.expiration"));
		m_headers.add(TPDI18N.getString("inventory.label.nodePosition"));
		m_headers.add(TPDI18N.getString("inventory.label.powerSupplyPosition"));
		m_headers.add(TPDI18N.getString("common.label.position"));
		
		// Expiration is typed DEFAULT_DATE, and getInventoryData passes the same type so both
		// views format the date alike.
		m_columnTypes.add(TPDColumnType.DEFAULT_DATE);
		m_columnTypes.add(TPDColumnType.NUMBER);
		m_columnTypes.add(TPDColumnType.NUMBER);
		m_columnTypes.add(TPDColumnType.NUMBER);
		
	}

	@Override
	protected void getExtraData(Object[] row, TPDBaseInventory inventory) {
		TPDNodeBatteryInventory inventoryNodeBattery = (TPDNodeBatteryInventory)inventory;
		row[INVENTORY_BATTERIES_EXPIRATION] = inventoryNodeBattery.getExpDate();
		row[INVENTORY_POSITION] = inventoryNodeBattery.getPosition();
		row[INVENTORY_NODE_POSITION] = inventoryNodeBattery.getNodePosition();
		row[INVENTORY_PS_POSITION] = inventoryNodeBattery.getPSPosition();
	}

	@Override
	protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory) {
		TPDNodeBatteryInventory inventoryNodeBattery = (TPDNodeBatteryInventory)inventory;
		
		List<TPDNameValuePair> nvps = super.getInventoryData(inventory);
		nvps.add(new TPDNameValuePair("batteries.label.expiration", inventoryNodeBattery.getExpDate(), TPDColumnType.DEFAULT_DATE));
		nvps.add(new TPDNameValuePair("inventory.label.nodePosition", inventoryNodeBattery.getNodePosition()));
		nvps.add(new TPDNameValuePair("inventory.label.powerSupplyPosition", inventoryNodeBattery.getPSPosition()));
		nvps.add(new TPDNameValuePair("common.label.position", inventoryNodeBattery.getPosition()));

		return nvps;
	}

}
