/*
 * Extends the base inventory table model with five CPU columns: family, stepping, speed, node
 * position and position. Headers and column types are appended in the same order as the index
 * constants 6 to 10. getExtraData writes each value into its slot by index, and getInventoryData
 * appends detail pairs with the same labels for the details panel.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDNodeCpuInventory;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

/**
 * Inventory CPU table model for the table.
 * 
 * @see SmInventoryBaseTableModel
 */
public class SmInventoryCpuTableModel extends SmInventoryBaseTableModel
{
    // column index constants
    public static final int INVENTORY_FAMILY        = 6;
    public static final int INVENTORY_STEPPING      = 7;
    public static final int INVENTORY_SPEED         = 8;
    public static final int INVENTORY_NODE_POSITION = 9;
    /**
     * These five indexes are contiguous after the base columns and must stay in step with the
     * append order in the constructor.
     */
    public static final int INVENTORY_POSITION      = 10;

    // constructors
    public SmInventoryCpuTableModel(List<TPDBaseObject> inventoryObjects)
    {
        super(inventoryObjects);

        // add inventory specific column headers
        m_headers.add(TPDI18N.getString("inventory.label.family"));
        m_headers.add(TPDI18N.getString("inventory.label.stepping"));
        m_headers.add(TPDI18N.getString("common.label.speed"));
        m_headers.add(TPDI18N.getString("inventory.label.nodePosition"));
        m_headers.add(TPDI18N.getString("common.label.position"));

        // add column types
        m_columnTypes.add(TPDColumnType.TEXT);
        m_columnTypes.add(TPDColumnType.TEXT);
        m_columnTypes.add(TPDColumnType.TEXT);
        // Only node position and position are NUMBER columns. Speed is TEXT because it holds a
        // formatted string.
        m_columnTypes.add(TPDColumnType.NUMBER);
        m_columnTypes.add(TPDColumnType.NUMBER);

    } // end constructor

    @Override
    protected void getExtraData(Object[] rowData, TPDBaseInventory tpdInv)
    {
        TPDNodeCpuInventory inventoryCpu = (TPDNodeCpuInventory) tpdInv;
        // add cpu inventory specific data
        rowData[INVENTORY_POSITION] = inventoryCpu.getPosition();
        rowData[INVENTORY_NODE_POSITION] = inventoryCpu.getNodePosition();
        rowData[INVENTORY_FAMILY] = inventoryCpu.getFamily();
        rowData[INVENTORY_STEPPING] = inventoryCpu.getStepping();
        // The speed goes through the "formatter.MHz" pattern, so the cell holds a localized string
        // rather than the raw integer.
        rowData[INVENTORY_SPEED] = TPDI18N.format("formatter.MHz", inventoryCpu.getSpeed());

    } // end getExtraData

    @Override
    protected List<TPDNameValuePair> getInventoryData(TPDBaseInventory tpdInv)
    {
        TPDNodeCpuInventory inventoryCpu = (TPDNodeCpuInventory) tpdInv;
        List<TPDNameValuePair> nvps = super.getInventoryData(tpdInv);
        nvps.add(new TPDNameValuePair("inventory.label.family", inventoryCpu.getFamily()));
        nvps.add(new TPDNameValuePair("inventory.label.stepping", inventoryCpu.getStepping()));
        // Same formatted speed as the table cell, so the table and the details view show identical
        // text.
        nvps.add(new TPDNameValuePair("common.label.speed", TPDI18N.format("formatter.MHz",
            Integer.valueOf(inventoryCpu.getSpeed()))));
        // Both positions are boxed as Short to match the NUMBER columns of the table.
        nvps.add(new TPDNameValuePair("inventory.label.nodePosition", Short.valueOf(inventoryCpu
            .getNodePosition())));
        nvps.add(new TPDNameValuePair("common.label.position", Short.valueOf(inventoryCpu.getPosition())));

        return nvps;
    } // end getInventoryData

} // end SmInventoryCpuTableModel
