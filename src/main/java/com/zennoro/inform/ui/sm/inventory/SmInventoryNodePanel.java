/*
 * Inventory tab for controller nodes that supplies SmInventoryNodeTableModel to the shared base
 * panel and a translated name.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryNodePanel extends SmInventoryBasePanel {

	public SmInventoryNodePanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDInventoryType inventoryType) {
		super(manager, filterObject, inventoryType);
	}

	@Override
	protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> inventoryObjects) {
		return new SmInventoryNodeTableModel(inventoryObjects);
	}

	@Override
	public String getName() {
		return TPDI18N.getString("common.label.controllerNodes");
	}

}
