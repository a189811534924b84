/*
 * Tab showing physical memory inventory. The inherited base panel obtains its table through
 * createInventoryDataModel, answered here with the physical memory model. getName gives the
 * localized tab title.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryPhysicalMemoryPanel extends SmInventoryBasePanel
{

	public SmInventoryPhysicalMemoryPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDInventoryType type)
	{
		super(manager, filterObject, type);
	}

	@Override
	protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> list)
	{
		// A fresh model is created for the given list each time the base panel asks.
		return new SmInventoryPhysicalMemoryTableModel(list);
	}

	@Override
	public String getName()
	{
		return TPDI18N.getString("common.label.physicalMemory");
	}	
}
