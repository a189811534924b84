/*
 * Shows SFP (transceiver) inventory as one tab under SmInventoryBasePanel. It overrides the base
 * panel's hooks to supply an SmInventoryCageSfpTableModel for the rows, a localized tab title and
 * the initial sort columns.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

public class SmInventoryCageSfpPanel extends SmInventoryBasePanel
{
    // constructors
    public SmInventoryCageSfpPanel(SmManagerPanel manager, TPDBaseObject arrayObj, TPDInventoryType type)
    {
        super(manager, arrayObj, type);
    } // end constructor

    @Override
    protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> data)
    {
        return new SmInventoryCageSfpTableModel(data);
    } // end createInventoryDataModel

    @Override
    public String getName()
    {
        return TPDI18N.getString("common.label.sfps");
    } // end getName

    @Override
    protected int[] getInitSortingColums()
    {
        // By the table model's constants, index 2 is the cage name column and index 3 the name
        // column. Both are counted after the cage name column has been inserted at index 2.
        return new int[] { 0, 2, 3 };
    } // end getInitSortingColums
} // end SmInventoryCageSfpPanel
