/*
 * Shows one controller node of a storage array as a set of tabs: a general info box, tables of
 * ports, CPUs, IDE drives, physical memory, PCI cards and SFPs, and power supply and battery
 * panels held by the base class. The constructor builds every tab once with empty table models.
 * Later loadData looks up the array and the node again by UID in the array manager and hands them
 * to setControllerNode, which refreshes only the selected tab through updateTabData. Each table's
 * showDetails listener opens a detail page for the chosen row. When the node or array disappears,
 * the last known one is kept so a later load can find it again by UID.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDVersion;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDPortType;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.system.ports.SmFcPortDetailPanel;
import com.zennoro.inform.ui.sm.system.ports.SmFcRcPortDetailPanel;
import com.zennoro.inform.ui.sm.system.ports.SmIscsiPortDetailPanel;
import com.zennoro.inform.ui.sm.system.ports.SmPortDetailPanel;
import com.zennoro.inform.ui.sm.system.ports.SmPortSfpDetailPanel;
import com.zennoro.inform.ui.sm.system.ports.SmRcipPortDetailPanel;
import com.zennoro.inform.ui.sm.system.ports.SmSfpTableModel;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This class contains all details for Controller Node.
 * 
 *  Tab IDs:
 *		<li>{@link #GENERAL_TAB}
 * 		<li>{@link #PORTS_TAB}
 * 		<li>{@link #CPU_TAB}
 *		<li>{@link #IDE_DRIVES_TAB}
 * 		<li>{@link #PHYSICAL_MEMORY_TAB}
 * 		<li>{@link #PCI_CARDS_TAB} 
 * 		<li>{@link #SFP_TAB_INDEX} 
 * 		<li>{@link #POWER_SUPPLIES_TAB}
 * 		<li>{@link #BATTERIES_TAB} 
 */
public class SmNodeDetailsPanel extends SmControllerNodeBasePanel {

    /**
     * Used only to log a selected tab index that updateTabData has no case for.
     */
    private static Logger m_logger = Logger.getLogger(SmNodeDetailsPanel.class);

    /**
     * Tab positions must match the order in which createTabs adds the tabs, because updateTabData
     * and getTPDBaseObjectList pick their work from the selected index.
     */
    public static final int GENERAL_TAB = 0;
    public static final int PORTS_TAB = 1;
    public static final int CPU_TAB = 2;
    public static final int IDE_DRIVES_TAB = 3;
    public static final int PHYSICAL_MEMORY_TAB = 4;
    public static final int PCI_CARDS_TAB = 5;
    public static final int SFP_TAB_INDEX = 6;
    public static final int POWER_SUPPLIES_TAB = 7;
    public static final int BATTERIES_TAB = 8;

    /**
     * Each table and panel pair is built by its create method and released in dispose; the table
     * gets a new data model each time its tab is refreshed.
     */
    private TPDTable m_physicalMemsTable = null;
    private JPanel m_physicalMemsPanel = null;

    private TPDTable m_portsTable = null;
    private JPanel m_portsPanel = null;

    private TPDTable m_pciCardsTable = null;
    private JPanel m_pciCardsPanel = null;

    private TPDTable m_cpusTable = null;
    private JPanel m_cpusPanel = null;

    private TPDTable m_ideDrivesTable = null;
    private JPanel m_ideDrivesPanel = null;

    /**
     * Info box on the general tab, built from getNodeData and later refreshed with updateData.
     */
    private TPDInfoBoxPanel m_nodeDetailsPanel = null;

    /**
     * Array that owns the node; set to null by setControllerNode when the array can no longer be
     * found.
     */
    private TPDStorageArray m_system = null;
    /**
     * Last non-null array, kept when m_system becomes null so loadData can look it up again by
     * UID.
     */
    private TPDStorageArray m_disconnectedSystem = null;

    /**
     * Holds the panel from the most recent port selection; showPortDetail assigns a new panel of
     * the matching port type on each selection.
     */
    private SmPortDetailPanel m_portDetailPanel = null;
    /**
     * Detail panels below are created on the first selection in their table and then reused
     * through setFilterObject.
     */
    private SmPCICardDetailPanel m_pciCardDetailPanel = null;
    private SmCPUDetailPanel m_cpuDetailPanel = null;
    private SmIdeDriveDetailPanel m_ideDriveDetailPanel = null;
    private SmPhysicalMemoryDetailPanel m_pmDetailPanel = null;
    /**
     * SFP table, its actions panel and its lazily created detail panel, handled like the other
     * tables.
     */
    private TPDTable m_sfpTable;
    private SmTableActionsPanel m_sfpPanel;
    private SmPortSfpDetailPanel m_sfpDetailPanel;

    /**
     * Instantiates a new controller node details.
     * 
     * @param manager
     *            the manager
     * @param system
     *            the system
     * @param filterObject
     *            the filter object
     */
    public SmNodeDetailsPanel(SmManagerPanel manager, TPDStorageArray system, TPDBaseObject filterObject) {

        super(manager, filterObject);

        // Assigned before initComponents so anything built there that reads m_system sees the
        // array.
        m_system = system;

        initComponents();

        // Registration comes after initComponents, once every table exists; dispose removes the
        // same listener.
        m_arrayManager.addComponentListener(this);

        // Set last, so it only becomes true after construction is complete.
        m_inited = true;
    }

    @Override
    protected String getPanelBaseName() {
        // Empty when there is no node; otherwise the separator text followed by the title
        // formatted with the node position.
        return m_filterObject == null ? "" : TPDI18N.getString("common.title.separator")
                + TPDI18N.format("SmNodeDetailsPanel.title", ((TPDControllerNode) m_filterObject).getPosition());
    }

    /**
     * Synchronized so two loads cannot interleave their updates of the node and array fields. Both
     * the array and the node are looked up first by their current UID and then by the remembered
     * disconnected one.
     */
    @Override
    public synchronized void loadData(TPDNotification notif) {

        TPDStorageArray system = null;
        if (m_system != null) {
            // Looking up by UID rather than reusing m_system picks up whatever object the manager
            // now holds for that array.
            system = (TPDStorageArray) m_arrayManager.getObject(m_system.getUID());
        }

        // Array was lost earlier; try its remembered UID so the panel recovers when it returns.
        if (system == null && m_disconnectedSystem != null) {
            system = (TPDStorageArray) m_arrayManager.getObject(m_disconnectedSystem.getUID());
        }

        if (system != null) {
            TPDBaseObject newNode = null;
            if (m_filterObject != null) {
                newNode = system.findComponent(m_filterObject.getUID());
            }
            // Same fallback for the node: a node missing earlier is looked up by the UID
            // remembered in m_disconnectedFilterObject.
            if (newNode == null && m_disconnectedFilterObject != null) {
                newNode = system.findComponent(m_disconnectedFilterObject.getUID());
            }
            // newNode may still be null if neither UID is found; setControllerNode then keeps the
            // old node as disconnected.
            setControllerNode((TPDControllerNode) newNode, system);
        } else {
            // No array was found, so both the node and the array are recorded as disconnected.
            setControllerNode(null, system);
        }
    }

    @Override
    public boolean isDataAvailable() {

        // Availability depends only on the array; a found array with a missing node still counts
        // as available.
        return m_system != null;
    }

    @Override
    public void dispose() {
        // Stop listening before tearing down, so no further manager callbacks reach this panel
        // during dispose.
        if (m_arrayManager != null) {
            m_arrayManager.removeComponentListener(this);
        }

        super.dispose();

        // Each table and detail panel is disposed when present and then nulled to drop its
        // references.
        if (m_physicalMemsTable != null) {
            m_physicalMemsTable.dispose();
        }
        m_physicalMemsTable = null;
        m_physicalMemsPanel = null;

        if (m_portsTable != null) {
            m_portsTable.dispose();
        }
        m_portsTable = null;
        m_portsPanel = null;

        if (m_pciCardsTable != null) {
            m_pciCardsTable.dispose();
        }
        m_pciCardsTable = null;
        m_pciCardsPanel = null;

        if (m_cpusTable != null) {
            m_cpusTable.dispose();
        }
        m_cpusTable = null;
        m_cpusPanel = null;

        if (m_ideDrivesTable != null) {
            m_ideDrivesTable.dispose();
        }
        m_ideDrivesTable = null;
        m_ideDrivesPanel = null;

        if (m_sfpTable != null)
            m_sfpTable.dispose();
        m_sfpTable = null;
        m_sfpPanel = null;

        if (m_nodeDetailsPanel != null) {
            m_nodeDetailsPanel.dispose();
        }
        m_nodeDetailsPanel = null;

        if (m_portDetailPanel != null) {
            m_portDetailPanel.dispose();
        }
        m_portDetailPanel = null;
        if (m_pciCardDetailPanel != null) {
            m_pciCardDetailPanel.dispose();
        }
        m_pciCardDetailPanel = null;
        if (m_cpuDetailPanel != null) {
            m_cpuDetailPanel.dispose();
        }
        m_cpuDetailPanel = null;
        if (m_ideDriveDetailPanel != null) {
            m_ideDriveDetailPanel.dispose();
        }
        m_ideDriveDetailPanel = null;

        if (m_pmDetailPanel != null) {
            m_pmDetailPanel.dispose();
        }
        m_pmDetailPanel = null;

        if (m_sfpDetailPanel != null)
            m_sfpDetailPanel.dispose();
        m_sfpDetailPanel = null;

        // Both array references are cleared, including the disconnected one, so nothing can be
        // looked up again after dispose.
        m_system = null;

        m_disconnectedSystem = null;
    }

    /**
     * Creates all panels uniquely identified by tab index and adds them to <code>JTabbedPane</code>.
     */
    @Override
    protected void createTabs() {
        // Call order fixes each tab's position and must match the tab index constants.
        createGeneralTab();
        createPortsTab();
        createCpusTab();
        createIdeDrivesTab();
        createPhysicalMemoryTab();
        createPciCardsTab();
        createSFPsTab();
        createPowerSuppliesTab();
        createBatteriesTab();
    }

    /**
     * Creates general tab <code>TPDScrollPane</code> panel with the controller node details.
     */
    @Override
    protected void createGeneralTab() {
        // A left-aligned FlowLayout keeps the info box at its preferred size in the top-left
        // rather than stretching it.
        TPDPanel mainPanel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
        m_nodeDetailsPanel = new TPDInfoBoxPanel(getNodeData(), "common.label.general");
        mainPanel.add(m_nodeDetailsPanel);
        addTab(TPDI18N.getString("common.label.general"), new TPDScrollPane(mainPanel));
    }

    /**
     * Builds label key and value rows for the general tab from the current node; returns an empty
     * list when there is no node, for example when the panel is built with a null filter object.
     */
    private List<TPDNameValuePair> getNodeData() {
        List<TPDNameValuePair> nvps = new ArrayList<>();

        TPDControllerNode node = (TPDControllerNode) m_filterObject;
        if (node == null) {
            return nvps;
        }

        nvps.add(new TPDNameValuePair("controller.label.nodeId", node.getPosition()));
        nvps.add(new TPDNameValuePair("common.label.name", node.getName()));
        nvps.add(new TPDNameValuePair("common.label.manufacturer", node.getManufacturer()));
        nvps.add(new TPDNameValuePair("common.label.model", node.getModel()));
        nvps.add(new TPDNameValuePair("common.label.serialNumber", node.getSerialNumber()));
        // Boolean flags are turned into display text by TPDStringUtil.getBooleanAsString.
        nvps.add(new TPDNameValuePair("common.label.master", TPDStringUtil.getBooleanAsString(node.getMaster())));
        nvps.add(new TPDNameValuePair("common.label.inCluster", TPDStringUtil.getBooleanAsString(node
            .getInCluster())));
        nvps.add(new TPDNameValuePair("common.label.online", TPDStringUtil.getBooleanAsString(node.getOnline())));

        TPDVersion osVersion = node.getKernelVersion();
        // A missing kernel version is shown as an empty string.
        nvps.add(new TPDNameValuePair("controller.label.inFormVersion", osVersion == null ? "" : osVersion
            .toString()));
        nvps.add(new TPDNameValuePair("controller.label.biosVersion", TPDStringUtil.getNonNullString(node
            .getBiosVersion())));
        nvps.add(new TPDNameValuePair("common.label.ports", node.getPortsCount()));
        // Memory sizes carry the capacity column type so they are formatted as capacities rather
        // than raw numbers.
        nvps.add(new TPDNameValuePair("controller.label.controlMemory", node.getControlMemorySize(),
            TPDColumnType.DEFAULT_CAPACITY));
        nvps.add(new TPDNameValuePair("controller.label.dataMemory", node.getDataMemorySize(),
            TPDColumnType.DEFAULT_CAPACITY));
        // The cache enabled value is passed through the percent format pattern.
        nvps.add(new TPDNameValuePair("controller.label.cacheAvailability", TPDI18N.format("formatter.percent",
            node.getCacheEnabled())));
        nvps.add(new TPDNameValuePair("common.label.led", node.getSystemLED().toString()));

        TPDOverallState state = node.getOverallState();
        nvps.add(new TPDNameValuePair("common.label.state", state.toString()));
        List<String> componentsStatesDescr = node.getComponentsStatesDescr();
        // Shows the component state descriptions joined by getCSVString, or repeats the overall
        // state when that list is empty; for example two descriptions give one joined string, none
        // gives the state text again.
        nvps.add(new TPDNameValuePair("common.label.stateDescription",
            componentsStatesDescr.isEmpty() ? state.toString() : TPDStringUtil.getCSVString(componentsStatesDescr)));

        return nvps;
    }

    /**
     * Sets the controller node and its system, remembering the previous ones when they disappear, and updates
     * the active tab.
     * 
     * @param controllerNode
     *            the controller node
     * @param system
     *            the system
     */
    public void setControllerNode(TPDControllerNode controllerNode, TPDStorageArray system) {
        // Only a non-null previous node is remembered, so a null replacing a null keeps the
        // earlier disconnected node.
        if (controllerNode == null && m_filterObject != null) {
            m_disconnectedFilterObject = m_filterObject;
        }
        m_filterObject = controllerNode;

        // Same rule for the array: m_disconnectedSystem only changes when a known array goes away.
        if (system == null && m_system != null) {
            m_disconnectedSystem = m_system;
        }
        m_system = system;

        // Only the selected tab is refreshed; other tabs update when they are selected and
        // refreshed later.
        updateTabData();

        // Lets the frame check isDataAvailable again now that m_system may have changed.
        m_manager.getIFrame().checkDataAvailable(this);
    }

    /**
     * Update tab data for the currently active tab.
     * 
     */
    protected void updateTabData() {
        // Table tabs get a new model from getTPDBaseObjectList, which returns an empty list
        // without a node, so their tables are cleared. The general tab instead keeps its last
        // values when the node is null.
        int index = getSelectedIndex();

        switch (index) {
        case GENERAL_TAB:
            if (m_filterObject != null) {
                m_nodeDetailsPanel.updateData(getNodeData());
            }
            break;

        case PORTS_TAB:
            // The ports model also receives the array, unlike the other table models.
            m_portsTable.setDataModel(new SmPortsTableModel(getTPDBaseObjectList(PORTS_TAB), m_system));
            break;

        case CPU_TAB:
            m_cpusTable.setDataModel(new SmCpuTableModel(getTPDBaseObjectList(CPU_TAB)));
            break;

        case IDE_DRIVES_TAB:
            m_ideDrivesTable.setDataModel(new SmIdeDrivesTableModel(getTPDBaseObjectList(IDE_DRIVES_TAB)));
            break;

        case PHYSICAL_MEMORY_TAB:
            m_physicalMemsTable.setDataModel(new SmPhysicalMemoryTableModel(getTPDBaseObjectList(PHYSICAL_MEMORY_TAB)));
            break;

        case PCI_CARDS_TAB:
            m_pciCardsTable.setDataModel(new SmPciCardsTableModel(getTPDBaseObjectList(PCI_CARDS_TAB)));
            break;
        case SFP_TAB_INDEX:
            m_sfpTable.setDataModel(new SmSfpTableModel(getTPDBaseObjectList(SFP_TAB_INDEX)));
            break;

        case POWER_SUPPLIES_TAB:
            // Power supplies and batteries are separate panels filtered by the node instead of
            // being filled from a list.
            m_powerSuppliesPanel.setFilterObject(m_filterObject);
            break;

        case BATTERIES_TAB:
            m_batteriesPanel.setFilterObject(m_filterObject);
            break;

        default:
            // Any index outside 0 to 8 is logged and nothing is refreshed.
            m_logger.error("wrong tab " + index);
            break;
        }
    }

    /**
     * Creates physical memory table, panel and table listener.
     */
    private void createPhysicalMemoryTab() {
        // Starts with a model over a null list; updateTabData swaps in a filled model once the tab
        // is refreshed.
        m_physicalMemsTable = new TPDTable(new TPDTableModel(new SmPhysicalMemoryTableModel(null)));
        // Initial sort on column 1, then column 2.
        m_physicalMemsTable.setInitialSortColumns(new int[] {
            1, 2 });
        m_physicalMemsTable.addTableListener(new TPDTableAdapter() {

            @Override
            public void showDetails(Object selectedObject) {
                if (selectedObject != null) {
                    // The first selection creates the detail panel; later selections retarget the
                    // same panel, and addPage shows it either way.
                    if (m_pmDetailPanel == null) {
                        m_pmDetailPanel = new SmPhysicalMemoryDetailPanel(m_manager, (TPDBaseObject) selectedObject,
                            m_system);
                    }
                    else {
                        m_pmDetailPanel.setFilterObject((TPDBaseObject) selectedObject, m_system);
                    }
                    m_manager.addPage(m_pmDetailPanel);
                }
            }
        });

        m_physicalMemsPanel = new SmTableActionsPanel(m_physicalMemsTable);
        addTab(TPDI18N.getString("common.label.physicalMemory"), m_physicalMemsPanel);
    }

    /**
     * Creates ports table, panel and table listener.
     */
    private void createPortsTab() {
        // Rows start sorted on the first column.
        m_portsTable = new TPDTable(new TPDTableModel(new SmPortsTableModel(null)));
        m_portsTable.setInitialSortColumn(0);
        m_portsTable.addTableListener(new TPDTableAdapter() {

            @Override
            public void showDetails(Object selectedObject) {
                // Delegates because the detail panel class depends on the port type.
                showPortDetail(selectedObject);
            }
        });

        m_portsPanel = new SmTableActionsPanel(m_portsTable);
        addTab(TPDI18N.getString("common.label.ports"), m_portsPanel);
    }

    /**
     * Creates SFP-pluggable transceivers table, panels and table listeners.
     */
    private void createSFPsTab() {
        m_sfpTable = new TPDTable(new TPDTableModel(new SmSfpTableModel(null)));
        // Initial sort on columns 0 then 1.
        m_sfpTable.setInitialSortColumns(new int[] {
            0, 1 });
        m_sfpTable.addTableListener(new TPDTableAdapter() {

            @Override
            public void showDetails(Object selectedObject) {
                // Same create-once-then-retarget pattern as the other detail panels, passing the
                // current array each time.
                if (selectedObject != null) {
                    if (m_sfpDetailPanel == null) {
                        m_sfpDetailPanel = new SmPortSfpDetailPanel(m_manager, (TPDBaseObject) selectedObject,
                            m_system);
                    }
                    else {
                        m_sfpDetailPanel.setFilterObject((TPDBaseObject) selectedObject, m_system);
                    }
                    m_manager.addPage(m_sfpDetailPanel);
                }

            }
        });

        m_sfpPanel = new SmTableActionsPanel(m_sfpTable);
        addTab(TPDI18N.getString("common.label.sfps"), m_sfpPanel);
    }

    /**
     * Creates PCI cards table, panels and table listeners.
     */
    private void createPciCardsTab() {
        m_pciCardsTable = new TPDTable(new TPDTableModel(new SmPciCardsTableModel(null)));
        // Rows start sorted on the first column.
        m_pciCardsTable.setInitialSortColumn(0);
        m_pciCardsTable.addTableListener(new TPDTableAdapter() {

            @Override
            public void showDetails(Object selectedObject) {
                // Selections that are null are ignored; otherwise the single PCI card detail panel
                // is created or retargeted and shown.
                if (selectedObject != null) {
                    if (m_pciCardDetailPanel == null) {
                        m_pciCardDetailPanel = new SmPCICardDetailPanel(m_manager, (TPDBaseObject) selectedObject,
                            m_system);
                    }
                    else {
                        m_pciCardDetailPanel.setFilterObject((TPDBaseObject) selectedObject, m_system);
                    }
                    m_manager.addPage(m_pciCardDetailPanel);
                }
            }
        });

        m_pciCardsPanel = new SmTableActionsPanel(m_pciCardsTable);
        addTab(TPDI18N.getString("common.label.pciCards"), m_pciCardsPanel);
    }

    /**
     * Creates CPUs table, panels and table listeners.
     */
    private void createCpusTab() {
        m_cpusTable = new TPDTable(new TPDTableModel(new SmCpuTableModel(null)));
        // Rows start sorted on the first column.
        m_cpusTable.setInitialSortColumn(0);
        m_cpusTable.addTableListener(new TPDTableAdapter() {

            @Override
            public void showDetails(Object selectedObject) {
                // The CPU detail panel is created on first use and reused afterwards.
                if (selectedObject != null) {
                    if (m_cpuDetailPanel == null) {
                        m_cpuDetailPanel = new SmCPUDetailPanel(m_manager, (TPDBaseObject) selectedObject, m_system);
                    }
                    else {
                        m_cpuDetailPanel.setFilterObject((TPDBaseObject) selectedObject, m_system);
                    }
                    m_manager.addPage(m_cpuDetailPanel);
                }
            }
        });

        m_cpusPanel = new SmTableActionsPanel(m_cpusTable);
        addTab(TPDI18N.getString("common.label.cpus"), m_cpusPanel);
    }

    /**
     * Creates IDE drives table, panels and table listeners
     */
    private void createIdeDrivesTab() {
        m_ideDrivesTable = new TPDTable(new TPDTableModel(new SmIdeDrivesTableModel(null)));
        // Rows start sorted on the first column.
        m_ideDrivesTable.setInitialSortColumn(0);
        m_ideDrivesTable.addTableListener(new TPDTableAdapter() {

            @Override
            public void showDetails(Object selectedObject) {
                // The IDE drive detail panel is created on first use and reused afterwards.
                if (selectedObject != null) {
                    if (m_ideDriveDetailPanel == null) {
                        m_ideDriveDetailPanel = new SmIdeDriveDetailPanel(m_manager, (TPDBaseObject) selectedObject,
                            m_system);
                    }
                    else {
                        m_ideDriveDetailPanel.setFilterObject((TPDBaseObject) selectedObject, m_system);
                    }
                    m_manager.addPage(m_ideDriveDetailPanel);
                }
            }
        });

        m_ideDrivesPanel = new SmTableActionsPanel(m_ideDrivesTable);
        addTab(TPDI18N.getString("common.label.ideDrives"), m_ideDrivesPanel);
    }

    /**
     * Copies the node's collection for the given tab into a new list; returns an empty list
     * without a node or for a tab with no case, such as the general tab. The ports tab
     * concatenates FC, then iSCSI, then RCIP ports.
     */
    private List<TPDBaseObject> getTPDBaseObjectList(int tabIndex) {
        List<TPDBaseObject> objectList = new ArrayList<>();
        if (m_filterObject != null) {
            TPDControllerNode node = (TPDControllerNode) m_filterObject;
            switch (tabIndex) {
            case PORTS_TAB:
                objectList.addAll(node.getFCPorts());
                objectList.addAll(node.getISCSIPorts());
                objectList.addAll(node.getRCIPPorts());
                break;
            case CPU_TAB:
                objectList.addAll(node.getCPUs());
                break;

            case IDE_DRIVES_TAB:
                objectList.addAll(node.getIDEDrives());
                break;
            case PHYSICAL_MEMORY_TAB:
                objectList.addAll(node.getPhysicalMems());
                break;
            case PCI_CARDS_TAB:
                objectList.addAll(node.getPCICards());
                break;
            case SFP_TAB_INDEX:
                objectList.addAll(node.getSFPs());
                break;
            // updateTabData does not call this for the power supply and battery tabs; it sets the
            // filter object on those panels instead.
            case POWER_SUPPLIES_TAB:
                objectList.addAll(node.getPowerSupplies());
                break;
            case BATTERIES_TAB:
                objectList.addAll(node.getPowerSupplies());
                break;
            default:
                break;
            }
        }
        return objectList;
    }

    /**
     * Tell the base class where its power supply and battery tabs sit in the tab order.
     */
    @Override
    protected int getPowerSuppliesTabIndex() {
        return POWER_SUPPLIES_TAB;
    }

    @Override
    protected int getBatteriesTabIndex() {
        return BATTERIES_TAB;
    }

    @Override
    protected TPDStorageArray getSelectedSystem() {
        return m_system;
    }

    /**
     * Creates a new detail panel for every port selection, choosing the class from the port type:
     * FC, RCFC, ISCSI and RCIP each have their own panel.
     */
    private void showPortDetail(Object selectedObject) {
        if (selectedObject == null) {
            return;
        }

        TPDPort port = (TPDPort) selectedObject;
        if (port != null) {
            TPDPortType portType = port.getType();
            if (portType == TPDPortType.FC) {
                m_portDetailPanel = new SmFcPortDetailPanel(m_manager, port, m_system);
            }
            else if (portType == TPDPortType.RCFC) {
                m_portDetailPanel = new SmFcRcPortDetailPanel(m_manager, port, m_system);
            }
            else if (portType == TPDPortType.ISCSI) {
                m_portDetailPanel = new SmIscsiPortDetailPanel(m_manager, port, m_system);
            }
            else if (portType == TPDPortType.RCIP) {
                m_portDetailPanel = new SmRcipPortDetailPanel(m_manager, port, m_system);
            }
            // A page is added only once a panel has been assigned.
            if (m_portDetailPanel != null) {
                m_manager.addPage(m_portDetailPanel);
            }
        }
    }

}
