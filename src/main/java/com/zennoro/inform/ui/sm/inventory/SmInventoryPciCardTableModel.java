/*
 * Table model for PCI card inventory that adds Type, Revision and FW Version columns after the
 * base inventory columns. The constructor appends the three headers and TEXT column types.
 * getExtraData fills the matching row cells by casting each object to TPDNodePCICardInventory.
 * getInventoryData appends the same three values, under the same keys, to the name-value list used
 * for detail display.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDNodePCICardInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.List;

public class SmInventoryPciCardTableModel extends SmInventoryBaseTableModel
{
	/**
	 * These indices must follow the order in which the constructor appends headers: type,
	 * revision, then firmware version.
	 */
	public static final int INVENTORY_TYPE         = 6;
	public static final int INVENTORY_REVISION     = 7;
	public static final int INVENTORY_FW_VERSION   = 8;

	public SmInventoryPciCardTableModel(List<TPDBaseObject> inventoryObjects)
	{
		super(inventoryObjects);
		
		m_headers.add(TPDI18N.getString("common.label.type"));
		m_headers.add(TPDI18N.getString("common.label.revision"));
		m_headers.add(TPDI18N.getString("common.label.fwVersion"));
		m_columnTypes.add(TPDColumnType.TEXT);
		m_columnTypes.add(TPDColumnType.TEXT);
		m_columnTypes.add(TPDColumnType.TEXT);
	}

	@Override
	protected void getExtraData(Object[] row, TPDBaseInventory inventory)
	{
		TPDNodePCICardInventory inventoryPciCard = (TPDNodePCICardInventory) inventory;
		// The raw PCI type is passed through getTPDXlatTypeString for display rather than shown as
		// stored.
		row[INVENTORY_TYPE]     = TPDStringUtil.getTPDXlatTypeString(inventoryPciCard.getPCIType());
		// The firmware version is placed as returned, with no substitution for null.
		row[INVENTORY_FW_VERSION]     = inventoryPciCard.getFWVersion();
		// A null revision is shown as TPDI18N.NA instead of leaving the cell empty.
		row[INVENTORY_REVISION] = TPDStringUtil.getNonNullString(inventoryPciCard.getRevision(), TPDI18N.NA);

	}
	
  /**
   * Gets the inventory data.
   * 
   * @param inventory the inventoryBase
   * @return the inventory data
   */
  @Override
  protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory inventory)
  {
  	// The cast requires PCI card inventory; any other type throws ClassCastException.
  	TPDNodePCICardInventory inventoryPciCard = (TPDNodePCICardInventory) inventory;
  	List<TPDNameValuePair> nvps = super.getInventoryData(inventory);
  	
  	// The keys and value conversions mirror getExtraData, so the table and the detail list show
  	// each field the same way.
  	nvps.add(new TPDNameValuePair("common.label.type", TPDStringUtil.getTPDXlatTypeString(inventoryPciCard.getPCIType())));
  	nvps.add(new TPDNameValuePair("common.label.revision", TPDStringUtil.getNonNullString(inventoryPciCard.getRevision(), TPDI18N.NA)));
  	nvps.add(new TPDNameValuePair("common.label.fwVersion", inventoryPciCard.getFWVersion()));
  	
  	return nvps;
  }

}
