/*
 * Table model for node power supplies that adds node position and position to the shared inventory
 * columns. The constructor appends both headers with NUMBER types, getExtraData fills the cells
 * from a TPDNodePsInventory, and getInventoryData appends the same values as name/value pairs.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDNodePsInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

@SuppressWarnings("serial")
public class SmInventoryNodePsTableModel extends SmInventoryBaseTableModel {
	/**
	 * Row indices of the two added columns, 6 and 7, matching the order of the appended headers.
	 */
	public static final int INVENTORY_NODE_POSITION = 6;
	public static final int INVENTORY_POSITION = 7;

	
	public SmInventoryNodePsTableModel(List<TPDBaseObject> inventoryObjects) {
		super(inventoryObjects);
		
		m_headers.add(TPDI18N.getString("inventory.label.nodePosition"));
		m_headers.add(TPDI18N.getString("common.label.position"));
		
		m_columnTypes.add(TPDColumnType.NUMBER);
		m_columnTypes.add(TPDColumnType.NUMBER);
		
	}

	@Override
	protected void getExtraData(Object[] row, TPDBaseInventory inventory) {
		TPDNodePsInventory inventoryNodePs = (TPDNodePsInventory)inventory;
		row[INVENTORY_POSITION] = inventoryNodePs.getPosition();
		row[INVENTORY_NODE_POSITION] = inventoryNodePs.getNodePosition();
	}

	@Override
	protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory) {
		TPDNodePsInventory inventoryNodePs = (TPDNodePsInventory)inventory;
		
		List<TPDNameValuePair> nvps = super.getInventoryData(inventory);
		
		nvps.add(new TPDNameValuePair("inventory.label.nodePosition", inventoryNodePs.getNodePosition()));
		nvps.add(new TPDNameValuePair("common.label.position", inventoryNodePs.getPosition()));

		return nvps;
	}

}
