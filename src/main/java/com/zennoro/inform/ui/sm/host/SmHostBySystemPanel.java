/*
 * Shows one table row per storage system with its host and path counts, and opens a shared host
 * page filtered to the chosen row. initComponents is called from the constructor. It takes the
 * host and array managers from the inherited GUI, listens on the host manager only, fetches all
 * arrays and shows them through a SmHostBySystemTableModel. loadData refetches the arrays and
 * installs a new model, and dispose releases the table and the host manager listener.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDHostManagerIfc;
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

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A Panel to display the known systems with their host and path counts
 * 
 */
public class SmHostBySystemPanel
        extends SmBasePanel
{
    private static Logger         m_logger        = Logger.
                                                          getLogger(SmHostBySystemPanel.class);
    
    private TPDTable              m_systemTable   = null;
    private SmHostPanel           m_hostPanel     = null;

    private TPDHostManagerIfc     m_hostManager   = null;
    private TPDArrayManagerIfc    m_arrayManager  = null;
    
    
    // Constructors
    public SmHostBySystemPanel(SmManagerPanel aManager)
    {
        super(aManager);
        initComponents();
    }
    
    
    // Hook methods
    public void initComponents()
    {
        this.setLayout(new BorderLayout());
        
        m_hostManager = m_gui.getHostManager();
        m_arrayManager = m_gui.getArrayManager();
        
        // Only the host manager gets this panel as a listener, and dispose removes it from that
        // manager alone. The array manager is used just to fetch data.
        m_hostManager.addComponentListener(this);

        addArrayNameChangedListener();

        // Initialize the system list
        List<TPDBaseObject> systems = null;
        
        try
        {
            systems = m_arrayManager.getAllArrays();
        }
        catch (TPDException anException)
        {
            // When fetching fails, the error is reported, systems stays null, and the table is
            // still created from it.
            m_exHandler.handleTPDException(m_logger, anException, 
                                            "smHostBySystemPanel.title");
        }
        
        
        // Main data table
        m_systemTable = new TPDTable(new TPDTableModel(
                                        new SmHostBySystemTableModel(systems)));

        // Sort by name as the initial order
        m_systemTable.setInitialSortColumn(0);

        // Setup the action panel
        JPanel actionsPanel = new SmTableActionsPanel(m_systemTable);
        this.add(actionsPanel, BorderLayout.CENTER);


        m_systemTable.addTableListener(new TPDTableAdapter()
        {
            /**
             * Data row has been selected; Display the host page
             */
            public void showDetails(Object anObject)
            {
                // The host page is built once from the row object passed in. After that it is only
                // refiltered by the currently selected row, and it is added to the manager on
                // every request.
                if (m_hostPanel == null)
                {
                    m_hostPanel = new SmHostPanel(m_manager, (TPDBaseObject)anObject);
                }
                else
                {
                    m_hostPanel.setFilterObject((TPDBaseObject)m_systemTable.getSelectedRowObject());
                }

                m_manager.addPage(m_hostPanel);
            }
        });
    }
    
    
    /**
     * Load and display the data for the panel
     */
    public void loadData(TPDNotification aNotification)
    {
        try
        {
            // The notification is not read. Each call refetches every array and rebuilds the
            // model, so all counts are recomputed.
            List<TPDBaseObject> systems = m_arrayManager.getAllArrays();
            
            m_systemTable.setDataModel(new 
                                SmHostBySystemTableModel(systems));
        }
        catch (TPDException anException)
        {
            m_exHandler.handleTPDException(m_logger, anException, 
                                            "smHostBySystemPanel.title");
        }
    }
    

    public void dispose()
    {
        // Base cleanup runs first. The table is then disposed and the fields are nulled, so a
        // repeated dispose skips the guarded calls.
        super.dispose();
        
        if (m_systemTable != null)
        {
            m_systemTable.dispose();
        }
        
        m_systemTable = null;
        m_hostPanel    = null;
        
        if (m_hostManager != null)
        {
            m_hostManager.removeComponentListener(this);
        }
        m_hostManager = null;

        m_arrayManager = null;
    }
}
