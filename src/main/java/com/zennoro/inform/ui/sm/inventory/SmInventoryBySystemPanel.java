/*
 * Top page listing the arrays returned by the array manager with their inventory counts. Choosing
 * a row opens one SmInventoryPanel filtered to that array, created once and then re-pointed at
 * later choices. The array list is fetched on construction and again in loadData, each time
 * wrapped in a fresh table model. The panel registers itself as a listener on the array manager
 * until dispose.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;

import java.awt.BorderLayout;
import java.util.List;

import org.apache.log4j.Logger;

public class SmInventoryBySystemPanel extends SmBasePanel
{
    private static Logger m_logger = Logger.getLogger(SmInventoryBySystemPanel.class);

    private TPDTable m_systemTable = null;
    private SmInventoryPanel m_inventoryPanel = null;

    private TPDArrayManagerIfc m_arrayManager = null;

    public SmInventoryBySystemPanel(SmManagerPanel manager)
    {
        super(manager);

        initComponents();
    }

    public void initComponents()
    {
        setLayout(new BorderLayout());

        m_arrayManager = m_gui.getArrayManager();
        List<TPDBaseObject> systems = null;
        // If the fetch fails, the error is reported under the panel title key and the table is
        // built with a null list.
        try
        {
            systems = m_arrayManager.getAllArrays();

        }
        catch (TPDException e)
        {
            m_exHandler.handleTPDException(m_logger, e, "smInventoryBySystemPanel.title");
        }

        m_systemTable = new TPDTable(new TPDTableModel(new SmInventoryBySystemTableModel(systems)));
        m_systemTable.setInitialSortColumn(SmInventoryBySystemTableModel.SYSTEM_NAME);
        add(new SmTableActionsPanel(m_systemTable), "Center");

        m_systemTable.addTableListener(new TPDTableAdapter()
        {
            public void showDetails(Object selectedObject)
            {
                // Uses the table's selected row object, not the argument passed to showDetails.
                TPDBaseObject selectedRowObject = (TPDBaseObject) m_systemTable.getSelectedRowObject();
                
                if (m_inventoryPanel == null)
                {
                    m_inventoryPanel = new SmInventoryPanel(m_manager, selectedRowObject);
                }
                else
                {
                    m_inventoryPanel.setFilterObject(selectedRowObject);
                }

                // The inventory page is added to the manager on every selection, new or reused.
                m_manager.addPage(m_inventoryPanel);
            }
        });

        // Paired with removeComponentListener in dispose.
        m_arrayManager.addComponentListener(this);
    }

    @Override
    public void loadData(TPDNotification notif)
    {
        try
        {
            List<TPDBaseObject> systems = m_arrayManager.getAllArrays();

            // A new model replaces the old one instead of rows being updated in place.
            m_systemTable.setDataModel(new SmInventoryBySystemTableModel(systems));
        }
        catch (TPDException e)
        {
            m_exHandler.handleTPDException(m_logger, e, getPanelName());
        }
    }

    @Override
    public void dispose()
    {
        m_inventoryPanel = null;

        if (m_systemTable != null)
        {
            m_systemTable.dispose();
        }
        m_systemTable = null;
        
        // The listener is removed before the manager reference is dropped; otherwise the manager
        // would still hold this disposed panel as a listener.
        if (m_arrayManager != null)
        {
            m_arrayManager.removeComponentListener(this);
        }
        m_arrayManager = null;
    }
}
