/*
 * Shows physical disk inventory as one tab by overriding the base panel's hooks to supply an
 * SmInventoryDiskTableModel and a localized title.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryDiskPanel extends SmInventoryBasePanel
{
    // constructors
    public SmInventoryDiskPanel(SmManagerPanel manager, TPDBaseObject arrayObj,
        TPDInventoryType type)
    {
        // The type comes from the caller. SmInventoryCageSubsystemsPanel passes SYS_DISK.
        super(manager, arrayObj, type);
    } // end constructor

    @Override
    protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> data)
    {
        return new SmInventoryDiskTableModel(data);
    } // end createInventoryDataModel

    @Override
    public String getName()
    {
        return TPDI18N.getString("common.label.physicalDisks");
    } // end getName
} // end SmInventoryDiskPanel
