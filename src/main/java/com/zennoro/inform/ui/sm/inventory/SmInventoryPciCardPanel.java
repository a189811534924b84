/*
 * Tab showing PCI card inventory. The inherited base panel obtains its table through
 * createInventoryDataModel, which this class answers with the PCI card model. getName gives the
 * localized tab title.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryPciCardPanel extends SmInventoryBasePanel
{

	public SmInventoryPciCardPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDInventoryType type)
	{
		super(manager, filterObject, type);
	}

	@Override
	protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> list)
	{
		// A new model is built for each list passed in; the list holds the objects the base panel
		// selected for this inventory type.
		return new SmInventoryPciCardTableModel(list);
	}

	@Override
	public String getName()
	{
		return TPDI18N.getString("common.label.pciCards");
	}	
}
