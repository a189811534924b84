/*
 * Shows one table row per user domain with its host and path counts, and opens a shared host page
 * filtered to the row the user picks. initComponents runs once from the constructor. It takes the
 * user and host managers from the inherited GUI, registers this panel as a listener on both,
 * fetches all domains and wraps them in a SmHostByDomainTableModel inside a sortable table.
 * loadData refetches the domains and installs a fresh model, and dispose undoes the listener
 * registrations.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.api.TPDUserManagerIfc;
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
 * A Panel to display the known user domains with their host and path counts
 * 
 */
public class SmHostByDomainPanel
        extends SmBasePanel
{
    private static Logger        m_logger       = Logger.
                                                        getLogger(SmHostBySystemPanel.class);
    
    private TPDTable             m_domainTable  = null;
    private SmHostPanel          m_hostPanel    = null;
    
    private TPDUserManagerIfc    m_userManager  = null;
    private TPDHostManagerIfc    m_hostManager  = null;
    
    
    // Constructors
    public SmHostByDomainPanel(SmManagerPanel aManager)
    {
        super(aManager);
        // initComponents reads inherited fields such as m_gui, m_exHandler and m_manager, so it is
        // called only after super(aManager).
        initComponents();
    }
    
    
    // Hook methods
    public void initComponents()
    {
        this.setLayout(new BorderLayout());
        
        m_userManager = m_gui.getUserManager();
        m_hostManager = m_gui.getHostManager();
        
        // Both managers get this panel as a listener, and dispose removes it from the same two, so
        // any new registration here needs a matching removal there.
        m_userManager.addComponentListener(this);
        m_hostManager.addComponentListener(this);

        addArrayNameChangedListener();

        // Initialize the domain list
        List<TPDBaseObject> domains = null;
        
        try
        {
            domains = m_userManager.getAllDomains();
        }
        catch (TPDException e1)
        {
            // When the fetch fails, the error is reported and domains stays null, yet the table
            // below is still built from that null list.
            m_exHandler.handleTPDException(m_logger, e1, 
                                            "smHostByDomainPanel.title");
        }
        
        
        // Main data table
        m_domainTable = new TPDTable(new TPDTableModel(
                                        new SmHostByDomainTableModel(domains)));

        // Sort by system name, then domain, as the initial order
        m_domainTable.setInitialSortColumns(new int[]{0, 2});

        // Setup the action panel
        JPanel actionsPanel = new SmTableActionsPanel(m_domainTable);
        this.add(actionsPanel, BorderLayout.CENTER);


        m_domainTable.addTableListener(new TPDTableAdapter()
        {
            public void showDetails(Object anObject)
            {
                // One host page is created on the first request and reused afterwards. Later
                // requests only change its filter, which is taken from the row currently selected
                // in the table.
                if (m_hostPanel == null)
                {
                    m_hostPanel = new SmHostPanel(m_manager, (TPDBaseObject)anObject);
                }
                else
                {
                    m_hostPanel.setFilterObject((TPDBaseObject)m_domainTable.getSelectedRowObject());
                }
                
                // The page is added to the manager on every request, whether it was just created
                // or reused.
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
            // The notification argument is not read. Each call refetches the full domain list and
            // replaces the table's data model, so the counts for every row are recomputed.
            List<TPDBaseObject> domains = m_userManager.getAllDomains();
            m_domainTable.getModel().setDataModel(
                    new SmHostByDomainTableModel(domains));
        }
        catch (TPDException anException)
        {
            m_exHandler.handleTPDException(m_logger, anException, 
                                            "smHostByDomainPanel.title");
        }
    }
    

    public void dispose()
    {
        // Base cleanup runs first. The table is then disposed and the listeners from
        // initComponents are removed, and each reference is nulled so a second dispose skips the
        // guarded calls.
        super.dispose();
        
        if (m_domainTable != null)
        {
            m_domainTable.dispose();
        }
        
        m_domainTable = null;
        m_hostPanel    = null;
        
        if (m_userManager != null)
        {
            m_userManager.removeComponentListener(this);
        }
        
        m_userManager = null;
        
        if (m_hostManager != null)
        {
            m_hostManager.removeComponentListener(this);
        }
        
        m_hostManager = null;
    }
}
