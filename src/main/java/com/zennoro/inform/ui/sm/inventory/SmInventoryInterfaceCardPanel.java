/*
 * Inventory tab for interface cards that plugs SmInventoryInterfaceCardTableModel into the shared
 * base panel, sets an initial three-level sort and supplies a translated name.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryInterfaceCardPanel extends SmInventoryBasePanel {
	
	public SmInventoryInterfaceCardPanel(SmManagerPanel manager, TPDBaseObject filterObject,
			TPDInventoryType inventoryType) {
		super(manager, filterObject, inventoryType);
	}

	@Override
	protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> inventoryObjects) {
		return new SmInventoryInterfaceCardTableModel(inventoryObjects);
	}

	@Override
	protected int[] getInitSortingColums() {
		return new int[] { 0,
				SmInventoryInterfaceCardTableModel.INVENTORY_CAGE_NAME, SmInventoryInterfaceCardTableModel.INVENTORY_NAME};
	}

	@Override
	public String getName() {
		return TPDI18N.getString("common.label.interfaceCards");
	}
}
