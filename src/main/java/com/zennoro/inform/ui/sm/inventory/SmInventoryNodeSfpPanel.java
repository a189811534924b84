/*
 * Inventory tab for node SFPs that supplies SmInventoryNodeSfpTableModel to the shared base panel
 * and a translated name.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryNodeSfpPanel extends SmInventoryBasePanel {

	public SmInventoryNodeSfpPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDInventoryType inventoryType) {
		super(manager, filterObject, inventoryType);
	}

	@Override
	protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> inventoryObjects) {
		return new SmInventoryNodeSfpTableModel(inventoryObjects);
	}

	@Override
	public String getName() {
		return TPDI18N.getString("common.label.sfps");
	}
	
}
