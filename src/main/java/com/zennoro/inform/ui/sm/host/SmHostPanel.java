/*
 * Shows hosts, host paths and host descriptors in three tabs of one tabbed panel, either for all
 * systems or for one storage array or domain given as the filter object. The constructor sets the
 * tracked update classes and then builds the actions, managers, listeners and tables in
 * initComponents. Host manager load notifications re-resolve the filter by UID and give a fresh
 * model to the visible tab only. Every tab change, row selection, link change or initial load
 * recomputes which toolbar actions are enabled from API permission checks. The actions then
 * dispatch to the host wizard, a removal confirmation or the volume export dialog.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDFCHostPath;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.data.SmActionFactory;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.dialog.TPDRemoveDialog;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The Inform Service Manager Hosts panel.  Contains tabs for, Hosts, Paths and Descriptors.
 */
public class SmHostPanel extends SmTabbedBasePanel implements TPDLoadListener {
    /**
     * Static logger handed to the exception handler in every catch block, so errors from all
     * instances go to this one category.
     */
    private static Logger m_logger = Logger.getLogger(SmHostPanel.class);

    // tables on the various tabs to display Hosts, Paths and Descriptors
    private TPDTable m_hostTable = null;
    private TPDTable m_pathTable = null;
    private TPDTable m_descriptorTable = null;

    // details panel to display the details of the selected Host
    private SmHostDetailsPanel m_hostDetailsPanel = null;

    // toolbar and toolbar button actions
    private TPDAction m_createAction = null;
    private TPDAction m_editAction = null;
    private TPDAction m_removeAction = null;
    private TPDAction m_exportAction = null;

    /**
     * Tab indexes match the order of the addTab calls in initComponents; getSelectedIndex and
     * m_prevTabIndex are compared against them to pick the table.
     */
    private static final int HOSTS_TAB = 0;
    private static final int PATHS_TAB = 1;
    private static final int DESCRIPTORS_TAB = 2;

    /**
     * Both managers are fetched from m_gui in initComponents and cleared in dispose, so they are
     * only usable between those two calls.
     */
    private TPDHostManagerIfc m_hostManager = null;
    private TPDArrayManagerIfc m_arrayManager = null;

    /**
     * Construct the panel and initialize all components.
     *
     * @param manager used to manage this panel
     * @param filterObj the object to filter all table info on. This can be NULL for a full list.  Will be an instance
     *            of TPDStorageArray, TPDDomain supported.
     */
    public SmHostPanel(SmManagerPanel manager, TPDBaseObject filterObj) {
        super(manager, filterObj);
        // Both concrete path subclasses are listed next to the base path class, so any of them
        // counts as a tracked type.
        m_updateClasses = new Class[] { TPDStorageArray.class, TPDHost.class, TPDHostPath.class,
                TPDFCHostPath.class, TPDISCSIHostPath.class };

        // Runs before m_inited is set, so the flag is only true once all tables and listeners
        // exist.
        initComponents();

        m_inited = true;
    }

    /**
     * The action list must exist before the tables are built, because each table is given
     * m_actions. setActionsEnabled is called only after all three tables exist, because it reads
     * whichever one the selected tab names.
     */
    protected synchronized void initComponents() {
        try {
            SmActionFactory af = SmActionFactory.getInstance();
            m_createAction = af.createAction("host.create");
            m_editAction = af.createAction("host.edit");
            m_removeAction = af.createAction("host.remove");
            m_exportAction = af.createAction("host.export");

            // Separators sit in the same list as the actions, so the toolbar and table menus show
            // create, then edit and remove, then export, as three groups.
            m_actions = Arrays.asList(new TPDAction[] { m_createAction, af.getSeparator(),
                    m_editAction, m_removeAction, af.getSeparator(), m_exportAction });
            m_manager.addAction(m_actions, "action.tb.hosts");
            m_createAction.addTPDActionListener(this);
            m_editAction.addTPDActionListener(this);
            m_removeAction.addTPDActionListener(this);
            m_exportAction.addTPDActionListener(this);

            m_hostManager = m_gui.getHostManager();
            m_arrayManager = m_gui.getArrayManager();
            // Registering as load listener is what makes the host manager call loadData and
            // initialLoadCompleted on this panel.
            m_hostManager.addComponentListener(this);
            m_hostManager.addLoadListener(this);
            addArrayNameChangedListener(); // listen for array name changes
            m_api.addConnectionListener(this);

            // this is set up to show details when clicking on a host or path
            // from one of the tabs
            // this is done here because it is used by both the Host and Paths
            // tabs
            TPDTableAdapter adapter = new TPDTableAdapter() {
                @Override
                public void showDetails(Object selectedObject) {
                    SmHostPanel.this.showHostDetails(selectedObject);
                }
            };

            // The host list is fetched once and reused for the descriptor tab, so both tabs start
            // from the same objects.
            List<TPDBaseObject> hosts = getHosts(m_filterObject);

            m_hostTable = new TPDTable(new TPDTableModel(new SmHostTableModel(hosts)));
            m_hostTable.addAction(m_actions);
            // Each table starts sorted on columns 0 and then 2.
            m_hostTable.setInitialSortColumns(new int[] { 0, 2 });
            m_hostTable.addTableListener(adapter);
            addTab(TPDI18N.getString("common.label.hosts"), new SmTableActionsPanel(m_hostTable)); //$NON-NLS-1$

            List<TPDBaseObject> paths = getHostPaths(m_filterObject);
            m_pathTable = new TPDTable(new TPDTableModel(new SmHostPathsTableModel(paths)));
            m_pathTable.addAction(m_actions);
            m_pathTable.setInitialSortColumns(new int[] { 0, 2 });
            m_pathTable.addTableListener(adapter);
            addTab(TPDI18N.getString("common.label.paths"), new SmTableActionsPanel(m_pathTable)); //$NON-NLS-1$

            m_descriptorTable = new TPDTable(new TPDTableModel(new SmHostDescriptorsTableModel(hosts)));
            m_descriptorTable.addAction(m_actions);
            m_descriptorTable.setInitialSortColumns(new int[] { 0, 2 });
            m_descriptorTable.addTableListener(adapter);

            addTab(TPDI18N.getString("common.label.descriptors"), new SmTableActionsPanel(m_descriptorTable));

            // set initial toolbar button enablements
            setActionsEnabled();

            // add listeners to change toolbar enabled for different objects
            // chosen
            addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    SmHostPanel.this.setActionsEnabled();
                }
            });

            // One listener instance is shared by the three selection models; whichever table
            // fires, setActionsEnabled reads only the selected tab's table.
            ListSelectionListener listener = new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    SmHostPanel.this.setActionsEnabled();
                }
            };
            m_hostTable.getSelectionModel().addListSelectionListener(listener);
            m_pathTable.getSelectionModel().addListSelectionListener(listener);
            m_descriptorTable.getSelectionModel().addListSelectionListener(listener);
        } catch (RuntimeException e) {
            // Any runtime failure while building the panel goes to logErrorAndExit instead of
            // leaving a half-built panel.
            SmErrorUtil.logErrorAndExit(e);
        }
    }

    @Override
    public void setFilterObject(TPDBaseObject filterObj) {
        // If the filter ends up null while a disconnected filter is remembered, the method returns
        // early: the tables keep their current models and action states are not recomputed.
        super.setFilterObject(filterObj);

        if (m_filterObject == null && m_disconnectedFilterObject != null) {
            return;
        }
        // Both lists are fetched every time, though only the visible tab uses one of them; the
        // other tabs keep the models they already had.
        List<TPDBaseObject> hosts = getHosts(m_filterObject);
        List<TPDBaseObject> paths = getHostPaths(m_filterObject);

        int index = getSelectedIndex();

        if (HOSTS_TAB == index && null != m_hostTable) {
            m_hostTable.setDataModel(new SmHostTableModel(hosts));
        } else if (PATHS_TAB == index && null != m_pathTable) {
            m_pathTable.setDataModel(new SmHostPathsTableModel(paths));
        } else if (DESCRIPTORS_TAB == index && null != m_descriptorTable) {
            m_descriptorTable.setDataModel(new SmHostDescriptorsTableModel(hosts));
        }
        setActionsEnabled();
    }

    @Override
    public void loadData(TPDNotification notif) {
        // Looks up the filter again by UID so the tables are rebuilt from the manager's current
        // object. With no filter of either kind, a null filter reloads the full unfiltered lists.
        if (m_filterObject != null) {
            setFilterObject(m_hostManager.getObject(m_filterObject.getUID()));
        } else if (m_disconnectedFilterObject != null) {
            setFilterObject(m_hostManager.getObject(m_disconnectedFilterObject.getUID()));
        } else if (m_filterObject == null && m_disconnectedFilterObject == null) {
            setFilterObject((TPDBaseObject) null);
        }
    }

    @Override
    public void unloadData() {
        // Only the table of the previously selected tab, held in m_prevTabIndex, is unloaded; the
        // other two keep their data.
        if (HOSTS_TAB == m_prevTabIndex && m_hostTable != null) {
            m_hostTable.unloadData();
        } else if (PATHS_TAB == m_prevTabIndex && m_pathTable != null) {
            m_pathTable.unloadData();
        } else if (DESCRIPTORS_TAB == m_prevTabIndex && m_descriptorTable != null) {
            m_descriptorTable.unloadData();
        }
    }

    @Override
    public boolean isDataAvailable() {
        // True when there is no filter of either kind, or when the current filter still resolves
        // by UID in the host manager. A remembered disconnected filter with no current filter
        // gives false.
        return ((m_filterObject == null && m_disconnectedFilterObject == null) || (m_filterObject != null && m_hostManager
                .getObject(m_filterObject.getUID()) != null));
    }

    /**
     * Picks the query by filter type: all hosts when there is no filter of either kind, else the
     * hosts of an array or of a domain. A null filter while a disconnected filter exists, or any
     * other filter type, gives an empty list. A TPDException is reported and also gives an empty
     * list, so callers never get null.
     */
    private List<TPDBaseObject> getHosts(TPDBaseObject filterObj) {
        try {
            if (filterObj == null && m_disconnectedFilterObject == null) {
                return TPDApi.getInstance().getHostManager().getAllHosts();
            } else if (filterObj instanceof TPDStorageArray) {
                return TPDApi.getInstance().getHostManager().getHosts((TPDStorageArray) filterObj);
            } else if (filterObj instanceof TPDDomain) {
                return TPDApi.getInstance().getHostManager().getHosts((TPDDomain) filterObj);
            }
        } catch (TPDException e) {
            m_exHandler.handleTPDException(m_logger, e, "smHostPanel.title");
        }

        return new ArrayList<TPDBaseObject>();
    }

    /**
     * Same selection rules as getHosts, applied to host paths: unfiltered, per array, per domain,
     * or an empty list for any other case or on a TPDException.
     */
    private List<TPDBaseObject> getHostPaths(TPDBaseObject filterObj) {
        try {
            if (filterObj == null && m_disconnectedFilterObject == null) {
                return TPDApi.getInstance().getHostManager().getAllHostPaths();
            } else if (filterObj instanceof TPDStorageArray) {
                return TPDApi.getInstance().getHostManager().getHostPaths((TPDStorageArray) filterObj);
            } else if (filterObj instanceof TPDDomain) {
                return TPDApi.getInstance().getHostManager().getHostPaths((TPDDomain) filterObj);
            }
        } catch (TPDException e) {
            m_exHandler.handleTPDException(m_logger, e, "smHostPanel.title");
        }
        return new ArrayList<TPDBaseObject>();
    }

    @Override
    public void dispose() {
        // The parent dispose runs first, then this panel detaches from the host manager, disables
        // and unhooks its actions, disposes all three tables and the details panel, and drops its
        // references.
        super.dispose();
        if (null != m_hostManager) {
            m_hostManager.removeComponentListener(this);
            m_hostManager.removeLoadListener(this);
        }
        m_hostManager = null;
        m_arrayManager = null;
        if (null != m_createAction) {
            m_createAction.setEnabled(false);
            m_createAction.removeTPDActionListener(this);
        }
        m_createAction = null;
        if (null != m_editAction) {
            m_editAction.setEnabled(false);
            m_editAction.removeTPDActionListener(this);
        }
        m_editAction = null;
        if (null != m_removeAction) {
            m_removeAction.setEnabled(false);
            m_removeAction.removeTPDActionListener(this);
        }
        m_removeAction = null;
        if (null != m_hostTable) {
            m_hostTable.dispose();
        }
        m_hostTable = null;
        if (null != m_pathTable) {
            m_pathTable.dispose();
        }
        m_pathTable = null;
        if (null != m_descriptorTable) {
            m_descriptorTable.dispose();
        }
        m_descriptorTable = null;
        m_filterObject = null;
        if (null != m_hostDetailsPanel) {
            m_hostDetailsPanel.dispose();
        }
        m_hostDetailsPanel = null;
        // The connection listener is removed through the TPDApi singleton, although initComponents
        // added it through m_api.
        TPDApi.getInstance().removeConnectionListener(this);
    }

    /**
     * Sets the four actions from the selected tab's table. One row: domain-aware permission checks
     * on that row's system. Several rows: aggregate rules without domain. No rows: checks against
     * the filter, or a shared helper when unfiltered. Whenever a selected row's storage array
     * cannot be found, the method returns at once and the actions keep their earlier states.
     */
    private void setActionsEnabled() {
        int selectedTab = getSelectedIndex();

        int[] selectedRows = new int[0];
        TPDBaseObject system = null;
        TPDBaseObject object = null;
        TPDTable table = null;

        if (selectedTab == HOSTS_TAB) {
            table = m_hostTable;
        } else if (selectedTab == PATHS_TAB) {
            table = m_pathTable;
        } else if (selectedTab == DESCRIPTORS_TAB) {
            table = m_descriptorTable;
        }

        TPDApi api = TPDApi.getInstance();
        int modelRow = -1;
        if (table != null) {
            selectedRows = table.getSelectedRows();
        }

        if (selectedRows.length == 1) {
            // View indexes are converted to model indexes so the right object is read after the
            // table has been sorted.
            modelRow = table.convertRowIndexToModel(selectedRows[0]);
            object = (TPDBaseObject) table.getModel().getRowObject(modelRow);
            system = m_arrayManager.getStorageArray(object);

            String domainName = object.getDomain();
            TPDDomain domain = null;
            try {
                if (domainName != null) {
                    // A domain is looked up only when the row object names one. When the object
                    // has no domain, or the lookup fails, the checks below use the overloads
                    // without a domain.
                    domain = m_gui.getUserManager().getDomain((TPDStorageArray) system, domainName);
                }
            } catch (TPDException e) {
                m_exHandler.handleTPDException(m_logger, e);
            }

            if (system == null) {
                return;
            }

            // check if object in this row can be modified or deleted
            boolean hasHostID = true;
            // On the paths tab, a path with no host UID has no host to edit or remove, so both of
            // those actions stay off for it.
            if (selectedTab == PATHS_TAB) {
                hasHostID = ((TPDHostPath) object).getHostUID() != null;
            }

            // Each check uses the domain overload when a domain was resolved. Edit and remove also
            // require hasHostID. Export is gated on VLUN_CREATE permission, not on a host
            // operation.
            try {
                // check if create allowed
                boolean enabled = (domain == null) ? api.isOperationAllowed(system.getUID(),
                        TPDOperation.HOST_CREATE) : api.isOperationAllowed(system.getUID(),
                        TPDOperation.HOST_CREATE, domain);
                m_createAction.setEnabled(enabled);

                // check if edit allowed
                enabled = (domain == null) ? api.isOperationAllowed(system.getUID(),
                        TPDOperation.HOST_MODIFY) : api.isOperationAllowed(system.getUID(),
                        TPDOperation.HOST_MODIFY, domain);
                m_editAction.setEnabled(enabled && hasHostID);

                // check if remove allowed
                enabled = (domain == null) ? api.isOperationAllowed(system.getUID(),
                        TPDOperation.HOST_DELETE) : api.isOperationAllowed(system.getUID(),
                        TPDOperation.HOST_DELETE, domain);
                m_removeAction.setEnabled(enabled && hasHostID);

                enabled = (domain == null) ? api.isOperationAllowed(system.getUID(),
                        TPDOperation.VLUN_CREATE) : api.isOperationAllowed(system.getUID(),
                        TPDOperation.VLUN_CREATE, domain);
                m_exportAction.setEnabled(enabled);
            } catch (TPDException e) {
                m_exHandler.handleTPDException(m_logger, e, "smHostPanel.title");
            }
        } else if (selectedRows.length > 1) {
            // Should have the same system and domain for all the selected
            // hostpaths

            List<Object> objs;
            // canCreate becomes true if any selected row's system allows host creation. canRemove
            // stays true only if every row allows deletion and, on the paths tab, has a host UID.
            // Once create is on and remove is off, neither can change, so the loop breaks.
            // Example: rows A (create allowed), B (path without host UID) and C; the loop stops
            // after B with canCreate true and canRemove false.
            boolean canCreate = false;
            boolean canRemove = true;
            for (int row : selectedRows) {
                modelRow = table.convertRowIndexToModel(row);
                object = (TPDBaseObject) table.getModel().getRowObject(modelRow);
                system = m_arrayManager.getStorageArray(object);
                if (system == null) {
                    return;
                }
                try {
                    if (api.isOperationAllowed(system.getUID(), TPDOperation.HOST_CREATE)) {
                        canCreate = true;
                    }

                    // check if object in this row can be delete
                    boolean hasHostID = true;
                    if (selectedTab == PATHS_TAB) {
                        hasHostID = ((TPDHostPath) object).getHostUID() != null;
                    }
                    if (!hasHostID
                            || !api.isOperationAllowed(system.getUID(), TPDOperation.HOST_DELETE)) {
                        canRemove = false;
                    }
                    if (canCreate && !canRemove) {
                        break;
                    }
                } catch (TPDException e) {
                    m_exHandler.handleTPDException(m_logger, e, "smHostPanel.title");
                }
            }
            // Export needs every selected object to share the system and domain of the lead
            // selected row's host; for a path, that host is found by the path's host UID.
            boolean sameSystem = true;
            boolean sameDomain = true;
            // check if the same system
            String firstSystemUID = null;
            String firstDomain = null;

            TPDHost firstHost = null;
            Object selObj = table.getSelectedRowObject();
            if (selObj instanceof TPDHost) {
                firstHost = (TPDHost) selObj;
            } else if (selObj instanceof TPDHostPath) {
                TPDHostPath path = (TPDHostPath) selObj;
                firstHost = (TPDHost) m_gui.getHostManager().getObject(path.getHostUID());
            }
            if (null != firstHost) {
                firstSystemUID = firstHost.getParentUID();
                firstDomain = firstHost.getDomain();
            }

            objs = table.getSelectedRowObjects();

            TPDHost host = null;
            for (Object obj : objs) {
                // Each object's own parent UID is compared against the first host's parent UID;
                // nullEquals lets two null values match.
                if (!TPDStringUtil.nullEquals(firstSystemUID, ((TPDBaseObject) obj).getParentUID())) {
                    sameSystem = false;
                    break;
                }

                // check if the same domain
                if (obj instanceof TPDHost) {
                    host = (TPDHost) obj;
                } else if (obj instanceof TPDHostPath) {
                    TPDHostPath path = (TPDHostPath) obj;
                    host = (TPDHost) m_gui.getHostManager().getObject(path.getHostUID());
                }
                // A path whose host cannot be resolved marks the domains as different but does not
                // end the loop, so the system check still runs on later rows.
                if (null == host) {
                    sameDomain = false;
                } else if (!TPDStringUtil.nullEquals(firstDomain, host.getDomain())) {
                    sameDomain = false;
                    break;
                }

            }

            // Edit works on one host only, so a multiple selection always disables it.
            m_createAction.setEnabled(canCreate);
            m_editAction.setEnabled(false);
            m_removeAction.setEnabled(canRemove);
            m_exportAction.setEnabled(sameSystem && sameDomain);

        } else {
            // With no selection, edit and remove are always disabled. Create and export are
            // checked against the filter: for an array, its own UID; for a domain, its parent UID
            // with the domain overload. Without a filter, the decision goes to SmUtils.
            List<TPDAction> actions = new ArrayList<TPDAction>();
            if (m_filterObject != null) {
                String sysUID = null;
                TPDDomain domain = null;
                // For a filter of any other type, sysUID stays null and that null UID is passed to
                // the permission checks.
                if (m_filterObject instanceof TPDStorageArray) {
                    sysUID = m_filterObject.getUID();
                } else if (m_filterObject instanceof TPDDomain) {
                    sysUID = m_filterObject.getParentUID();
                    domain = (TPDDomain) m_filterObject;
                }

                try {
                    boolean enabled = (domain == null) ? api.isOperationAllowed(sysUID,
                            TPDOperation.HOST_CREATE) : api.isOperationAllowed(sysUID,
                            TPDOperation.HOST_CREATE, domain);
                    m_createAction.setEnabled(enabled);

                    // check if export allowed
                    enabled = (domain == null) ? api.isOperationAllowed(sysUID,
                            TPDOperation.VLUN_CREATE) : api.isOperationAllowed(sysUID,
                            TPDOperation.VLUN_CREATE, domain);
                    m_exportAction.setEnabled(enabled);

                } catch (TPDException e) {
                    m_exHandler.handleTPDException(m_logger, e);
                }
            } else {
                if (null != m_createAction) {
                    actions.add(m_createAction);
                }

                if (null != m_exportAction) {
                    actions.add(m_exportAction);
                }
                // Only create and export are put in the list, so the helper decides just those
                // two; edit and remove are forced off below.
                SmUtils.setConditionalActionsForNoSelection(m_hostManager, actions, null, m_filterObject);
            }

            if (null != m_editAction) {
                m_editAction.setEnabled(false);
            }

            if (null != m_removeAction) {
                m_removeAction.setEnabled(false);
            }
        }
    }

    private void showHostDetails(Object selectedObject) {

        // A path with no host UID is kept as the object to show, and a host UID that does not
        // resolve gives null, in which case no page is added. The details panel is created once
        // and afterwards reused by changing its filter object.
        TPDBaseObject obj = (TPDBaseObject) selectedObject;

        // if a host path, need to get the parent host object to show details of
        if (selectedObject instanceof TPDHostPath) {
            TPDHostPath path = (TPDHostPath) selectedObject;
            String hostUID = path.getHostUID();
            if (hostUID != null) {
                obj = m_hostManager.getObject(hostUID);
            }
        }

        if (obj != null) {
            if (m_hostDetailsPanel == null) {
                m_hostDetailsPanel = new SmHostDetailsPanel(m_manager, obj);
            } else {
                m_hostDetailsPanel.setFilterObject(obj);
            }

            m_manager.addPage(m_hostDetailsPanel);
        }
    }

    @Override
    public void tpdActionPerformed(ActionEvent event) {

        // Each command reads the table of the currently selected tab, so it works on that tab's
        // selection.
        int selectedTab = getSelectedIndex();
        TPDBaseObject system = null;
        TPDBaseObject object = null;
        TPDTable table = null;
        TPDTableModel model = null;
        int modelRow = -1;

        if (selectedTab == HOSTS_TAB) {
            table = m_hostTable;
        } else if (selectedTab == PATHS_TAB) {
            table = m_pathTable;
        } else if (selectedTab == DESCRIPTORS_TAB) {
            table = m_descriptorTable;
        }

        model = table.getModel();

        int[] selectedRows = table.getSelectedRows();

        if ("host.create".equals(event.getActionCommand())) {
            selectedRows = table.getSelectedRows();
            // A system is passed to the create wizard only for a single selection; otherwise the
            // wizard gets a null array.
            if (selectedRows.length == 1) {
                object = (TPDBaseObject) table.getSelectedRowObject();
                system = m_arrayManager.getStorageArray(object);
            }
            // wizard mode 0: create
            new SmHostConfigWizard((TPDStorageArray) system, 0, null);
        } else if ("host.edit".equals(event.getActionCommand())) {
            object = (TPDBaseObject) table.getSelectedRowObject();
            TPDHost host = null;
            // On the paths tab the owning host is edited; a path without a host UID gives a null
            // host to the wizard.
            if (selectedTab == PATHS_TAB) {
                String hostUID = ((TPDHostPath) object).getHostUID();
                if (hostUID != null) {
                    host = (TPDHost) m_hostManager.getObject(hostUID);
                }
            } else {
                host = (TPDHost) object;
            }
            // wizard mode 2: edit
            new SmHostConfigWizard(null, 2, host);
        } else if ("host.remove".equals(event.getActionCommand())) {
            TPDHost host = null;
            List<TPDHost> hosts = new ArrayList<TPDHost>();
            List<String> systemNames = new ArrayList<String>();
            String sysName;
            TPDHostPath path;
            List<Object[]> data = new ArrayList<Object[]>();
            // One entry is added per host, so several paths of the same host add that host only
            // once.
            for (int row : selectedRows) {
                modelRow = table.convertRowIndexToModel(row);
                object = (TPDBaseObject) model.getRowObject(modelRow);
                if (selectedTab != PATHS_TAB) {
                    host = (TPDHost) object;
                } else {
                    path = (TPDHostPath) object;
                    host = (TPDHost) m_hostManager.getObject(path.getHostUID());
                }

                if (!hosts.contains(host)) {
                    hosts.add(host);
                    data.add(new Object[] { host.getName(), m_api.getArrayLongName(host.getParentUID()) });
                }
            }

            if (TPDRemoveDialog.confirm("smRemoveHostsConfirmationDialog.title",
                    "smRemoveHostsConfirmationDialog.message", new TPDTableModel(data, new Object[] {
                            TPDI18N.getString("host.label.hostName"),
                            TPDI18N.getString("common.label.system") }), "removing_a_host_htm")) {
                // Each delete is attempted on its own. A failure is reported and the loop goes on;
                // the host leaves the list, so the status text below names only removed hosts.
                for (TPDHost hostObject : new ArrayList<TPDHost>(hosts)) {
                    try {
                        m_hostManager.deleteHost(hostObject);
                        // The system name is read after a successful delete and kept once per
                        // system, so the status message can name each affected system.
                        sysName = m_api.getArrayName(hostObject.getParentUID());
                        if (!systemNames.contains(sysName)) {
                            systemNames.add(sysName);
                        }
                    } catch (TPDException e) {
                        hosts.remove(hostObject);
                        m_exHandler.handleTPDException(m_logger, e, "smRemoveHostsConfirmationDialog.title");
                    }
                }
                // One removed host gives a message naming the host and its system. Several hosts
                // give a message naming the single system, or a comma-separated list of systems.
                // If every delete failed the list is empty and no status text is set.
                int hostSize = hosts.size();
                if (1 == hostSize) {
                    m_gui.setStatusText(TPDI18N.format("common.removed.status.message",
                            TPDI18N.getString("common.label.host"), hosts.get(0).getName(),
                            systemNames.get(0)));
                } else if (hostSize > 1) {
                    int sysSize = systemNames.size();
                    if (1 == sysSize) {
                        m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystem.status.message",
                                TPDI18N.getString("common.label.hosts"), systemNames.get(0)));
                    } else if (sysSize > 1) {
                        m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystems.status.message",
                                TPDI18N.getString("common.label.hosts"), TPDStringUtil.getCSVString(systemNames)));
                    }
                }
            }
        } else if (("host.export").equals(event.getActionCommand())) {
            // The lead selected row supplies the parent UID (null when nothing is selected), and
            // all selected objects go to the export dialog.
            object = (TPDBaseObject) table.getSelectedRowObject();
            List<Object> objects = table.getSelectedRowObjects();
            SmHostVVExportDialog exportVV = new SmHostVVExportDialog(m_gui, true, object == null ? null
                    : object.getParentUID(), objects);
            exportVV.showDialog();
        }
    }

    @Override
    public void initialLoadCompleted(String arrayUID) {
        // The recompute is posted to the Swing event dispatch thread rather than run on the thread
        // that delivers the load callback.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setActionsEnabled();
            }
        });
    }

    @Override
    public void linkEstablished(String sysName) {
        // Gaining or losing a link can change permission answers, so the actions are recomputed
        // directly on the calling thread.
        setActionsEnabled();
    }

    @Override
    public void linkLost(String sysName) {
        setActionsEnabled();
    }

    @Override
    public String getToolBarName() {
        // Same toolbar key that initComponents used to register this panel's actions with the
        // manager.
        return "action.tb.hosts";
    }

}
