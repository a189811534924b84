/*
 * Builds one row per storage array with its name, serial and counts of nodes, cages, disks and PCI
 * cards, the last summed across the array's nodes. Unlike the inventory models, it keeps headers
 * and column types in fixed arrays, so the six columns are set by this constructor alone.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmInventoryBySystemTableModel extends TPDAbstractDataModel
{
    /**
     * Indexes must follow the order of the header and column type arrays.
     */
    public static final int SYSTEM_NAME = 0;
    public static final int SYSTEM_SERIAL = 1;
    public static final int SYSTEM_NODES = 2;
    public static final int SYSTEM_CAGES = 3;
    public static final int SYSTEM_DISKS = 4;
    public static final int SYSTEM_PCI_CARDS = 5;

    public SmInventoryBySystemTableModel(List<TPDBaseObject> systems)
    {
        super(systems);

        m_headers = new Object[] { TPDI18N.getString("system.label.name"),
                TPDI18N.getString("system.label.serialNumber"),
                TPDI18N.getString("inventoryBySystem.label.nodes"),
                TPDI18N.getString("inventoryBySystem.label.cages"), TPDI18N.getString("common.label.disks"),
                TPDI18N.getString("common.label.pciCards") };

        m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.NUMBER,
                TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER };
    }

    public List<Object[]> getTableData()
    {
        List<Object[]> data = new ArrayList<Object[]>();

        for (TPDBaseObject baseObject : m_objects)
        {
            // Every object must be a TPDStorageArray, and getNodes and getCages must not return
            // null, since their sizes are read directly.
            TPDStorageArray system = (TPDStorageArray) baseObject;

            if (system != null)
            {
                Object[] row = new Object[m_headers.length];
                row[SYSTEM_NAME] = system.getName();
                row[SYSTEM_SERIAL] = system.getSerialNumber();

                List<TPDBaseObject> nodes = system.getNodes();
                row[SYSTEM_NODES] = nodes.size();
                row[SYSTEM_CAGES] = system.getCages().size();
                row[SYSTEM_DISKS] = system.getDiskCount();

                // Sums the PCI cards of each node, casting each to TPDControllerNode; e.g. nodes
                // with 3 and 2 cards give 5, and an array with no nodes gives 0.
                int pciCardCount = 0;
                for (TPDBaseObject node : nodes)
                {
                    pciCardCount += ((TPDControllerNode) node).getPCICards().size();

                }

                row[SYSTEM_PCI_CARDS] = pciCardCount;

                data.add(row);
            }
        }

        return data;
    }

    public List<Integer> getInitialHiddenColumns()
    {
        // Serial starts hidden but is still filled in every row.
        return Arrays.asList(new Integer[] { SYSTEM_SERIAL });
    }
}
