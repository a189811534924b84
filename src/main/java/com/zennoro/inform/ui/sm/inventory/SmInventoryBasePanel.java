/*
 * Shared table page for inventory of one type, optionally narrowed to one storage array. The
 * constructor builds the table and a details listener. loadData re-reads the filter from the array
 * manager, and setFilterObject then fetches the inventory list and swaps in a new table model made
 * by the overridable createInventoryDataModel. Subclasses change only that model factory, the page
 * name and the initial sort columns. Selecting a row opens a single details panel that is created
 * once and then re-pointed at each new selection.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDInventoryManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.inventory.TPDBaseInventory;
import com.zennoro.inform.data.inventory.TPDInventoryType;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;

import java.awt.BorderLayout;
import java.util.List;

import org.apache.log4j.Logger;

public class SmInventoryBasePanel extends SmBasePanel
{
    private static Logger m_logger = Logger.getLogger(SmInventoryBasePanel.class);

    protected TPDTable m_inventoryTable;

    private TPDInventoryManagerIfc m_inventoryManager;
    private TPDArrayManagerIfc m_arrayManager;

    /**
     * Inventory type passed to every getInventory call, filtered or not.
     */
    private TPDInventoryType m_type;

    /**
     * Created lazily on the first details request and reused afterwards.
     */
    private SmInventoryDetailsPanel m_detailsPanel = null;

    public SmInventoryBasePanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDInventoryType type)
    {
        super(manager, filterObject);

        m_inventoryManager = m_gui.getInventoryManager();
        m_arrayManager = m_gui.getArrayManager();
        m_type = type;

        setLayout(new BorderLayout());

        // The first model is built over a null list, before any inventory is fetched; rows arrive
        // when setFilterObject installs a model over the fetched list.
        m_inventoryTable = new TPDTable(new TPDTableModel(createInventoryDataModel(null)));
        // The sort hook is called from the constructor, so a subclass override runs before that
        // subclass's own fields are set.
        m_inventoryTable.setInitialSortColumns(getInitSortingColums());
        m_inventoryTable.addTableListener(new TPDTableAdapter()
        {
            public void showDetails(Object selectedObject)
            {
                if (m_detailsPanel == null)
                {
                    // The details panel receives the table's data model only here, at creation;
                    // later selections change only its filter object.
                    m_detailsPanel = new SmInventoryDetailsPanel(m_manager, (TPDBaseInventory) selectedObject, (SmInventoryBaseTableModel) m_inventoryTable.getModel()
                            .getDataModel());
                }
                else
                {
                    m_detailsPanel.setFilterObject((TPDBaseInventory) selectedObject);
                }

                // The details panel is added as a page of the owning manager on every selection,
                // new or reused.
                m_manager.addPage(m_detailsPanel);
            }
        });

        add(new SmTableActionsPanel(m_inventoryTable), BorderLayout.CENTER);
    }

    protected SmInventoryBaseTableModel createInventoryDataModel(List<TPDBaseObject> list)
    {
        return new SmInventoryBaseTableModel(list);
    }

    @Override
    public void dispose()
    {
        if (m_inventoryTable != null)
        {
            m_inventoryTable.dispose();
        }
        m_inventoryTable = null;

        m_inventoryManager = null;
        m_arrayManager = null;

        m_type = null;
    }

    @Override
    public void loadData(TPDNotification notif)
    {
        // Each branch re-reads the filter object from the array manager by UID, so the table is
        // built from the manager's current copy rather than the object the panel already holds.
        if (m_filterObject != null)
        {
            setFilterObject(m_arrayManager.getObject(m_filterObject.getUID()));
        }
        else if (m_disconnectedFilterObject != null)
        {
            setFilterObject(m_arrayManager.getObject(m_disconnectedFilterObject.getUID()));
        }
        else if ((m_filterObject == null) && (m_disconnectedFilterObject == null))
        {
            // With neither filter set, passing null leads getInventoryList to the unfiltered
            // query.
            setFilterObject(null);
        }
    }

    public void setFilterObject(TPDBaseObject filterObject)
    {
        super.setFilterObject(filterObject);

        // The superclass records the filter first; getInventoryList then reads m_filterObject or
        // m_disconnectedFilterObject, so this order matters.
        m_inventoryTable.setDataModel(createInventoryDataModel(getInventoryList()));
    }

    public void unloadData()
    {
        if (m_inventoryTable != null)
        {
            m_inventoryTable.unloadData();
        }
    }

    /**
     * Picks the query by filter: the connected filter wins over the disconnected one, and either
     * must be a TPDStorageArray or the cast fails. On a TPDException the handler reports it and
     * null is returned, which then becomes the list of the new model.
     */
    private List<TPDBaseObject> getInventoryList()
    {
        List<TPDBaseObject> list = null;

        try
        {
            if (m_filterObject != null)
            {
                list = m_inventoryManager.getInventory(m_type, (TPDStorageArray) m_filterObject);
            }
            else if (m_disconnectedFilterObject != null)
            {
                list = m_inventoryManager.getInventory(m_type, (TPDStorageArray) m_disconnectedFilterObject);
            }
            else
            {
                list = m_inventoryManager.getInventory(m_type);
            }
        }
        catch (TPDException tx)
        {
            m_exHandler.handleTPDException(m_logger, tx, getPanelName());
        }

        return list;
    }

    /**
     * Default sort is by system name, then inventory name; subclasses whose columns shift override
     * this with their own indexes.
     */
    protected int[] getInitSortingColums() {
    	
    	return new int[] {
        		SmInventoryBaseTableModel.SYS_NAME,
        		SmInventoryBaseTableModel.INVENTORY_NAME
        };
    }
}
