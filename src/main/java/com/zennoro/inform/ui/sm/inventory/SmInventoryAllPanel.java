/*
 * Inventory page that plugs a table model with an extra type column into the shared inventory
 * panel and titles itself with the localized "all" label.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryAllPanel extends SmInventoryBasePanel
{
    public SmInventoryAllPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDInventoryType type)
    {
        super(manager, filterObject, type);
    }

    @Override
    protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> list)
    {
        // Called from the base constructor and again on each filter change, so every rebuilt model
        // carries the type column.
        return new SmInventoryAllTableModel(list);
    }

    public String getName()
    {
        return TPDI18N.getString("common.label.all");
    }
}
