/*
 * Table model for node inventory that adds one Position column after the columns of the base
 * inventory model. The constructor appends the header and its NUMBER column type. getExtraData
 * writes the position into that cell of a row. getInventoryData appends the same value to the
 * name-value list used for detail display.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDNodeInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryNodeTableModel extends SmInventoryBaseTableModel
{
	/**
	 * Row index of the Position cell; it must match the place where the constructor appends its
	 * header and column type.
	 */
	public static final int INVENTORY_POSITION           = 6;

	public SmInventoryNodeTableModel(List<TPDBaseObject> inventoryObjects)
	{
		super(inventoryObjects);	
		
		m_headers.add(TPDI18N.getString("common.label.position"));
		m_columnTypes.add(TPDColumnType.NUMBER);
	}

	@Override
	protected void getExtraData(Object[] row, TPDBaseInventory inventory)
	{
		// The cast throws ClassCastException for any other inventory class, so this model must
		// only be given node inventory objects.
		row[INVENTORY_POSITION] = ((TPDNodeInventory) inventory).getPosition();
	}	
	/**
	 * Gets the inventory data.
	 * 
	 * @param inventory
	 *            the inventoryBase
	 * @return the inventory data
	 */
	@Override
	protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory)
	{
		List<TPDNameValuePair> nvps = super.getInventoryData(inventory);
		// The pair takes the resource key, the same one used for the column header, rather than
		// translated text.
		nvps.add(new TPDNameValuePair("common.label.position", ((TPDNodeInventory) inventory).getPosition()));
		
		return nvps;
	}
}
