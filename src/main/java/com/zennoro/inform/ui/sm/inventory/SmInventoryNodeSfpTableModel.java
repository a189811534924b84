/*
 * Table model for node SFPs that adds one maximum-speed column to the shared inventory columns.
 * getExtraData and getInventoryData both turn the raw speed into display text through
 * SmUtils.getSfpSpeed, so the table cell and the name/value pair show the same value.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDNodeSfpInventory;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

@SuppressWarnings("serial")
public class SmInventoryNodeSfpTableModel extends SmInventoryBaseTableModel {
	/**
	 * Row index of the single added column; the constructor appends its header and a TEXT type.
	 */
	public static final int INVENTORY_MAX_SPEED = 6;

	public SmInventoryNodeSfpTableModel(List<TPDBaseObject> inventoryObjects) {
		super(inventoryObjects);
		
		m_headers.add(TPDI18N.getString("sfp.label.maxSpeed"));
		
		m_columnTypes.add(TPDColumnType.TEXT);
	}

	@Override
	protected void getExtraData(Object[] row, TPDBaseInventory inventory) {
		TPDNodeSfpInventory inventoryNodeSfp = (TPDNodeSfpInventory)inventory;
		// The cell holds the converted speed from SmUtils.getSfpSpeed, not the raw value, which is
		// why the column is typed TEXT.
		row[INVENTORY_MAX_SPEED] = SmUtils.getSfpSpeed(inventoryNodeSfp.getSpeed());
	}

	@Override
	protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory) {
		TPDNodeSfpInventory inventoryNodeSfp = (TPDNodeSfpInventory)inventory;
		
		List<TPDNameValuePair> nvps = super.getInventoryData(inventory);
		nvps.add(new TPDNameValuePair("sfp.label.maxSpeed", SmUtils.getSfpSpeed(inventoryNodeSfp.getSpeed())));
				
		return nvps;
	}

}
