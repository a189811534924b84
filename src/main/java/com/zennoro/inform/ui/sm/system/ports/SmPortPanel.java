/*
 * Port tab of the system view, holding seven table sub-tabs: summary, FC, iSCSI, RCIP Ethernet,
 * inventory, settings and SFPs. initComponents creates the tabs in the same order as the index
 * constants, because updateTabData switches on getSelectedIndex. Every table starts with an empty
 * model. When a storage array is set as the filter object, only the selected tab's model is
 * rebuilt from that array. Each table's showDetails callback leads to showPortDetail, which builds
 * a detail panel matching the port's type and adds it as a page on the manager. The SFP tab first
 * resolves the selected SFP to its parent port.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDPortPersona;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.system.SmSystemDoubleTabbedPanel;
import com.zennoro.inform.ui.sm.system.node.SmPortsTableModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <code>SmPortPanel</code> defines the panel containing all the tabs / sub
 * components for the port tab / panel.
 */
public class SmPortPanel extends SmSystemDoubleTabbedPanel
{

    /** Logger for this class. */
    private static Logger m_logger = Logger.getLogger(SmPortPanel.class);
    /** Index of the port summary tab. */
    private static final int SUMMARY_TAB = 0;
    /** Index of the fc tab. */
    private static final int FC_TAB = 1;
    /** Index of the iscsi tab. */
    private static final int ISCSI_TAB = 2;
    /** Index of the ethernet tab. */
    private static final int ETHERNET_TAB = 3;
    /** Index of the inventory tab. */
    private static final int INVENTORY_TAB = 4;
    /** Index of the port settings tab. */
    private static final int SETTING_TAB = 5;
    /** Index of the sfp tab. */
    private static final int SFP_TAB = 6;
    /** port summary panel. */
    protected JPanel m_portsPanel = null;
    /** port summary table. */
    protected TPDTable m_portsTable = null;

    /** FC Port panel containing the fc ports table. */
    protected JPanel m_fcPortsPanel = null;
    /** FC Ports table. */
    protected TPDTable m_fcPortsTable = null;

    /** iSCSI Port panel containing the iscsi ports table. */
    protected JPanel m_iscsiPortsPanel = null;
    /** iSCSI Ports table. */
    protected TPDTable m_iscsiPortsTable = null;

    /** Ethernet panel containing the ethernet ports table. */
    protected JPanel m_ethernetPortsPanel = null;
    /** Ethernet ports table. */
    protected TPDTable m_ethernetPortsTable = null;
    /** Inventory eth. panel */
    protected JPanel m_inventoryPanel = null;
    /** The inventory pcis table */
    protected TPDTable m_inventoryTable = null;
    /** Port settings panel */
    protected JPanel m_portSettingsPanel = null;
    /** Port settings table */
    protected TPDTable m_portSettingsTable = null;
    /** SFPs panel */
    protected JPanel m_sfpsPanel = null;
    /** SFPs table */
    protected TPDTable m_sfpsTable = null;

    /** Port details panel. */
    private SmPortDetailPanel m_portDetailPanel = null;

    /**
     * Constructor
     * 
     * @param manager
     *            the panel
     * @param filterObject
     *            the system associated with this panel
     */
    public SmPortPanel(SmManagerPanel manager, TPDBaseObject filterObject)
    {
        super(manager, filterObject);
        // The tabs must exist before m_inited is set, since updateTabData uses every table field
        // without a null check.
        initComponents();
        m_inited = true;
    }

    /** {@inheritDoc} */
    @Override
    public void dispose()
    {
        // Parent cleanup runs first. Each table is disposed only if it was created, then cleared.
        // The action panels are only dropped, not disposed.
        super.dispose();
        m_portsPanel = null;
        if (m_portsTable != null)
        {
            m_portsTable.dispose();
        }
        m_portsTable = null;
        m_fcPortsPanel = null;
        if (m_fcPortsTable != null)
        {
            m_fcPortsTable.dispose();
        }
        m_fcPortsTable = null;

        m_iscsiPortsPanel = null;
        if (m_iscsiPortsTable != null)
        {
            m_iscsiPortsTable.dispose();
        }
        m_iscsiPortsTable = null;
        m_ethernetPortsPanel = null;
        if (m_ethernetPortsTable != null)
        {
            m_ethernetPortsTable.dispose();
        }
        m_ethernetPortsTable = null;
        m_inventoryPanel = null;
        if (m_inventoryTable != null)
        {
            m_inventoryTable.dispose();
        }
        m_inventoryTable = null;
        m_portSettingsPanel = null;
        if (m_portSettingsTable != null)
        {
            m_portSettingsTable.dispose();
        }
        m_portSettingsTable = null;
        m_sfpsPanel = null;
        if (m_sfpsTable != null)
        {
            m_sfpsTable.dispose();
        }
        m_sfpsTable = null;
        // Only the most recently opened detail panel is held in the field, so it is the only one
        // disposed here.
        if (m_portDetailPanel != null)
        {
            m_portDetailPanel.dispose();
        }
        m_portDetailPanel = null;
    }

    /** {@inheritDoc} */
    @Override
    public void setFilterObject(TPDBaseObject filterObject)
    {
        super.setFilterObject(filterObject);
        // No refresh happens when the filter object is cleared. The tables keep whatever model
        // they last had.
        if (m_filterObject != null)
        {
            try
            {
                // A NullPointerException during the refresh is logged instead of propagated. One
                // source is a null port list from the array hitting ArrayList.addAll in
                // getAllPorts.
                updateTabData();
            }
            catch (NullPointerException ex)
            {
                m_logger.error("failed to load data", ex);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void updateTabData()
    {
        // Only the selected tab is rebuilt, and m_filterObject must be a TPDStorageArray for the
        // cast. An index outside the seven constants reaches the default branch.
        int index = getSelectedIndex();
        TPDStorageArray system = (TPDStorageArray) m_filterObject;
        List<TPDBaseObject> fcPorts;
        switch (index)
        {
            case SUMMARY_TAB:
                // The summary and inventory tabs both list the combined FC, iSCSI and RCIP ports
                // from getAllPorts.
                m_portsTable.setDataModel(new SmPortsTableModel(
                    getAllPorts(system), system));
                break;

            case FC_TAB:
                m_fcPortsTable.setDataModel(new SmFcPortTableModel(
                    system.getFCPorts()));
                break;

            case ISCSI_TAB:
                m_iscsiPortsTable.setDataModel(new SmIscsiPortTableModel(system.getISCSIPorts()));
                break;

            case ETHERNET_TAB:
                // The Ethernet tab is fed the array's RCIP ports.
                m_ethernetPortsTable.setDataModel(new SmEthernetPortTableModel(
                    system.getRCIPPorts()));
                break;
            case INVENTORY_TAB:
                // The system argument is the same array as system above, cast again from
                // m_filterObject.
                m_inventoryTable.setDataModel(new SmInventoryTableModel(
                    getAllPorts(system), (TPDStorageArray) m_filterObject));
                break;
            case SETTING_TAB:
                //Only get fc ports due to non fc ports do not have personas
                fcPorts = system.getFCPorts();

                // With no FC ports the settings table is cleared.
                if (fcPorts != null && !fcPorts.isEmpty())
                {
                    // Persona lookups fail one port at a time. Errors are collected so the loop
                    // continues, then reported together in one handler call. A failed port simply
                    // has no entry in personaMap.
                    List<TPDException> errors = new ArrayList<TPDException>();
                    Map<String, TPDPortPersona> personaMap = new HashMap<String, TPDPortPersona>();
                    for (TPDBaseObject obj : fcPorts)
                    {
                        TPDFCPort fcPort = (TPDFCPort) obj;
                        try
                        {
                            // Personas are keyed by the port's UID, the key the settings model
                            // receives alongside the port list. The cast above assumes getFCPorts
                            // yields only TPDFCPort objects.
                            personaMap.put(fcPort.getUID(), m_arrayManager.getPersona(system, fcPort.getPersona()));
                         }
                        catch (TPDException ex)
                        {
                            errors.add(ex);
                            //Still try to display the rest
                        }
                        
                    }
                    if (!errors.isEmpty()){
                        m_exHandler.handleTPDExceptions(m_logger, errors, getPanelName());
                    }
                    m_portSettingsTable.setDataModel(new SmPortSettingsTableModel(
                        fcPorts, personaMap));
                }
                else
                {
                    // An empty model replaces any rows left from an earlier array that had FC
                    // ports.
                    m_portSettingsTable.setDataModel(new SmPortSettingsTableModel(
                        new ArrayList<TPDBaseObject>(), new HashMap<String, TPDPortPersona>()));
                }
                break;
            case SFP_TAB:
                //Only get fc ports due to non fc ports do not have sfp
                fcPorts = system.getFCPorts();

                // With no FC ports the SFP table is cleared.
                if (fcPorts != null && !fcPorts.isEmpty())
                {
                    // Ports without an SFP contribute nothing, so the SFP table can have fewer
                    // rows than there are FC ports.
                    List<TPDBaseObject> allSfps = new ArrayList<TPDBaseObject>();
                    for (TPDBaseObject obj : fcPorts)
                    {
                        TPDFCPort fcPort = (TPDFCPort) obj;
                        TPDFCPortSFP sfp = fcPort.getSFP();
                        if (sfp != null)
                        {
                            allSfps.add(sfp);                            
                        }
                    }
                    m_sfpsTable.setDataModel(new SmSfpTableModel(allSfps));

                }
                else
                {
                    // As in the settings tab, an array with no FC ports clears the SFP table.
                    m_sfpsTable.setDataModel(new SmSfpTableModel(new ArrayList<TPDBaseObject>()));
                }
                break;

            default:
                // Reaching this branch means the selected index matches none of the tab constants.
                // The mismatch is logged and no table is changed.
                m_logger.error("wrong tab " + index);
                break;
        }
    }
    private List<TPDBaseObject> getAllPorts(TPDStorageArray system){
        // Ports are combined in a fixed order: FC, then iSCSI, then RCIP. ArrayList.addAll throws
        // NullPointerException if any of the three lists is null.
        List<TPDBaseObject> allPorts = new ArrayList<TPDBaseObject>();
        allPorts.addAll(system.getFCPorts());
        allPorts.addAll(system.getISCSIPorts());
        allPorts.addAll(system.getRCIPPorts());
        return allPorts;
    }
    /**
     * Initialise the components
     */
    private void initComponents()
    {
        // Each create method adds one tab. updateTabData relies on this order placing them at
        // indices 0 through 6, matching SUMMARY_TAB through SFP_TAB.
        createPortsTab();
        createFcPortsTab();
        createIscsiPortsTab();
        createEthernetPortsTab();
        createInventoryTab();
        createPortSettingsTab();
        createSfpsTab();

    }

    /**
     * Create the ports tab
     */
    private void createPortsTab()
    {
        // Every tab follows the same pattern: an empty model until the first refresh, an initial
        // sort on column 0, a wrapping SmTableActionsPanel, and a listener that opens port
        // details.
        m_portsTable = new TPDTable(new TPDTableModel(new SmPortsTableModel(
            new ArrayList<TPDBaseObject>())));
        m_portsTable.setInitialSortColumn(0);

        m_portsPanel = new SmTableActionsPanel(m_portsTable);
        addTab(TPDI18N.getString("common.label.summary"), m_portsPanel);
        m_portsTable.addTableListener(new TPDTableAdapter()
        {
            /** {@inheritDoc} */
            @Override
            public void showDetails(Object selectedObject)
            {
                // Rows in this table are ports, so the selection is passed on as is.
                showPortDetail(selectedObject);
            }
        });
    }

    /**
     * Create the fc ports tab
     */
    private void createFcPortsTab()
    {
        m_fcPortsTable = new TPDTable(new TPDTableModel(
            new SmFcPortTableModel(new ArrayList<TPDBaseObject>())));
        m_fcPortsTable.setInitialSortColumn(0);

        m_fcPortsPanel = new SmTableActionsPanel(m_fcPortsTable);
        addTab(TPDI18N.getString("common.label.FC"), m_fcPortsPanel);
        m_fcPortsTable.addTableListener(new TPDTableAdapter()
        {
            /** {@inheritDoc} */
            @Override
            public void showDetails(Object selectedObject)
            {
                showPortDetail(selectedObject);
            }
        });

    }

    /**
     * Create the iscsi ports table
     */
    private void createIscsiPortsTab()
    {
        m_iscsiPortsTable = new TPDTable(new TPDTableModel(
            new SmIscsiPortTableModel(new ArrayList<TPDBaseObject>())));
        m_iscsiPortsTable.setInitialSortColumn(0);

        m_iscsiPortsPanel = new SmTableActionsPanel(m_iscsiPortsTable);
        addTab(TPDI18N.getString("common.label.iSCSI"), m_iscsiPortsPanel);
        m_iscsiPortsTable.addTableListener(new TPDTableAdapter()
        {
            /** {@inheritDoc} */
            @Override
            public void showDetails(Object selectedObject)
            {
                showPortDetail(selectedObject);
            }
        });
    }

    /**
     * Create the ethernet ports table
     */
    private void createEthernetPortsTab()
    {
        m_ethernetPortsTable = new TPDTable(new TPDTableModel(
            new SmEthernetPortTableModel(new ArrayList<TPDBaseObject>())));
        m_ethernetPortsTable.setInitialSortColumn(0);

        m_ethernetPortsPanel = new SmTableActionsPanel(m_ethernetPortsTable);
        addTab(TPDI18N.getString("ports.tab.rcip"), m_ethernetPortsPanel);
        m_ethernetPortsTable.addTableListener(new TPDTableAdapter()
        {
            /** {@inheritDoc} */
            @Override
            public void showDetails(Object selectedObject)
            {
                showPortDetail(selectedObject);
            }
        });
    }

    /**
     * Create the inventory tab
     */
    private void createInventoryTab()
    {
        // The inventory model starts with a null system. The real array is supplied when
        // updateTabData rebuilds this tab.
        m_inventoryTable = new TPDTable(new TPDTableModel(
            new SmInventoryTableModel(new ArrayList<TPDBaseObject>(), null)));
        m_inventoryTable.setInitialSortColumn(0);

        m_inventoryPanel = new SmTableActionsPanel(m_inventoryTable);
        addTab(TPDI18N.getString("common.label.inventory"), m_inventoryPanel);
        m_inventoryTable.addTableListener(new TPDTableAdapter()
        {
            /** {@inheritDoc} */
            @Override
            public void showDetails(Object selectedObject)
            {
                showPortDetail(selectedObject);
            }
        });
    }

    /**
     * Create the port persona tab
     */
    private void createPortSettingsTab()
    {
        // The settings model starts with an empty port list and an empty persona map, the same
        // shape updateTabData passes when there are no FC ports.
        m_portSettingsTable = new TPDTable(new TPDTableModel(new SmPortSettingsTableModel(
            new ArrayList<TPDBaseObject>(), new HashMap<String, TPDPortPersona>())));
        m_portSettingsTable.setInitialSortColumn(0);

        m_portSettingsPanel = new SmTableActionsPanel(m_portSettingsTable);
        addTab(TPDI18N.getString("common.label.settings"), m_portSettingsPanel);
        m_portSettingsTable.addTableListener(new TPDTableAdapter()
        {
            /** {@inheritDoc} */
            @Override
            public void showDetails(Object selectedObject)
            {
                showPortDetail(selectedObject);
            }
        });
    }
    /**
     * Create the sfps tab
     */
    private void createSfpsTab()
    {
        m_sfpsTable = new TPDTable(new TPDTableModel(
            new SmSfpTableModel(null)));
        m_sfpsTable.setInitialSortColumn(0);

        // SFP rows are TPDFCPortSFP objects, not ports. The array manager is asked for the owning
        // port, and only a found port opens a detail page.
        m_sfpsTable.addTableListener(new TPDTableAdapter()
        {
            /** {@inheritDoc} */
            @Override
            public void showDetails(Object selectedObject)
            {
                if (selectedObject != null){
                    TPDBaseObject port = null;
                    try
                    {
                        port = m_arrayManager.findParent((TPDFCPortSFP)selectedObject);
                    }
                    catch (TPDException e)
                    {
                        // A failed parent lookup is reported through the exception handler. port
                        // stays null, so nothing opens.
                        m_exHandler.handleTPDException(m_logger, e, getPanelName());
                    }
                    if (port != null){
                        showPortDetail(port);
                        
                    }
                }
            }
        });
        // Here the listener is registered before the action panel wraps the table, unlike the
        // other create methods; the table still ends up with the same listener and panel.
        m_sfpsPanel = new SmTableActionsPanel(m_sfpsTable);
        addTab(TPDI18N.getString("common.label.sfps"), m_sfpsPanel);
    }


    /**
     * Show the port details panel.
     */
    private void showPortDetail(Object selectedObject)
    {
        // A null selection opens nothing.
        if (selectedObject == null)
        {
            return;
        }

        // The selection must be a TPDPort. Callers reaching this method pass table rows, or the
        // parent port found for an SFP.
        TPDPort port = (TPDPort) selectedObject;
        if (port == null)
        {
            return;
        }
        // The port type picks the detail class: FC, RCFC, iSCSI or RCIP. No new panel is built for
        // any other type.
        TPDPortType portType = port.getType();

        if (portType == TPDPortType.FC)
        {
            m_portDetailPanel = new SmFcPortDetailPanel(m_manager, port,
                (TPDStorageArray) m_filterObject);
        }
        else if (portType == TPDPortType.RCFC)
        {
            m_portDetailPanel = new SmFcRcPortDetailPanel(m_manager, port,
                (TPDStorageArray) m_filterObject);
        }
        else if (portType == TPDPortType.ISCSI)
        {
            m_portDetailPanel = new SmIscsiPortDetailPanel(m_manager, port,
                (TPDStorageArray) m_filterObject);
        }
        else if (portType == TPDPortType.RCIP)
        {
            m_portDetailPanel = new SmRcipPortDetailPanel(m_manager, port,
                (TPDStorageArray) m_filterObject);
        }

        if (m_portDetailPanel != null)
        {
            // The detail panel is shown by adding it as a page on the manager panel.
            m_manager.addPage(m_portDetailPanel);
        }
    }
}
