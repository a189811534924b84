/*
 * Shows CPU inventory as one tab by overriding the base panel's hooks to supply an
 * SmInventoryCpuTableModel and a localized title.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryCpuPanel extends SmInventoryBasePanel
{
    // constructors
    public SmInventoryCpuPanel(SmManagerPanel manager, TPDBaseObject arrayObj, TPDInventoryType type)
    {
        super(manager, arrayObj, type);
    } // end constructor

    @Override
    protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> data)
    {
        // Each call builds a new model over the given data list.
        return new SmInventoryCpuTableModel(data);
    } // end createInventoryDataModel

    @Override
    public String getName()
    {
        return TPDI18N.getString("common.label.cpus");
    } // end getName
} // end SmInventoryCpuPanel
