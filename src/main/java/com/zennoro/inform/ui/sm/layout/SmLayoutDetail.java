/*
 * Shows a table of storage objects above an allocation grid in a vertical split pane, and keeps
 * the grid's highlighted set in step with the table selection. The constructor builds the split
 * pane, the grid and the actions, and registers the panel with the array manager, the provisioning
 * manager and the API connection events. A table selection flows through selectionChanged into
 * setFilterObjects, which stores the selected objects and makes the first one the filter object;
 * updateGrid then redraws the grid with that list. Update notifications pass through handleUpdate,
 * which holds the latest one while the color chooser is open and replays it in updateByTrigger.
 * Subclasses supply the table model and the detail view, and dispose undoes every registration.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.security.SmSecurityUtil;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.ui.swingx.grid.GridColorChangeEvent;
import com.zennoro.inform.ui.swingx.grid.GridColorChangeEventRelayer;
import com.zennoro.inform.ui.swingx.grid.GridColorChangeListener;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.util.TPDCursor;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Subclasses must supply the table model through getData and react to a detail request through
 * showLayoutDetails, and must call setTableListener once m_table exists so that selection changes
 * reach the grid. Grid color events are relayed to this panel's own listeners.
 */
public abstract class SmLayoutDetail extends SmBasePanel implements GridColorChangeEventRelayer, TPDLoadListener {
    private static Logger m_logger = Logger.getLogger(SmLayoutDetail.class);

    /**
     * Objects currently selected in the table, passed to the grid on every updateData call; null
     * until the first selection, and the first element doubles as the base filter object.
     */
    private List<TPDBaseObject> m_filterObjects = null;
    /**
     * Divider location saved when the table is hidden, so that showing the table again restores
     * it.
     */
    private int m_divPosition = 0;
    /**
     * Created lazily once in setTableListener, so repeated calls never register a second adapter.
     */
    private TPDTableAdapter m_tableAdapter = null;
    /**
     * True while the color chooser is open; handleUpdate then parks the notification in
     * m_apiNotify instead of processing it, keeping only the latest one.
     */
    private boolean m_updatePostponed = false;
    private TPDNotification m_apiNotify = null;
    private SwingWorker m_worker = null;

    protected JSplitPane m_splitPane = null;
    protected JPanel m_topPanel = null;
    protected JPanel m_gridPanel = null;

    protected TPDStorageArray m_system = null;
    protected AllocationGrid m_allocatedGrid = null;
    protected TPDAction m_hideTableAction = null;
    protected TPDAction m_colorAction = null;
    protected TPDAction m_gridViewMainMenuAction = null;

    protected String m_panelName = null;

    protected List<TPDAction> m_gridCellActions = null;

    protected TPDArrayManagerIfc m_arrayManager = null;
    protected TPDProvisioningManagerIfc m_provisioningManager = null;

    protected TPDTable m_table = null;

    /**
     * When true, handleFocus redraws the grid even though it has already been painted.
     */
    protected boolean m_tableChanged = false;
    protected SmPageIfc m_page = null;

    protected String m_systemUID = null;
    protected String m_sysIp = null;
    /**
     * Stays true until the first full load (null notification), which is the only time loadData
     * asks the grid to reload from a focus load.
     */
    protected boolean m_reload = true;
    protected TPDCursor m_cursor = null;

    /**
     * Set between the adapter's start and end batch events; selectionChanged ignores calls while
     * it is set, so a batch produces a single grid update at its end.
     */
    protected boolean m_batchUpdated = false;

    /**
     * Table kinds accepted by getAllObjects; any other value yields an empty list.
     */
    protected static final short VV_TABLE = 0;
    protected static final short LD_TABLE = 1;
    protected static final short CPG_TABLE = 2;

    protected SmLayoutManagerPanel m_layoutManager = null;

    private static boolean SHOW_TABLE = true;

    /**
     * The system must be non-null because its IP address is read immediately. initDetailComponent
     * runs at the end of this constructor, so a subclass override executes before that subclass's
     * own field initializers.
     */
    public SmLayoutDetail(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system, SmPageIfc page) {
        super(manager, filterObject);
        m_layoutManager = (SmLayoutManagerPanel) manager;
        m_updateClasses = new Class[] { TPDStorageArray.class, TPDLd.class };
        setLayout(new BorderLayout());
        m_system = system;
        // Cached so that connected and disconnected can compare it with the system name they
        // receive.
        m_sysIp = m_system.getIpAddress();
        m_page = page;
        m_cursor = new TPDCursor(this);
        initDetailComponent();
    }

    // Common Detail for override to add specific components
    protected void initDetailComponent() {
        // The whole component tree is built here: actions, the split pane with the table area on
        // top and the chunklet grid below, and the listener registrations.
        m_arrayManager = m_api.getArrayManager();

        m_gridViewMainMenuAction = TPDActionFactory.getInstance().getAction("action.grid").cloneAction();

        m_hideTableAction = SmActionFactory.getInstance().createAction("layout.grid.view.table");
        // The toggle's initial state mirrors the layout manager's min-grid-view flag, which is
        // kept by the manager rather than by this panel.
        m_hideTableAction.putValue(Action.SELECTED_KEY, m_layoutManager.isMinGridView());
        m_hideTableAction.setEnabled(true);
        m_hideTableAction.addTPDActionListener(this);

        m_colorAction = SmActionFactory.getInstance().createAction("layout.grid.change.color");
        m_colorAction.addTPDActionListener(this);

        m_topPanel = new JPanel(new BorderLayout());
        m_topPanel.setPreferredSize(new Dimension(100, 100));
        m_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        // A 1-pixel one-touch divider lets the user collapse either side.
        m_splitPane.setDividerSize(1);
        m_splitPane.setOneTouchExpandable(true);
        m_splitPane.add(m_topPanel, JSplitPane.TOP);
        // Registers for the connection events handled by connected and disconnected.
        m_gui.getTPDApi().addConnectionListener(this);

        m_allocatedGrid = new AllocationGrid(m_system);
        TPDSystemDisk[] diskArrays = m_allocatedGrid.getDisks();

        // Null disks mean the grid has no physical disk information; the actions list and the
        // bottom grid component are then never set, and m_gridCellActions stays null.
        if (diskArrays != null) {
            try {
                List<TPDAction> act = m_allocatedGrid.getActions();
                // Action order is the grid's own actions first, then hide-table, then
                // change-color; the list grows beyond its initial capacity as needed.
                m_actions = new ArrayList<TPDAction>(act.size() + 1);
                for (TPDAction tpdaction : act) {
                    m_actions.add(tpdaction);
                }
                m_actions.add(m_hideTableAction);
                m_actions.add(m_colorAction);
                m_gridCellActions = m_allocatedGrid.getZoomActions();
                m_gridViewMainMenuAction.setEnabled(true);
                // The grid's zoom actions plus the main-menu grid action are pushed to the main
                // menu as one list.
                m_gridCellActions.add(m_gridViewMainMenuAction);
                m_gui.updateGridZoomViewMenuAction(m_gridCellActions);
                m_allocatedGrid.setSelectedCellMenu();
                m_splitPane.add(m_allocatedGrid.getChunkletGrid(), JSplitPane.BOTTOM);
            } catch (Exception te) {
                // Any failure while wiring the grid is only logged, which leaves the split pane
                // without its bottom component.
                m_logger.error(te.getMessage());
            }
        } else
            m_logger.error("INTERNAL ERROR: Can not get physical disk information.");

        add(m_splitPane, BorderLayout.CENTER);
        // Component events from both managers arrive through the base panel's handlers.
        m_arrayManager.addComponentListener(this);

        m_provisioningManager = m_gui.getProvisioningManager();

        // Add Component listener
        m_provisioningManager.addComponentListener(this);
        // The load listener brings initialLoadCompleted calls, which this class ignores.
        m_provisioningManager.addLoadListener(this);

        // The chunklet grid receives the color changes that setColor fires through
        // fireValueChanged.
        this.addGridColorChangeListener(m_allocatedGrid.getChunkletGrid());

        // disable Export Button
        getManagerPanel().getIFrame().getToolBar().setExportVisible(false);
    }

    protected List<TPDBaseObject> getObjectsByType() {
        return getObjectsByType(m_filterObject);
    }

    /**
     * Moves the color column only when it is last, placing it just after the state column.
     * Example: with columns Name, State, Size, Color, color is at 3 == count-1 and state at 1, so
     * moveColumn(3, 2) gives Name, State, Color, Size.
     */
    protected void moveColorColumn() {
        if (m_table != null) {
            int colorIndex = m_table.getColumnModel().getColumnIndex(TPDI18N.getString("grid.label.color"));
            if (colorIndex == m_table.getColumnCount() - 1) {
                int stateIndex = m_table.getColumnModel().getColumnIndex(TPDI18N.getString("common.label.state"));
                m_table.moveColumn(colorIndex, stateIndex + 1);
            }
        }
    }

    /**
     * Also stores the argument as m_filterObject as a side effect. A volume or a CPG yields its
     * LDs, and an LD yields a one-element list of itself. Null, any other type or a TPDException
     * yields an empty list.
     */
    protected List<TPDBaseObject> getObjectsByType(TPDBaseObject type) {
        TPDProvisioningManagerIfc provisioning = m_api.getProvisioningManager();
        m_filterObject = type;

        try {
            if (m_filterObject == null)
                return new ArrayList<TPDBaseObject>(0);
            else if (m_filterObject instanceof TPDVolume)
                return provisioning.getLds((TPDVolume) m_filterObject);
            else if (m_filterObject instanceof TPDCpg)
                return provisioning.getLds((TPDCpg) m_filterObject);
            else if (m_filterObject instanceof TPDLd) {
                // TPDLd has no associated LDs
                ArrayList<TPDBaseObject> ldList = new ArrayList<TPDBaseObject>(1);
                ldList.add(m_filterObject);
                return ldList;
            }
        } catch (TPDException te) {
            m_logger.error(te.getMessage());
        }

        // Default Case
        return new ArrayList<TPDBaseObject>(0);
    }

    /**
     * For VV_TABLE, virtual copies are filtered out, but if that leaves nothing the unfiltered
     * list is returned. For example, three volumes that are all virtual copies come back as all
     * three. A null from the manager is returned as null, while a missing system or an unknown
     * kind gives an empty list.
     */
    protected List<TPDBaseObject> getAllObjects(short datatype) {
        if (m_system != null) {
            try {
                if (datatype == VV_TABLE) {
                    List<TPDBaseObject> allvv = m_provisioningManager.getVolumes(m_system);
                    if (allvv != null) {
                        List<TPDBaseObject> vvOnly = new ArrayList<TPDBaseObject>();
                        for (TPDBaseObject obj : allvv)
                            if (((TPDVolume) obj).getType() != TPDVolumeType.VIRT_COPY)
                                vvOnly.add(obj);

                        if (!vvOnly.isEmpty())
                            return vvOnly;
                    }
                    return allvv;
                } else if (datatype == LD_TABLE) {
                    return m_provisioningManager.getLds(m_system);
                } else if (datatype == CPG_TABLE) {
                    return m_provisioningManager.getCpgs(m_system);
                }
            } catch (NullPointerException ne) {
                m_logger.error(ne.getMessage());
            } catch (TPDException te) {
                m_logger.error(te.getMessage());
            }
        }
        // Default Case
        return new ArrayList<TPDBaseObject>(0);
    }

    protected TPDBaseObject getSelectedObject() {
        return m_table == null ? null : (TPDBaseObject) m_table.getSelectedRowObject();
    }

    /**
     * Returns null for a null table or when reading the selection throws; callers treat null like
     * an empty selection.
     */
    protected List<Object> getSelectedObjects(TPDTable table) {
        if (table == null)
            return null;
        List<Object> objs = null;
        try {
            objs = table.getSelectedRowObjects();
            return objs;
        } catch (ArrayIndexOutOfBoundsException ex) {
            m_logger.error(ex.getMessage());
            return null;
        } catch (NullPointerException ne) {
            m_logger.error(ne.getMessage());
            return null;
        }
    }

    protected Dimension getTablePreferredSize() {
        // Uses the table's preferred width but a fixed height of 130 pixels.
        return m_table == null ? new Dimension(100, 100) : new Dimension(m_table.getPreferredSize().width, 130);
    }

    /**
     * Tells whether the grid has painted at least once; handleFocus redraws when it has not.
     */
    protected boolean isGridPaintOnce() {
        if (m_allocatedGrid != null)
            return m_allocatedGrid.isPainted();
        else
            return false;
    }

    protected void setPanelName(String name) {
        m_panelName = name;
    }

    protected void setGridSetType(short type) {
        m_allocatedGrid.setDisplaySetType(type);
    }

    protected void setGridSetTypes(short type, TPDBaseObject filterObject) {
        m_allocatedGrid.setDisplaySetType(type);
    }

    /**
     * showtable true shows the top panel, and the label and icon then describe the action that
     * would hide it. Hiding saves the divider and collapses it to 0. Showing restores the saved
     * value, raised to the minimum height plus one when it is too small. Example: minimum 100 and
     * saved 0 (after hiding twice) gives 101.
     */
    protected void setGridMaxView(boolean showtable) {
        // Set Table View Action
        String text = showtable ? TPDI18N.getString("grid.label.hideTable") : TPDI18N
                .getString("grid.label.showTable");
        String tooltip = showtable ? TPDI18N.getString("grid.label.hideTable.tooltip") : TPDI18N
                .getString("grid.label.showTable.tooltip");
        m_hideTableAction.putValue("Name", text);
        m_hideTableAction.putValue("ActionLongName", text);
        m_hideTableAction.setIcon(showtable ? SmAppIcons.GRID_EXPANDED : SmAppIcons.GRID_SHRINK);
        m_hideTableAction.setToolTipText(tooltip);

        m_topPanel.setVisible(showtable);
        if (!showtable) {
            m_divPosition = m_splitPane.getDividerLocation();
            m_splitPane.setDividerLocation(0.0);
        } else {
            if (m_divPosition <= m_topPanel.getMinimumSize().height)
                m_divPosition = m_topPanel.getMinimumSize().height + 1;

            m_splitPane.setDividerLocation(m_divPosition);
        }
    }

    protected void setGridMaxView() {
        // The cast assumes SELECTED_KEY holds a Boolean, which initDetailComponent and handleFocus
        // both set.
        boolean showtable = ((Boolean) m_hideTableAction.getValue(Action.SELECTED_KEY)).booleanValue();
        setGridMaxView(showtable);
    }

    protected void setTableListener() {
        if (m_table != null) {
            if (m_tableAdapter == null) {
                m_tableAdapter = new TPDTableAdapter() {
                    @Override
                    public void startUpdateTable(int trigger) {
                        if (m_logger.isDebugEnabled())
                            m_logger.debug("Start batch updating............." + getClass().getName());
                        // From here until endUpdateTable, selectionChanged returns early.
                        m_batchUpdated = true;
                    }

                    @Override
                    public void endUpdateTable(int trigger) {
                        m_batchUpdated = false;
                        // One selection pass after the batch replaces the per-row updates that
                        // were suppressed during it.
                        selectionChanged();
                        if (m_logger.isDebugEnabled())
                            m_logger.debug("End batch updated............." + getClass().getName());
                    }

                    @Override
                    public void showDetails(Object selectedObject) {
                        showLayoutDetails(selectedObject);
                    }
                };

                m_table.addTableListener(m_tableAdapter);
            }
            if (m_colorAction != null)
                m_table.addAction(m_colorAction);
        }
    }

    protected void removeTableListener() {
        if (m_table != null && m_tableAdapter != null)
            m_table.removeTableListener(m_tableAdapter);
    }

    /**
     * Redraws with the current selection list and without a reload; only loadData passes true.
     */
    public void updateGrid() {
        m_allocatedGrid.updateData(m_system, m_filterObjects, false);
    }

    @Override
    public String getPanelName() {
        // Appends the separator and the subclass name when setPanelName has set one.
        return m_panelName == null ? super.getPanelName() : super.getPanelName() + TPDI18N.getString("common.title.separator") + m_panelName;
    }

    @Override
    protected String getPanelSystemName() {
        String panelSysName = super.getPanelSystemName();
        // A system name containing "null" after its first character is treated as unresolved and
        // yields an empty string.
        if (panelSysName != null && panelSysName.indexOf("null") > 0)
            return "";

        // An empty name is filled from the API's long array name with a leading separator; a
        // NullPointerException during that lookup is only logged at debug level.
        if (panelSysName.equals("") && m_system != null) {
            try {
                String pname = m_api.getArrayLongName(m_system.getUID());
                if (pname != null)
                    panelSysName = TPDI18N.getString("common.title.separator") + pname;
            } catch (NullPointerException ne) {
                if (m_logger.isDebugEnabled()) {
                    m_logger.debug("WARNING: Can not get system name. Following exception stack can be ignored.");
                    m_logger.debug(ne.getMessage());
                }
            }
        }

        return panelSysName;
    }

    public abstract TPDDataModel getData();

    protected abstract void showLayoutDetails(Object selectedObject);

    /**
     * Returns whether the table model was replaced. A forced reload always replaces it. Otherwise
     * the security-filtered lists are compared and the model is replaced only when the new data is
     * non-empty and differs, so empty new data leaves the old rows shown.
     */
    protected boolean reloadTableData(boolean forceReloaded) {
        TPDDataModel dataModel = getData();
        if (forceReloaded) {
            m_table.setDataModel(dataModel);
            return true;
        } else {
            List<TPDBaseObject> data = SmSecurityUtil.getData(dataModel);
            List<TPDBaseObject> tdata = SmSecurityUtil.getData(m_table.getModel().getDataModel());
            if (data != null && !data.isEmpty() && m_table != null && SmUtils.isDataChanged(data, tdata)) {
                m_table.setDataModel(dataModel);
                return true;
            }
            return false;
        }
    }

    @Override
    public void loadData(TPDNotification notif) {
        if (m_table == null)
            return;
        if (m_system == null)
            m_system = (TPDStorageArray) m_gui.getArrayManager().getStorageArray(m_filterObject);
        if (m_system != null) {
            TPDStorageArray array = (TPDStorageArray) m_gui.getArrayManager().getObject(m_system.getUID());
            if (array == null)
                return;

            if (notif == null) {
                reloadTableData(true);
                if (m_reload) {
                    m_allocatedGrid.updateData(m_system, m_filterObjects, m_reload);
                    selectionChanged();
                    m_reload = false;
                }
            } else {
                if (array.getUID().equals(notif.getArrayUID())) {
                    reloadTableData(false);
                    if (!showGlassPane())
                        m_allocatedGrid.updateData(m_system, m_filterObjects, true);
                    else
                        m_allocatedGrid.updateData(m_system, m_filterObjects, false);
                }
            }
        }
    }

    /**
     * The two LD layout panels check data availability for themselves, and every other panel
     * checks it for its page.
     */
    private boolean showGlassPane() {
        return m_manager.getIFrame().checkDataAvailable(
                !((this instanceof SmLDsByTypeLayoutPanel) || (this instanceof SmLDsSetLayoutPanel)) ? m_page : this);
    }

    @Override
    public void unloadData() {
        if (m_table != null)
            m_table.unloadData();
    }

    @Override
    public boolean isDataAvailable() {
        if (m_allocatedGrid != null && m_filterObject != null)
            return m_system == null ? false : (m_gui.getArrayManager().getObject(m_system.getUID()) == null ? false
                    : m_allocatedGrid.isDataAvailable());
        else
            return m_system == null ? false : m_gui.getArrayManager().getObject(m_system.getUID()) != null;
    }

    @Override
    public void setFilterObject(TPDBaseObject filterObject) {
        if (filterObject != null) {
            if (filterObject instanceof TPDStorageArray)
                m_system = (TPDStorageArray) filterObject;
            else
                m_system = (TPDStorageArray) m_arrayManager.getObject(filterObject.getParentUID());
        }

        super.setFilterObject(filterObject);
    }

    /**
     * Null or empty clears the list and the filter object. Otherwise a fresh list is built,
     * casting each element (a non-TPDBaseObject throws ClassCastException), and its first element
     * becomes the filter object, which also updates m_system.
     */
    public void setFilterObjects(List<Object> filters) {
        if (filters == null || filters.isEmpty()) {
            if (m_filterObjects != null)
                m_filterObjects.clear();
            setFilterObject(null);
        } else {
            if (m_filterObjects != null) {
                m_filterObjects.clear();
                m_filterObjects = null;
            }
            m_filterObjects = new ArrayList<TPDBaseObject>(filters.size());
            for (Object obj : filters)
                m_filterObjects.add((TPDBaseObject) obj);

            setFilterObject(m_filterObjects.get(0));
        }
    }

    @Override
    public void handleUpdate(TPDNotification notif) {
        if (m_logger.isDebugEnabled())
            m_logger.debug("Update Grid table by event trigger: " + (notif == null ? null : notif.toString()));

        if (m_updatePostponed)
            m_apiNotify = notif;
        else
            super.handleUpdate(notif);
    }

    @Override
    public void handleFocus(boolean focusReceived, boolean forceUnloadedData) {
        if (!forceUnloadedData && (focusReceived || isShowing())) {
            if (focusReceived && isShowing()) {
                m_gui.updateMainMenuActions(getActions());
                loadData(null);
                m_gui.updateGridZoomViewMenuAction(m_gridCellActions);
                if (!isGridPaintOnce() || m_tableChanged)
                    updateGrid();

                // An empty table or no selected row leaves nothing to highlight, so the grid is
                // cleared.
                if (m_table != null && (m_table.getModel().getRowCount() == 0 || m_table.getSelectedRowCount() == 0))
                    m_allocatedGrid.clearGrid();
            }
        } else
            unloadData();

        // Refresh the grid cell drop down menu
        if (m_allocatedGrid != null)
            m_allocatedGrid.setSelectedCellMenu();

        // Resume the Hide Table Button Status
        m_hideTableAction.putValue(Action.SELECTED_KEY, m_layoutManager.isMinGridView());
        setGridMaxView(m_layoutManager.isMinGridView());
        if (focusReceived) {
            setConditionalActions();
        } else {
            m_gridViewMainMenuAction.setEnabled(false);
        }

        // Runs after setConditionalActions and so overrides its result: the hide-table toggle is
        // usable only while focused.
        m_hideTableAction.setEnabled(focusReceived);

    }

    /**
     * Size differences decide without comparing contents. Example: stored [A, B] and new [A] gives
     * true; same sizes defer to SmUtils.isDataChanged.
     */
    protected synchronized boolean isSelectionChanged(List<Object> Objs) {
        if (m_filterObjects == null || Objs == null || m_filterObjects.size() != Objs.size())
            return true;
        else
            return SmUtils.isDataChanged(m_filterObjects, Objs);
    }

    /**
     * Ignored during a batch. The color action is enabled only for exactly one selected row. An
     * empty selection hands the grid the previous list and clears it, leaving m_filterObjects
     * unchanged. A changed selection is stored, and the grid redraws only while the panel is
     * showing.
     */
    protected synchronized void selectionChanged() {
        if (m_batchUpdated)
            return;

        List<Object> Objs = getSelectedObjects(m_table);

        if (m_colorAction != null && m_table != null) {
            m_colorAction.setEnabled(m_table.getSelectedRowCount() == 1);
        }

        if (Objs == null || Objs.isEmpty()) {
            if (m_allocatedGrid != null) {
                m_allocatedGrid.setFilterObject(m_filterObjects);
                m_allocatedGrid.clearGrid();
            }
            return;
        }

        if (isSelectionChanged(Objs)) {
            setFilterObjects(Objs);
            if (isShowing())
                updateGrid();
        }
    }

    /**
     * Does nothing without a table, a grid or a selected row. The last cell of the selected model
     * row is replaced only if it already holds a Color, and that old color (or null) goes into the
     * fired event. The grid is narrowed to the selected object and the color is assigned by the
     * object's name.
     */
    protected void setColor(Color color) {
        if (m_table != null && m_allocatedGrid != null) {
            if (m_table.getSelectedRow() < 0) {
                if (m_logger.isDebugEnabled())
                    m_logger.debug("Table has empty row. No action is taken.");
                return;
            }
            TPDBaseObject obj = (TPDBaseObject) m_table.getSelectedRowObject();

            int rowIndex = m_table.getSelectedRow();
            if (rowIndex < 0) {
                if (m_logger.isDebugEnabled())
                    m_logger.debug("ERROR: Row Index is less than zero");
                return;
            }
            // The view row is converted to the model row because sorting can reorder the two.
            int modelIndex = m_table.convertRowIndexToModel(rowIndex);
            Object[] objarr = m_table.getModel().getRow(modelIndex);
            Color oldColor = null;
            if (objarr[objarr.length - 1] instanceof Color) {
                oldColor = (Color) objarr[objarr.length - 1];
                objarr[objarr.length - 1] = color;
            }
            List<TPDBaseObject> filterObject = new ArrayList<TPDBaseObject>(1);
            filterObject.add(obj);
            if (obj != null && !filterObject.isEmpty()) {
                m_allocatedGrid.setFilterObject(filterObject);
                m_allocatedGrid.getGridColor().assignColor(obj.getName(), color);
            }
            m_table.getModel().fireTableCellUpdated(rowIndex, objarr.length - 1);

            m_table.validate();

            fireValueChanged(new GridColorChangeEvent(this, oldColor, color));
        }
    }

    /**
     * Clears the postponement and replays at most one parked notification; the field is cleared
     * first so that handleUpdate cannot replay it again.
     */
    public void updateByTrigger() {
        m_updatePostponed = false;
        if (m_apiNotify != null) {
            TPDNotification notif = m_apiNotify;
            m_apiNotify = null;
            handleUpdate(notif);
        }
    }

    /**
     * The dialog is modal, so setVisible blocks until it closes. OK applies the chosen color and
     * then replays; cancel only replays. Both end the postponement started in tpdActionPerformed.
     */
    private void showColorChooser() {
        final JColorChooser chooser = new JColorChooser();
        JDialog dialog = JColorChooser.createDialog(this, TPDI18N.getString("smLayoutColorChooserPanel.title"), true,
                chooser, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        setColor(chooser.getColor());
                        updateByTrigger();
                    }
                }, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        updateByTrigger();

                    }
                });

        dialog.setVisible(true);
    }

    @Override
    protected synchronized void setConditionalActions() {
        boolean dataAvailabled = (m_allocatedGrid == null ? false : m_allocatedGrid.isDataAvailable());
        boolean enabled = (m_system != null && m_gui.getArrayManager().getObject(m_system.getUID()) != null
                && dataAvailabled);
        m_allocatedGrid.setActionsEnabled(enabled);
        m_gridViewMainMenuAction.setEnabled(enabled);
        m_hideTableAction.setEnabled(enabled);

        if (m_table != null)
            m_colorAction.setEnabled(enabled && m_table.getSelectedRow() >= 0);
        else
            m_colorAction.setEnabled(enabled);
    }

    @Override
    public void tpdActionPerformed(ActionEvent e) {
        String acom = e.getActionCommand();

        if ("layout.grid.view.table".equals(acom)) {
            m_layoutManager.setMinGridView(!m_layoutManager.isMinGridView());
            setGridMaxView(m_layoutManager.isMinGridView());
        } else if ("layout.grid.change.color".equals(acom)) {
            m_updatePostponed = true;
            showColorChooser();
        }
    }

    @Override
    public void addGridColorChangeListener(GridColorChangeListener gccl) {
        // Uses the EventListenerList inherited from the Swing component.
        listenerList.add(GridColorChangeListener.class, gccl);
    }

    @Override
    public void removeGridColorChangeListener(GridColorChangeListener gccl) {
        listenerList.remove(GridColorChangeListener.class, gccl);
    }

    @Override
    public void valueChanged(GridColorChangeEvent e) {
        fireValueChanged(e);
    }

    protected void fireValueChanged(GridColorChangeEvent e) {
        // The list holds class and listener pairs; walking back from the last pair in steps of two
        // notifies the most recently added listener first. Example: length 4 visits i = 2 and then
        // i = 0.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == GridColorChangeListener.class) {
                ((GridColorChangeListener) listeners[i + 1]).valueChanged(e);
            }
        }
    }

    @Override
    public void dispose() {
        m_filterObjects = null;
        m_tableAdapter = null;
        m_worker = null;
        m_splitPane = null;
        m_topPanel = null;
        m_gridPanel = null;
        m_system = null;
        if (m_allocatedGrid != null)
            removeGridColorChangeListener(m_allocatedGrid.getChunkletGrid());
        m_allocatedGrid.dispose();
        m_allocatedGrid = null;
        if (m_hideTableAction != null)
            m_hideTableAction.removeTPDActionListener(this);
        m_hideTableAction = null;
        if (m_colorAction != null)
            m_colorAction.removeTPDActionListener(this);
        m_colorAction = null;
        m_gridViewMainMenuAction = null;
        m_panelName = null;
        m_gridCellActions = null;
        if (m_arrayManager != null)
            m_arrayManager.removeComponentListener(this);
        m_arrayManager = null;
        if (m_provisioningManager != null) {
            m_provisioningManager.removeComponentListener(this);
            m_provisioningManager.removeLoadListener(this);
        }
        m_provisioningManager = null;
        m_gui.getTPDApi().removeConnectionListener(this);
        if (m_table != null)
            m_table.dispose();
        m_table = null;
        m_page = null;
        removeTableListener();
        super.dispose();

    }

    @Override
    public void initialLoadCompleted(String arrayUID) {
    }

    @Override
    public void connected(String sysName) {
        if (m_manager != null && m_sysIp != null && m_sysIp.equals(sysName)
                && m_manager.getIFrame().isGlassPaneVisible())
            m_manager.getIFrame().updateGlassPaneMessage(TPDI18N.getString("common.data.dataLoading"));
    }

    @Override
    public void disconnected(String sysName, boolean remote) {
        if (m_manager != null && !remote && m_sysIp != null && m_sysIp.equals(sysName)) {
            if (m_table != null) {
                m_table.getSelectionModel().setSelectionInterval(-1, -1);
                m_table.clearSelection();
            }
            m_manager.getIFrame().resetClassPaneMessage();
            showGlassPane();
        }
        m_disconnectedFilterObject = m_filterObject;
    }
}
