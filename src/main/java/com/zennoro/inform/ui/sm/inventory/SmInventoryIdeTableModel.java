/*
 * Table model for internal-drive inventory rows that adds drive type, firmware version, size, node
 * position and position to the shared inventory columns. The constructor appends one header and
 * one column type per added column, getExtraData fills those cells of each row from a
 * TPDNodeInternalDriveInventory, and getInventoryData appends the same five fields as name/value
 * pairs after the base pairs.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDNodeInternalDriveInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.List;

@SuppressWarnings("serial")
public class SmInventoryIdeTableModel extends SmInventoryBaseTableModel {
	/**
	 * Row indices of the added columns; they must follow the order in which the constructor
	 * appends headers and column types, 6 through 10.
	 */
	public static final int INVENTORY_FW_TYPE = 6;
	public static final int INVENTORY_FW_VERSION = 7;	
	public static final int INVENTORY_SIZE = 8;
	public static final int INVENTORY_NODE_POSITION = 9;
	public static final int INVENTORY_POSITION = 10;
	
	public SmInventoryIdeTableModel(List<TPDBaseObject> inventoryObjects) {
		super(inventoryObjects);
		
		// Appended in index order 6 to 10, so moving a line without renumbering the constants puts
		// a label over the wrong values.
		m_headers.add(TPDI18N.getString("common.label.type"));
		m_headers.add(TPDI18N.getString("common.label.fwVersion"));
		m_headers.add(TPDI18N.getString("common.label.size"));
		m_headers.add(TPDI18N.getString("inventory.label.nodePosition"));
		m_headers.add(TPDI18N.getString("common.label.position"));	
		
		m_columnTypes.add(TPDColumnType.TEXT);
		m_columnTypes.add(TPDColumnType.TEXT);
		// Size is typed DEFAULT_CAPACITY rather than NUMBER, and getInventoryData passes the same
		// type for its size pair so both views render the raw size alike.
		m_columnTypes.add(TPDColumnType.DEFAULT_CAPACITY);
		m_columnTypes.add(TPDColumnType.NUMBER);
		m_columnTypes.add(TPDColumnType.NUMBER);
	}

	@Override
	protected void getExtraData(Object[] row, TPDBaseInventory inventory) {
		TPDNodeInternalDriveInventory inventoryIde = (TPDNodeInternalDriveInventory)inventory;
		// Index 6 holds the drive type passed through getTPDXlatTypeString, under the
		// "common.label.type" header.
		row[INVENTORY_FW_TYPE] = TPDStringUtil.getTPDXlatTypeString(inventoryIde.getDriveType());
		row[INVENTORY_POSITION] = inventoryIde.getPosition();
		row[INVENTORY_SIZE] = inventoryIde.getSize();
		row[INVENTORY_NODE_POSITION] = inventoryIde.getNodePosition();
		row[INVENTORY_FW_VERSION] = inventoryIde.getFWVersion();
	}

	@Override
	protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory) {
		TPDNodeInternalDriveInventory inventoryIde = (TPDNodeInternalDriveInventory)inventory;
		
		List<TPDNameValuePair> nvps = super.getInventoryData(inventory);
		nvps.add(new TPDNameValuePair("common.label.type", TPDStringUtil.getTPDXlatTypeString(inventoryIde.getDriveType())));
		nvps.add(new TPDNameValuePair("common.label.fwVersion", inventoryIde.getFWVersion()));
		nvps.add(new TPDNameValuePair("common.label.size", inventoryIde.getSize(), TPDColumnType.DEFAULT_CAPACITY));
		nvps.add(new TPDNameValuePair("inventory.label.nodePosition", inventoryIde.getNodePosition()));
		nvps.add(new TPDNameValuePair("common.label.position", inventoryIde.getPosition()));
		
		return nvps;
	}

}
