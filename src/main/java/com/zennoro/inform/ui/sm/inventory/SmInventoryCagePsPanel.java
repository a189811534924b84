/*
 * Inventory page for power supplies in cages, using the power-supply table model and sorting by
 * its shifted column indexes.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryCagePsPanel extends SmInventoryBasePanel
{
    public SmInventoryCagePsPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDInventoryType type)
    {
        super(manager, filterObject, type);
    }

    @Override
    protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> list)
    {
        return new SmInventoryCagePsTableModel(list);
    }

    public String getName()
    {
        return TPDI18N.getString("common.label.powerSupplies");
    }
    
    /**
     * Sorts by system, then cage name, then item name; the indexes come from the power-supply
     * model because its inserted cage column moves the name from 2 to 3.
     */
    protected int[] getInitSortingColums() {
    	
    	return new int[] {
    		SmInventoryBaseTableModel.SYS_NAME,
    		SmInventoryCagePsTableModel.INVENTORY_CAGE_NAME,
    		SmInventoryCagePsTableModel.INVENTORY_NAME
    	};
    }

}
