/*
 * Shows the physical disks of one storage array in seven tabs: summary, capacity, chunklet usage,
 * inventory, environmental, spares and paths, each a table wrapped in an actions panel. The
 * constructor builds every tab empty. setFilterObject stores the array, and updateTabData then
 * loads a fresh data model into the selected tab only. A details request on a row opens a page
 * through the manager. The inventory, environmental and spares tabs each reuse their own detail
 * panel, while the other tabs share one disk detail panel whose inner tab follows the outer one.
 * The paths tab appears only when the quad-port feature is enabled for the array.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.layout.TPDChunklet;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.system.SmSystemDoubleTabbedPanel;
import com.zennoro.inform.ui.swingx.table.TPDSummaryTable;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.util.List;

import org.apache.log4j.Logger;

public class SmPdPanel extends SmSystemDoubleTabbedPanel
{
    /**
     * Logger handed to the exception handler when loading spare chunklets fails.
     */
    private static Logger m_logger = Logger.getLogger(SmPdPanel.class);

    /**
     * Tab indices; they hold only because initComponents adds the tabs in this order and the paths
     * tab, added last, lands at index 6.
     */
    private static final int SUMMARY_TAB = 0;
    private static final int CAPACITY_TAB = 1;
    private static final int CHUNKLET_USAGE_TAB = 2;
    private static final int INVENTORY_TAB = 3;
    private static final int ENV_TAB = 4;
    private static final int SPARES_TAB = 5;
    public static final int PATHS_TAB = 6;
    
    /**
     * Each table is paired with the actions panel that wraps it; whenever a table is rebuilt, its
     * panel is rebuilt too.
     */
    protected SmTableActionsPanel m_summaryPanel = null;
    protected TPDSummaryTable m_summaryTable = null;
    private TPDSummaryTable m_capacityTable;
    private SmTableActionsPanel m_capacityPanel;
    private TPDSummaryTable m_chunkletUsageTable;
    private SmTableActionsPanel m_chunkletUsagePanel;
    private TPDTable m_inventoryTable;
    private SmTableActionsPanel m_inventoryPanel;
    private TPDTable m_envTable;
    private SmTableActionsPanel m_envPanel;
    private TPDTable m_spareTable;
    private SmTableActionsPanel m_sparePanel;
    private TPDTable m_pathsTable;
    private SmTableActionsPanel m_pathsPanel;
   
    /**
     * Detail pages are created on first request and re-targeted afterwards, so each kind exists at
     * most once per panel.
     */
    private SmPdDetailPanel m_pdDetailsPanel;
    private SmDiskInventoryDetailPanel m_inventoryDetailPanel;
    private SmDiskEnvironmentalDetailPanel m_environmentalDetailPanel;
    private SmSpareDetailPanel m_spareDetailPanel;

    public SmPdPanel(SmManagerPanel manager, TPDBaseObject filterObject)
    {
        super(manager, filterObject);
        initComponents();
        m_inited = true;
    }

    /**
     * Runs after the superclass's own disposal; each table and detail panel is disposed only if it
     * was created, and every field is then set to null.
     */
    public void dispose()
    {
        super.dispose();
        
        if (m_summaryTable != null)
            m_summaryTable.dispose();
        m_summaryTable = null;
        m_summaryPanel = null;
        
        if (m_capacityTable != null)
            m_capacityTable.dispose();
        m_capacityTable = null;
        m_capacityPanel = null;
        
        if (m_chunkletUsageTable != null)
            m_chunkletUsageTable.dispose();
        m_chunkletUsageTable = null;
        m_chunkletUsagePanel = null;
        
        if (m_inventoryTable != null)
            m_inventoryTable.dispose();
        m_inventoryTable = null;
        m_inventoryPanel = null;
        
        if (m_envTable != null)
            m_envTable.dispose();
        m_envTable = null;
        m_envPanel = null;
        
        if (m_spareTable != null)
            m_spareTable.dispose();
        m_spareTable = null;
        m_sparePanel = null;
        
        if (m_pathsTable != null)
            m_pathsTable.dispose();
        m_pathsTable = null;
        m_pathsPanel = null;
        
        if (m_pdDetailsPanel != null)
            m_pdDetailsPanel.dispose();
        m_pdDetailsPanel = null;
        
        if (m_inventoryDetailPanel != null)
            m_inventoryDetailPanel.dispose();
        m_inventoryDetailPanel = null;
        
        if (m_environmentalDetailPanel != null)
            m_environmentalDetailPanel.dispose();
        m_environmentalDetailPanel = null;
        
        if (m_spareDetailPanel != null)
            m_spareDetailPanel.dispose();
        m_spareDetailPanel = null;
    }

    /**
     * addTab appends, so calling these in this sequence is what lines the tab constants up with
     * the tab positions.
     */
    private void initComponents()
    {
        createSummaryTab();
        createCapacityTab();
        createChunkletUsageTab();
        createInventoryTab();
        createEnvTab();
        createSparesTab();
        createpathsTab();
    }

    private void createSparesTab()
    {
        // Built with a null object list, so the tab starts empty until updateTabData installs a
        // real model.
        m_spareTable = new TPDTable(new TPDTableModel(new SmPdSpareTableModel(null)));
        m_spareTable.setInitialSortColumn(0);
        m_sparePanel = new SmTableActionsPanel(m_spareTable);
        addTab(TPDI18N.getString("common.label.spares"), m_sparePanel);

        // A spares row is a chunklet. The spare detail panel is made on first use, re-pointed at
        // the chosen row on later requests, and then shown by the manager.
        m_spareTable.addTableListener(new TPDTableAdapter()
        {
            public void showDetails(Object selectedObject)
            {
                TPDBaseObject object = (TPDBaseObject) selectedObject;
                if(object != null)
                {
                    if (m_spareDetailPanel == null)
                        m_spareDetailPanel = new SmSpareDetailPanel(m_manager, object, (TPDStorageArray)m_filterObject);
                    else
                        m_spareDetailPanel.setFilterObject(object, (TPDStorageArray)m_filterObject);
                    m_manager.addPage(m_spareDetailPanel);
                }
            }
        });
    }

    private void createpathsTab()
    {
        // No addTab here; showHidePathsTab adds this panel only when the array allows quad-port
        // paths.
        m_pathsTable = new TPDTable(new TPDTableModel(new SmPdPathsTableModel(null)));
        m_pathsTable.setInitialSortColumn(0);
        m_pathsPanel = new SmTableActionsPanel(m_pathsTable);

        m_pathsTable.addTableListener(new TPDTableAdapter()
        {
            public void showDetails(Object selectedObject)
            {
                showPdDetails(m_pathsTable);
            }
        });
        // With no filter object yet this returns at once, so the paths tab stays absent until a
        // later update.
        showHidePathsTab();
    }

    private void createEnvTab()
    {
        m_envTable = new TPDTable(new TPDTableModel(new SmPdEnvironmentalTableModel(null)));
        m_envTable.setInitialSortColumn(0);
        m_envPanel = new SmTableActionsPanel(m_envTable);
        addTab(TPDI18N.getString("pd.tab.environmental"), m_envPanel);

        m_envTable.addTableListener(new TPDTableAdapter()
        {
            public void showDetails(Object selectedObject)
            {
                TPDBaseObject object = (TPDBaseObject) selectedObject;
                if (object != null)
                {
                    if (m_environmentalDetailPanel == null)
                        m_environmentalDetailPanel = new SmDiskEnvironmentalDetailPanel(m_manager, object, (TPDStorageArray)m_filterObject);
                    else
                        m_environmentalDetailPanel.setFilterObject(object, (TPDStorageArray)m_filterObject);
                    m_manager.addPage(m_environmentalDetailPanel);
                }
            }
        });
    }

    private void createInventoryTab()
    {
        m_inventoryTable = new TPDTable(new TPDTableModel(new SmPdInventoryTableModel(null)));
        m_inventoryTable.setInitialSortColumn(0);
        m_inventoryPanel = new SmTableActionsPanel(m_inventoryTable);
        addTab(TPDI18N.getString("common.label.inventory"), m_inventoryPanel);

        m_inventoryTable.addTableListener(new TPDTableAdapter()
        {
            public void showDetails(Object selectedObject)
            {
                // Reads the row from the table itself rather than from the listener argument.
                TPDBaseObject object = (TPDBaseObject) m_inventoryTable.getSelectedRowObject();
                if (object != null)
                {
                    if (m_inventoryDetailPanel == null)
                        m_inventoryDetailPanel = new SmDiskInventoryDetailPanel(m_manager, object, (TPDStorageArray)m_filterObject);
                    else
                        m_inventoryDetailPanel.setFilterObject(object, (TPDStorageArray)m_filterObject);
                    m_manager.addPage(m_inventoryDetailPanel);
                }
            }
        });
    }

    private void createChunkletUsageTab()
    {
        m_chunkletUsageTable = new TPDSummaryTable(new TPDTableModel(new SmPdChunkletUsageTableModel(null)));
        m_chunkletUsageTable.setInitialSortColumn(0);
        m_chunkletUsagePanel = new SmTableActionsPanel(m_chunkletUsageTable);
        addTab(TPDI18N.getString("pd.tab.chunkletUsage"), m_chunkletUsagePanel);

        // A summary table wraps an inner TPDTable, so the listener is attached to getTable()
        // rather than to the wrapper.
        m_chunkletUsageTable.getTable().addTableListener(new TPDTableAdapter()
        {
            public void showDetails(Object selectedObject)
            {
                showPdDetails(m_chunkletUsageTable.getTable());
            }
        });
    }

    private void createCapacityTab()
    {
        m_capacityTable = new TPDSummaryTable(new TPDTableModel(new SmPdCapacityTableModel(null)));
        m_capacityTable.setInitialSortColumn(0);
        m_capacityPanel = new SmTableActionsPanel(m_capacityTable);
        addTab(TPDI18N.getString("common.label.capacity"), m_capacityPanel);

        m_capacityTable.getTable().addTableListener(new TPDTableAdapter()
        {
            public void showDetails(Object selectedObject)
            {
                showPdDetails(m_capacityTable.getTable());
            }
        });
    }

    private void createSummaryTab()
    {
        m_summaryTable = new TPDSummaryTable(new TPDTableModel(new SmPdSummaryTableModel(null)));
        m_summaryTable.setInitialSortColumn(0);
        m_summaryPanel = new SmTableActionsPanel(m_summaryTable);
        addTab(TPDI18N.getString("common.label.summary"), m_summaryPanel);

        m_summaryTable.getTable().addTableListener(new TPDTableAdapter()
        {
            public void showDetails(Object selectedObject)
            {
                showPdDetails(m_summaryTable.getTable());
            }
        });
    }

    /**
     * Opens the shared disk detail page for the selected row and picks its inner tab from the
     * current outer tab.
     */
    private void showPdDetails(TPDTable table)
    {
        // May be null when nothing is selected or when, on the spares tab, no disk matches the
        // chunklet.
        TPDBaseObject selectedDisk = getSelectedDisk(table);

        if (m_pdDetailsPanel == null)
            m_pdDetailsPanel = new SmPdDetailPanel(m_manager, selectedDisk, (TPDStorageArray)m_filterObject);
        else
            m_pdDetailsPanel.setDisk(selectedDisk, (TPDStorageArray)m_filterObject);

        m_manager.addPage(m_pdDetailsPanel);

        // Summary, capacity and chunklet usage (0 to 2) map to the same inner index, and spares
        // maps to 3. Paths maps to 4 when getComponentAt(4) is non-null, else to 0. Inventory and
        // environmental leave the inner selection unchanged.
        int selectedIndex = getSelectedIndex();
        if (selectedIndex <= CHUNKLET_USAGE_TAB)
        {
            m_pdDetailsPanel.setSelectedIndex(selectedIndex);
        }
        else if (selectedIndex == SPARES_TAB)
        {
            m_pdDetailsPanel.setSelectedIndex(3);
        }
        else if (selectedIndex == PATHS_TAB)
        {
            if(m_pdDetailsPanel.getComponentAt(4) != null)
                m_pdDetailsPanel.setSelectedIndex(4);
            else
                m_pdDetailsPanel.setSelectedIndex(0);
        }
    }

    /**
     * On the spares tab rows are chunklets, so the disk is found by matching the chunklet's disk
     * ID against each disk's system ID; for example, a chunklet with disk ID 12 resolves to the
     * first disk whose system ID is 12. On other tabs the row object is the disk itself.
     */
    private TPDBaseObject getSelectedDisk(TPDTable table)
    {
        TPDBaseObject disk = null;
        if (getSelectedIndex() == SPARES_TAB)
        {
            TPDChunklet chunklet = (TPDChunklet) table.getSelectedRowObject();
            if (chunklet != null)
            {
                if (m_filterObject != null)
                {
                    List<TPDBaseObject> disks = ((TPDStorageArray) m_filterObject).getDisks();
                    if (disks != null)
                    {
                        // Each element is cast to a disk; the first match wins, and no match
                        // leaves the result null.
                        for (Object obj : disks)
                        {
                            if (((TPDSystemDisk) obj).getSystemID() == chunklet.getDiskID())
                            {
                                disk = (TPDBaseObject) obj;
                                break;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            disk = (TPDBaseObject) table.getSelectedRowObject();
        }
        return disk;
    }

    /**
     * Returns null when there is no filter object or when the fetch throws; the exception goes to
     * the panel's exception handler with the panel name instead of propagating.
     */
    private List<TPDBaseObject> getSpares()
    {
        List<TPDBaseObject> spares = null;
        if (m_filterObject != null)
        {
            try
            {
                spares = m_arrayManager.getAllSpareChunklets((TPDStorageArray)m_filterObject);
            } 
            catch (TPDException te)
            {
                m_exHandler.handleTPDException(m_logger, te, getPanelName());
            }
        }
        return spares;
    }

    /**
     * Only the visible tab is reloaded; the other tabs keep whatever model they already had.
     */
    public void setFilterObject(TPDBaseObject filterObject)
    {
        m_filterObject = filterObject;
        updateTabData();
    }

    protected void updateTabData()
    {
        // Each branch swaps in a new data model built from the current array's lists; a null
        // filter object gives a null list.
        int index = getSelectedIndex();
        if (SPARES_TAB == index)
        {
            List<TPDBaseObject> spares = getSpares();
            m_spareTable.setDataModel(new SmPdSpareTableModel(spares));
        }
        else
        {
            List<TPDBaseObject> disks = (m_filterObject == null ? null : ((TPDStorageArray) m_filterObject).getDisks());
            if (SUMMARY_TAB == index)
            {
                updateSummaryTable(disks);
            }
            else if (CAPACITY_TAB == index)
            {
                m_capacityTable.setDataModel(new SmPdCapacityTableModel(disks));
            }
            else if (CHUNKLET_USAGE_TAB == index)
            {
                m_chunkletUsageTable.setDataModel(new SmPdChunkletUsageTableModel(disks));
            }
            else if (INVENTORY_TAB == index)
            {
                m_inventoryTable.setDataModel(new SmPdInventoryTableModel(disks));
            }
            else if (ENV_TAB == index)
            {
                m_envTable.setDataModel(new SmPdEnvironmentalTableModel(disks));
            }
            else if (PATHS_TAB == index)
            {
                updatePathsTable(disks);
            }
        }
        // Runs after every reload so that a paths panel rebuilt in updatePathsTable is placed into
        // its tab, and so the tab is added or removed to follow the quad-port setting.
        showHidePathsTab();
    }
    
    /**
     * Update the summary table.
     * @param disks
     */
    private void updateSummaryTable(List<TPDBaseObject> disks)
    {
        // The quad-port model is used only when there is an array, the array reports quad ports
        // and the feature is enabled for its UID; otherwise the plain model is used.
        SmPdSummaryTableModel smPdSummaryTableModel = null;
        TPDStorageArray array = (TPDStorageArray)m_filterObject;
        if(m_filterObject != null && 
                array.isQuadPort() && TPDFeature.QUAD_PORT.isEnabled(array.getUID())) // Quad-port support
        {
            smPdSummaryTableModel = new SmQuadPortPdSummaryTableModel(disks);
        }
        else
        {
            smPdSummaryTableModel = new SmPdSummaryTableModel(disks);
        }
        // For the same model class, new data goes into the existing table. For a different class,
        // a new table, listener and panel are built and installed at the summary position.
        if(m_summaryTable.getModel().getDataModel().getClass().getName().equals(smPdSummaryTableModel.getClass().getName()))
        {
            m_summaryTable.setDataModel(smPdSummaryTableModel);
        }
        else
        {
            m_summaryTable = new TPDSummaryTable(new TPDTableModel(smPdSummaryTableModel));
            // The new table needs its own listener, because the one added in createSummaryTab
            // belongs to the table being replaced.
            m_summaryTable.getTable().addTableListener(new TPDTableAdapter()
            {
                public void showDetails(Object selectedObject)
                {
                    showPdDetails(m_summaryTable.getTable());
                }
            });
            m_summaryTable.setInitialSortColumn(0);
            m_summaryPanel = new SmTableActionsPanel(m_summaryTable);
            setComponentAt(SUMMARY_TAB, m_summaryPanel);
        }
    }
    
    /**
     * With no array nothing changes. When the quad-port feature is off, the paths tab is removed,
     * after moving the selection to summary if paths was showing. When the feature is on, the tab
     * is added, or its component is replaced with the current m_pathsPanel.
     */
    private void showHidePathsTab()
    {
        if(m_filterObject == null) return;
        
        TPDStorageArray array = (TPDStorageArray)m_filterObject;
        if(array != null && !TPDFeature.QUAD_PORT.isEnabled(array.getUID()))
        {
            if(getTabAt(PATHS_TAB) != null)
            {
                if(getSelectedIndex() == PATHS_TAB)
                {
                    setSelectedIndex(SUMMARY_TAB);
                }
                remove(PATHS_TAB);
            }
        }
        else
        {
            if(getTabAt(PATHS_TAB) == null)
            {
                // addTab appends, so this lands at index 6 only because tabs 0 to 5 are already
                // present.
                addTab(TPDI18N.getString("common.label.paths"), m_pathsPanel);
            }
            else
            {
                 // Picks up a panel that updatePathsTable may have rebuilt.
                 setComponentAt(PATHS_TAB, m_pathsPanel);
            }
        }
    }
    
    /**
     * With the feature off, the table's data is unloaded and nothing else changes. With it on,
     * quad-port arrays get the quad-port model and other arrays the plain model.
     */
    private void updatePathsTable(List<TPDBaseObject> disks)
    {
        if(m_filterObject == null) return;
        
        SmPdPathsTableModel pathsTableModel = null;
        TPDStorageArray array = (TPDStorageArray)m_filterObject;
        if(array != null && !TPDFeature.QUAD_PORT.isEnabled(array.getUID()))
        {
            m_pathsTable.unloadData();
            return;
        }
        else if(array != null && 
                array.isQuadPort() && TPDFeature.QUAD_PORT.isEnabled(array.getUID())) // Quad-port support
        {
            pathsTableModel = new SmQuadPortPdPathsTableModel(disks);
        }
        else
        {
            pathsTableModel = new SmPdPathsTableModel(disks);
        }
        // The same model class reuses the table. Otherwise a new table and panel are built here
        // but not placed in the tab; showHidePathsTab does that next through setComponentAt.
        if(m_pathsTable.getModel().getDataModel().getClass().getName().equals(pathsTableModel.getClass().getName()))
        {
            m_pathsTable.setDataModel(pathsTableModel);
        }
        else
        {
            m_pathsTable = new TPDTable(new TPDTableModel(pathsTableModel));
            m_pathsTable.addTableListener(new TPDTableAdapter()
            {
                public void showDetails(Object selectedObject)
                {
                    showPdDetails(m_pathsTable);
                }
            });
            m_pathsPanel = new SmTableActionsPanel(m_pathsTable);
        }
    }
}
