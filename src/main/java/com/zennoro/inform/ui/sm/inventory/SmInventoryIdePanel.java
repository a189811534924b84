/*
 * Shows IDE drive inventory as one tab by overriding the base panel's hooks to supply an
 * SmInventoryIdeTableModel and a localized title.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryIdePanel extends SmInventoryBasePanel
{
    // constructors
    public SmInventoryIdePanel(SmManagerPanel manager, TPDBaseObject arrayObj, TPDInventoryType type)
    {
        super(manager, arrayObj, type);
    } // end constructor

    @Override
    protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> data)
    {
        // A fresh model is built over the data list the caller passes in.
        return new SmInventoryIdeTableModel(data);
    } // end createInventoryDataModel

    @Override
    public String getName()
    {
        return TPDI18N.getString("common.label.ideDrives");
    } // end getName
} // end SmInventoryIdePanel
