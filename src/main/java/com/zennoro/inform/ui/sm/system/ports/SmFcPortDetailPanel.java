/*
 * Shows a Fibre Channel port's details, adding two tabs: the disks reached through the port and
 * the host paths that use it. Both tabs are driven by two maps, cage disk to system disk and host
 * path to host, which are filled from the array manager before the tables are built and refilled
 * whenever a new port is set. The disk map also supplies the device count and error total added to
 * the summary rows. A tab is present only while its map has entries. Selecting a row opens a
 * detail page that is created once and then reused for later selections.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDApiUtil;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.ui.sm.host.SmHostDetailsPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.system.disk.SmPdDetailPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Panel to show details of a port
 * 
 */
public class SmFcPortDetailPanel extends SmAbstractFcPortDetailPanel {

    private static Logger m_logger = Logger.getLogger(SmFcPortDetailPanel.class);

    // The base constructor fills these through initComponents, so they take no initialiser,
    // which would run afterwards and wipe them.
    private TPDTable m_deviceTable;

    private SmTableActionsPanel m_devicePanel;
    
    private TPDTable m_hostTable;

    private SmTableActionsPanel m_hostPanel;

    private Map<TPDCageDisk, TPDSystemDisk> m_diskMap;

    private Map<TPDHostPath, TPDHost> m_hostMap;

    /**
     * Unlike the fields above, these two keep their null initialisers, which run after the base
     * constructor returns; that is harmless only because initComponents never assigns them.
     */
    private SmHostDetailsPanel m_hostDetailPanel = null;

    private SmPdDetailPanel m_pdDetailPanel = null;
    
    /**
     * Creates a new instance of SmFcPortDetailPanel <BR>
     * 
     * @param manager
     *            parent for the panel
     * @param port
     *            to show details for
     * @param system
     *            that the port belongs to
     */
    public SmFcPortDetailPanel(SmManagerPanel manager, TPDPort port, TPDStorageArray system) {
        super(manager, port, system);
    }

    protected void initComponents() {
        // The maps are created and filled first because createDeviceTab and createHostTab pass
        // them to the table models, setTabsVisible checks whether they are empty, and getFCData
        // reads m_diskMap, so none of these may see them null.
        m_diskMap = new HashMap<TPDCageDisk, TPDSystemDisk>();
        m_hostMap = new HashMap<TPDHostPath, TPDHost>();
        updateDiskMap();
        updateHostPathMap();
        super.initComponents();
        createDeviceTab();
        createHostTab();
        setTabsVisible();
    }

    private void createDeviceTab() {
        m_deviceTable = new TPDTable(new TPDTableModel(new SmPortDeviceTableModel(
                (TPDFCPort) m_filterObject, m_diskMap)));
        // The device table starts out sorted by the column at index 2 of SmPortDeviceTableModel.
        m_deviceTable.setInitialSortColumn(2);
        m_devicePanel = new SmTableActionsPanel(m_deviceTable);
        m_deviceTable.addTableListener(new TPDTableAdapter() {

            public void showDetails(Object selectedObject) {
                TPDCageDisk disk = (TPDCageDisk) selectedObject;
                if (disk != null) {
                    // The row holds a cage disk, so the matching system disk is looked up in the
                    // array's disk list; with no selection or no match, nothing opens.
                    TPDSystemDisk sysDisk = TPDApiUtil.find(m_system.getDisks(), disk);
                    if (sysDisk != null) {
                        // Only one disk detail page is ever built; later selections retarget it
                        // with setDisk, and addPage shows it again.
                        if (m_pdDetailPanel == null) {
                            m_pdDetailPanel = new SmPdDetailPanel(
                                    m_manager, sysDisk, m_system);
                        } else {
                            m_pdDetailPanel.setDisk(sysDisk, m_system);
                        }
                        m_manager.addPage(m_pdDetailPanel);
                    }
                }
            }

        });
    }

    private void createHostTab() {
        m_hostTable = new TPDTable(new TPDTableModel(new SmFCHostTableModel(m_hostMap)));
        m_hostTable.setInitialSortColumn(0);
        m_hostPanel = new SmTableActionsPanel(m_hostTable);
        m_hostTable.addTableListener(new TPDTableAdapter() {
            public void showDetails(Object selectedObject) {
                TPDHostPath path = (TPDHostPath) selectedObject;
                TPDHost host = m_hostMap.get(path);
                // A path whose host is not in the map, such as a path with no host, opens the
                // detail page on the path itself instead.
                TPDBaseObject object = host == null ? path : host;
                if (m_hostDetailPanel == null) {
                    m_hostDetailPanel = new SmHostDetailsPanel(m_manager, object);
                } else {
                    m_hostDetailPanel.setFilterObject(object);
                }
                m_manager.addPage(m_hostDetailPanel);
            }
        });
    }
    
    protected List<TPDNameValuePair> getFCData() {
        List<TPDNameValuePair> nvps = super.getFCData();
        // add host data
        List<TPDHost> connectedHosts = null;
        try {
            // Hosts are queried again here rather than counted from m_hostMap, which holds one
            // entry per path, so a host with three paths would count as three. If the query fails,
            // the handler reports it and the count shows 0.
            connectedHosts = m_arrayManager.getConnectedHosts((TPDFCPort) m_filterObject);
        } catch (TPDException ex) {
            m_exHandler.handleTPDException(m_logger, ex, getPanelName());
        }
        nvps.add(new TPDNameValuePair("host.label.hostCount", Integer.valueOf(connectedHosts == null ? 0 : connectedHosts.size())));
        // add Error Data
        long totalError = 0;
        int deviceCount = m_diskMap.size();
        if (!m_diskMap.isEmpty()) {
            Iterator<TPDSystemDisk> it = m_diskMap.values().iterator();
            TPDSystemDisk disk = null;
            long errCount = 0;
            while (it.hasNext()) {
                disk = it.next();
                // Each disk's total is its corrected and uncorrected read and write errors; for
                // example, disks with counts 1, 0, 2, 0 and 0, 3, 0, 0 give 3 + 3 = 6. The total
                // is a long, starting at 0 for a port with no disks.
                errCount = disk.getCorrReadErrors() + disk.getCorrWriteErrors()
                        + disk.getUncorrReadErrors() + disk.getUncorrWriteErrors();
                totalError += errCount;
            }
        }
        nvps.add(new TPDNameValuePair("portDetail.label.deviceCount",
                Integer.valueOf(deviceCount)));
        nvps.add(new TPDNameValuePair("port.label.ioErrorCount", Long.valueOf(totalError)));
        return nvps;
    }

    public void setFilterObject(TPDBaseObject filterObject) {
        super.setFilterObject(filterObject);
        // With a null port the maps and tables keep their previous data. Otherwise both maps are
        // refilled, and both tables get new models built from them, because each model takes its
        // row list when it is constructed.
        if (m_filterObject != null) {
            try {
                updateDiskMap();
                updateHostPathMap();
                m_deviceTable.setDataModel(new SmPortDeviceTableModel(
                        (TPDFCPort) m_filterObject, m_diskMap));
                m_hostTable.setDataModel(new SmFCHostTableModel(m_hostMap));
                setTabsVisible();
            } catch (NullPointerException ex) {
                // A NullPointerException during the reload is logged here rather than passed to
                // the caller, so any steps after it are skipped.
                m_logger.error("failed to load data", ex);
            }
        }
    }

    private void updateDiskMap() {
        // Clearing first means a null result or a failed query leaves the map empty, which hides
        // the device tab.
        m_diskMap.clear();
        if (m_filterObject != null) {
            try {
                Map<TPDCageDisk, TPDSystemDisk> diskMap = m_arrayManager
                        .getConnectedDisks((TPDFCPort) m_filterObject);
                if (diskMap != null) {
                    m_diskMap.putAll(diskMap);
                }
            } catch (TPDException ex) {
                m_exHandler.handleTPDException(m_logger, ex, getPanelName());
            }
        }
    }

    private void updateHostPathMap() {
        m_hostMap.clear();
        if (m_filterObject == null) {
            return;
        }
        // Failures are collected rather than reported one by one, so a host whose paths cannot be
        // read does not stop the others, and all errors reach the handler in a single call at the
        // end.
        List<TPDException> exceptions = new ArrayList<TPDException>();
        List<TPDHost> connectedHosts = null;
        try {
            connectedHosts = m_arrayManager.getConnectedHosts((TPDFCPort) m_filterObject);
        } catch (TPDException ex) {
            exceptions.add(ex);
        }
        if (connectedHosts != null) {
            TPDHostManagerIfc hostManager = TPDApi.getInstance().getHostManager();
            List<TPDBaseObject> paths = null;
            for (TPDHost host : connectedHosts) {
                try {
                    paths = hostManager.getHostPaths(host);
                    if (paths != null) {
                        for (TPDBaseObject ob : paths) {
                            // Each path of a host is keyed to that host; if two hosts report the
                            // same path, the later one replaces the earlier, since HashMap.put
                            // overwrites.
                            m_hostMap.put((TPDHostPath) ob, host);
                        }
                    }
                } catch (TPDException ex) {
                    exceptions.add(ex);
                }
            }
        }
        if (!exceptions.isEmpty()) {
            m_exHandler.handleTPDExceptions(m_logger, exceptions, getPanelName());
        }
    }

    private void setTabsVisible() {
        // Tabs are found again by their localised titles, so these strings must stay identical to
        // those used when the tabs are added.
        setTabVisible(!m_diskMap.isEmpty(), TPDI18N.getString("port.device.label.devices"),
                m_devicePanel);
        setTabVisible(!m_hostMap.isEmpty(), TPDI18N.getString("common.label.hosts"),
                m_hostPanel);
        
    }

    public void dispose() {
        // The base panel is disposed first, then each owned table, panel, detail page and map;
        // references are set to null whether or not they were built.
        super.dispose();
        if (m_deviceTable != null) {
            m_deviceTable.dispose();
        }
        m_deviceTable = null;
        if (m_devicePanel != null) {
            m_devicePanel.dispose();
        }
        m_devicePanel = null;
        if (m_hostTable != null) {
            m_hostTable.dispose();
        }
        m_hostTable = null;
        if (m_hostPanel != null) {
            m_hostPanel.dispose();
        }
        m_hostPanel = null;
        if (m_hostDetailPanel != null) {
            m_hostDetailPanel.dispose();
        }
        m_hostDetailPanel = null;
        if (m_pdDetailPanel != null) {
            m_pdDetailPanel.dispose();
        }
        m_pdDetailPanel = null;
        if (m_diskMap != null) {
            m_diskMap.clear();
        }
        m_diskMap = null;

        if (m_hostMap != null) {
            m_hostMap.clear();
        }
        m_hostMap = null;
    }
    
    private void setTabVisible(boolean show, String tabName, SmTableActionsPanel panel) {
        // Calls that make no change are ignored: showing a tab already present or hiding one
        // already absent does nothing. A new tab goes after the existing ones, so showing hosts
        // alone and then devices too puts devices last.
        int indexOfTab = indexOfTab(tabName);
        if (show && indexOfTab == -1) {
            addTab(tabName, panel);
        } else if (!show && indexOfTab != -1) {
            removeTabAt(indexOfTab);
        }
    }
}
