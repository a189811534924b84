/*
 * Shows storage-array domains in a table and offers create, edit and remove actions on them,
 * listing domains from all connected systems when m_filterObject is null, or only from the storage
 * array it holds. getDomains fetches the list from the user manager, and loadData, nodeAdded and
 * nodeRemoved wrap it in a fresh SmDomainDataModel for the table. After a reload or a selection
 * change, setConditionalActions narrows the privilege-based enablement to what the selection
 * allows. initComponents registers this panel with the user manager and the API, and dispose
 * unregisters it and nulls the fields; the null checks on m_domainTable make later reloads do
 * nothing.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.security.domain.SmCreateDomainDialog;
import com.zennoro.inform.ui.sm.security.domain.SmEditDomainDialog;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeEvent;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.dialog.TPDRemoveDialog;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * @see SmBasePanel
 */
public class SmDomainPanel extends SmBasePanel implements TPDLoadListener {
	private final static Logger m_logger = Logger.getLogger(SmDomainPanel.class);
	private TPDTable m_domainTable;
	private TPDUserManagerIfc m_userManager;
	private TPDArrayManagerIfc m_arrayManager;
	private SmDomainDetailsPanel m_detailsPanel = null;
	
	public SmDomainPanel(SmManagerPanel manager) {
		super(manager);
		m_domainTable = null;
		m_userManager = null;
		m_arrayManager = null;
		m_updateClasses = new Class[] { TPDArrayUser.class, TPDDomain.class };
		// Runs before initComponents because initComponents hands m_actions to the table and its
		// selection listener evaluates those actions.
		setActionsByGroupIDAndListener("action.domain", this);
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		// The managers are fetched only here, so every later method relies on initComponents
		// having run in the constructor.
		m_userManager = m_gui.getUserManager();
		m_arrayManager = m_gui.getArrayManager();
		m_userManager.addComponentListener(this);
		m_api.addConnectionListener(this);
		// The table starts from a model built on a null list; real rows arrive only through
		// loadData or the tree events.
		m_domainTable = new TPDTable(new TPDTableModel(new SmDomainDataModel(null)));
		// Initial sort is on columns 0 and then 2.
		m_domainTable.setInitialSortColumns(new int[] { 0, 2 });
		
		// add the actions buttons
		m_domainTable.addAction(m_actions);
		m_domainTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				setConditionalActions();
			}
		});
		// add the listener for when details wanted
		m_domainTable.addTableListener(new TPDTableAdapter() {
			public void showDetails(Object selectedObject) {
				TPDBaseObject obj = (TPDBaseObject) selectedObject;
				// The details panel is created once and reused; later requests only retarget its
				// filter object, but it is passed to addPage on every request.
				if (null == m_detailsPanel) {
					m_detailsPanel = new SmDomainDetailsPanel(m_manager, obj);
				} else {
					m_detailsPanel.setFilterObject(obj);
				}
				m_manager.addPage(m_detailsPanel);
			}
		});
		
		add(new SmTableActionsPanel(m_domainTable), BorderLayout.CENTER);
		// Registers for initialLoadCompleted, which refreshes action states once a system finishes
		// its first load.
		m_userManager.addLoadListener(this);
		addArrayNameChangedListener();
	}

	public String getToolBarName() {
		return "action.tb.security.domain";
	}

	/**
	 * SmUtils first sets each action from privileges, the filter and the selection; the checks
	 * below can only disable actions further, never enable them. Edit needs exactly one selected
	 * row and remove needs at least one; with three rows selected, edit turns off and remove keeps
	 * whatever SmUtils gave it. The debug lines log the state before these selection checks.
	 */
	protected synchronized void setConditionalActions() {
		SmUtils.setConditionalActions(m_userManager, m_domainTable, m_actions, getPanelName(), m_filterObject);

		TPDAction action = getAction("domain.create");
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("Create Domain Action Privilege: " + (action != null ? action.isEnabled() : null));
		}

		action = getAction("domain.edit");
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("Edit Domain Action Privilege: " + (action != null ? action.isEnabled() : null));
		}

		if (action != null && action.isEnabled() && m_domainTable != null
				&& (m_domainTable.getSelectedRowCount() > 1 || m_domainTable.getSelectedRowCount() <= 0)) {
			if (action != null) {
				action.setEnabled(false);
			}
		}

		action = getAction("domain.remove");
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("Remove Domain Action Privilege: " + (action != null ? action.isEnabled() : null));
		}
		if (action != null && action.isEnabled() && m_domainTable != null && m_domainTable.getSelectedRowCount() <= 0) {
			action.setEnabled(false);
		}
	}

	/**
	 * A new filter forces an immediate reload through the null-notification path, which rebuilds
	 * the table without checking which arrays changed.
	 */
	public void setFilterObject(TPDBaseObject filterObj) {
		super.setFilterObject(filterObj);
		loadData(null);
	}

	/**
	 * Fetches the domains before deciding whether to use them, so every call costs a query, even
	 * when the table is left as it is.
	 */
	public void loadData(TPDNotification notif) {
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("Refresh data for system: " + (notif == null ? "NULL" : notif.getArrayUID()) + "Domain table is NULL=" + (m_domainTable == null));
		}
		if (m_domainTable != null) {
			List<TPDBaseObject> domains = getDomains();
			// Logs only when the row count differs from the fetched size, or the fetch failed, and
			// debug is on.
			if ((domains == null || m_domainTable.getRowCount() != domains.size()) && m_logger.isDebugEnabled()) {
				m_logger.debug("Domain table: Number of rows: " + m_domainTable.getRowCount());
				m_logger.debug("Newly loaded Domains size: " + (domains == null ? "NULL" : domains.size()));
			}
			
			if( null == notif) {
				// With a filter set, the table is rebuilt only if the array manager resolves the
				// filter to a storage array; otherwise the old rows stay.
				if (m_filterObject != null) {
					TPDStorageArray array = (TPDStorageArray) m_arrayManager.getStorageArray(m_filterObject);
					if (m_logger.isDebugEnabled()) {
						m_logger.debug("Storage Array from filter: " + (array == null ? "NULL" : array.getName() + "(" + array.getSerialNumber() + ")"));
					}
					if (array != null) {
						m_domainTable.setDataModel(new SmDomainDataModel(domains));
					}
				} else {
					if (m_logger.isDebugEnabled()) {
						m_logger.debug("Filter is NULL. Updating table. Rows: " + (domains == null ? "NULL" : domains.size()));
					}
					m_domainTable.setDataModel(new SmDomainDataModel(domains));
				}								
			} else 	if( SmSecurityUtil.isMyArraysChanged(notif, m_domainTable, domains)) {
				if (m_logger.isDebugEnabled()) {
					m_logger.debug("The changed includes monitoring array: " + (notif == null ? "NULL" : notif.getArrayUID()) + " Domain size: "
						+ (domains == null ? "NULL" : domains.size()));
				}
				m_domainTable.setDataModel(new SmDomainDataModel(domains));
			}
			// Action states are recomputed in every branch, including when the table was not
			// rebuilt.
			setConditionalActions();
		}
	}

	/**
	 * Tree changes rebuild the table only while the panel is on screen; a hidden panel picks up
	 * changes on its next loadData.
	 */
	public void nodeRemoved(SmTreeEvent e) {
		// update the table if we are showing
		if (isShowing() && m_domainTable != null) {
			m_domainTable.setDataModel(new SmDomainDataModel(getDomains()));

		}
	}

	public void nodeAdded(SmTreeEvent e) {
		if (isShowing() && m_domainTable != null) {
			m_domainTable.setDataModel(new SmDomainDataModel(getDomains()));

		}
	}

	public void unloadData() {
		if (m_domainTable != null) {
			m_domainTable.unloadData();
		}
	}

	/**
	 * With no filter it asks for the domains of all connected systems; otherwise it casts the
	 * filter to TPDStorageArray and asks for that array's domains. On TPDException the exception
	 * handler reports it under the "smUserPanel.title" key and null is returned, which callers
	 * pass straight to SmDomainDataModel.
	 */
	private List<TPDBaseObject> getDomains() {
		try {
			if (m_filterObject == null) {
				if (m_logger.isDebugEnabled()) {
					m_logger.debug("Starts getting domains from all connected systems");
				}
				return m_userManager.getAllDomains();
			} 
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("Starts getting domains from system " + (m_filterObject == null ? null : m_filterObject.getName()));
			}
			return m_userManager.getDomains((TPDStorageArray) m_filterObject);
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, "smUserPanel.title");
		}
		return null;
	}

	public String getName() {
		return TPDI18N.getString("common.label.domains");
	}

	public void tpdActionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		TPDDomain domain = null;
		ArrayList<TPDDomain> domains = null;
		TPDBaseObject object = null;
		List<Object[]> data = null;

		/* Retreive selected object */
		List<Object> selectedObjects = m_domainTable.getSelectedRowObjects();

		if ("domain.create".equals(actionCommand)) {
			// The dialog is offered only systems that allow DOMAIN_CREATE, with a preselected
			// array derived from the current selection.
			SmCreateDomainDialog domainDialog = new SmCreateDomainDialog(null, "smDomainConfigurationDialog.title", true, SmSecurityUtil.getAvailableSystemList(
					null, TPDOperation.DOMAIN_CREATE), SmSecurityUtil.getStorageArray(selectedObjects));
			domainDialog.showDialog();
		} else if ("domain.edit".equals(actionCommand)) {
			if (null == selectedObjects || selectedObjects.isEmpty())
				return;

			// selected object has been verified
			TPDDomain selectedDomain = (TPDDomain) selectedObjects.get(0);
			SmEditDomainDialog domainDialog = new SmEditDomainDialog(null, TPDI18N.format("smDomainEditDialog.title", selectedDomain.getName()), true, selectedDomain, false);
			domainDialog.showDialog();
		} else if ("domain.remove".equals(actionCommand)) {
			// Builds one confirmation row per domain (name and long array name) and a list of
			// distinct short system names for the status message.
			domains = new ArrayList<TPDDomain>();
			data = new ArrayList<Object[]>();

			List<String> sysNames = new ArrayList<String>();
			String name ;
			for (Object obj : selectedObjects) {
				domain = (TPDDomain) obj;
				data.add(new Object[] { domain.getName(),
						m_api.getArrayLongName(domain.getParentUID()) });
				domains.add(domain);
				name = m_api.getArrayName(domain.getParentUID());
				// Deduplicates by name: two domains on the same array add that array's name once,
				// so sysNames has size 1.
				if (!sysNames.contains(name)) {
					sysNames.add(name);
				}
			}
			
			if (TPDRemoveDialog.confirm("smRemoveDomainDialog.title", "smRemoveDomainDialog.message",
					new TPDTableModel(data, (new Object[] { TPDI18N.getString("common.label.domainName"), TPDI18N.getString("common.label.system") })), "Removing_Domains")) {
			
				// Removes the domains one at a time; the first failure sets a status message,
				// reports the error and returns, so domains removed before it stay removed, later
				// ones are not attempted and no success message is shown.
				for (TPDDomain domainObject : domains) {
					try {
						m_userManager.removeDomain(domainObject);
					} catch (TPDException te) {
						m_gui.setStatusText(TPDI18N.format("common.failedRemove.status.message", TPDI18N.getString("common.label.domain"), domainObject.getName(), TPDApi.getInstance().getArrayName(domainObject.getUID())));
						m_exHandler.handleTPDException(m_logger, te, "smRemoveDomainDialog.title");
						return;
					}
				}	
				
				// Picks the status message by count. Two domains on arrays A and B give the
				// multi-system message; two on A alone give the single-system one; one domain gets
				// a message naming it.
				if (domains.size() > 1) {
					if(sysNames.size() > 1) {
						m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystems.status.message", TPDI18N.getString("common.label.domains"), SmUtils.getNameId(sysNames)));
					}else {
						m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystem.status.message", TPDI18N.getString("common.label.domains"), SmUtils.getNameId(sysNames)));
					}
					
				} else {
					m_gui.setStatusText(TPDI18N.format("common.removed.status.message", TPDI18N.getString("common.label.domain"), domains.get(0) == null ? "" : domains.get(0).getName(), SmUtils.getNameId(sysNames)));
				}

				
			}
			
		}
	}

	public void handleFocus(boolean focusReceived, boolean forceUnloadedData) {
		// Create is enabled whenever at least one system allows DOMAIN_CREATE, and this is
		// recomputed on every focus change before the superclass handles focus.
		TPDAction action = getAction("domain.create");

		if (action != null) {
			if (SmSecurityUtil.getAvailableSystemList(null, TPDOperation.DOMAIN_CREATE).isEmpty()) {
				action.setEnabled(false);
			} else {
				action.setEnabled(true);
			}
		}
		super.handleFocus(focusReceived, forceUnloadedData);
	}

	/**
	 * Final clean up.
	 */
	public void dispose() {
		super.dispose();
		// Listeners are removed before the managers are nulled, because after that there is no
		// reference left to unregister from.
		if (m_userManager != null) {
			m_userManager.removeLoadListener(this);
			m_userManager.removeComponentListener(this);
		}
		m_userManager = null;
		m_arrayManager = null;
		if (m_domainTable != null) {
			m_domainTable.dispose();
		}
		m_domainTable = null;
		if (m_detailsPanel != null) {
			m_detailsPanel.dispose();
		}
		m_detailsPanel = null;
		// The connection listener is removed through TPDApi.getInstance(), not m_api, which was
		// used to add it.
		TPDApi.getInstance().removeConnectionListener(this);
	}

	public void initialLoadCompleted(final String arrayUID) {
		// The load callback may arrive off the Swing event thread, so the refresh is queued with
		// invokeLater; arrayUID is not consulted, so every completed load triggers the same
		// refresh.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setConditionalActions();
			}
		});
	}

}
