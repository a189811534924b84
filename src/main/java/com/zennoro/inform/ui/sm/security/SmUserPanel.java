/*
 * Shows array users in a table and drives the create, edit and remove user actions on them. The
 * constructor declares which object types concern the panel, binds the "action.user" actions and
 * builds the table. Selection changes, reloads and load completion all end in
 * setConditionalActions, which applies the shared privilege rules and then narrows edit and remove
 * for the selected rows. getUsers supplies the rows, limited to the filter array when one is set,
 * and loadData, nodeAdded and nodeRemoved swap in a fresh data model. dispose removes the
 * listeners that initComponents registers.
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
import com.zennoro.inform.data.user.TPDUserConnection;
import com.zennoro.inform.ui.sm.security.user.SmCreateUserSummaryPage;
import com.zennoro.inform.ui.sm.security.user.SmCreateUserWizardResultProducer;
import com.zennoro.inform.ui.sm.security.user.SmEditAuthenticationWizardPage;
import com.zennoro.inform.ui.sm.security.user.SmEditAuthorizationWizardPage;
import com.zennoro.inform.ui.sm.security.user.SmEditUserSummaryPage;
import com.zennoro.inform.ui.sm.security.user.SmEditUserWizardResultProducer;
import com.zennoro.inform.ui.sm.security.user.SmUserAuthenticatedWizardPage;
import com.zennoro.inform.ui.sm.security.user.SmUserAuthorizationWizardPage;
import com.zennoro.inform.ui.sm.security.user.SmUserConfigWizard;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeEvent;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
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

public class SmUserPanel extends SmBasePanel implements TPDLoadListener {

	private static Logger m_logger = Logger.getLogger(SmUserPanel.class);

	/** Table for displaying User */
	private TPDTable m_userTable = null;

	/** An instance of the User Manager */
	private TPDUserManagerIfc m_userManager = null;
	/**
	 * Used by loadData to check that the filter object still resolves to a storage array.
	 */
	private TPDArrayManagerIfc m_arrayManager = null;
	/**
	 * Built on the first details request, then reused with only its filter object changed.
	 */
	private SmUserDetailsPanel m_detailsPanel = null;

	public SmUserPanel(SmManagerPanel manager) {
		super(manager);

		// Lists the object types whose updates concern this panel, kept in the base class field.
		m_updateClasses = new Class[] {TPDStorageArray.class, TPDArrayUser.class, TPDDomain.class, };
		// Must run before initComponents, because the table is given m_actions while it is built.
		setActionsByGroupIDAndListener("action.user", this);
		initComponents();
		// set initial toolbar button enablements
		setConditionalActions();
	}

	private void initComponents() {
		setLayout(new BorderLayout());

		m_userManager = m_gui.getUserManager();
		m_arrayManager = m_gui.getArrayManager();
		// Both this registration and the load listener are removed again in dispose.
		m_userManager.addComponentListener(this);

		// Create the user table
		m_userTable = new TPDTable(new TPDTableModel(new SmUserDataModel(this.getUsers())));
		// Rows sort by column 0 first, then by column 2 for equal values.
		m_userTable.setInitialSortColumns(new int[] { 0, 2 });
		m_userTable.addAction(m_actions);

		// Add List Selection Listener to the Table. It enables or disables
		// Actions corresponding to selection.
		m_userTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				setConditionalActions();
			}

		});

		m_userTable.addTableListener(new TPDTableAdapter() {

			@Override
			public void showDetails(Object selectedObject) {
				TPDBaseObject obj = (TPDBaseObject) selectedObject;
				// The details panel is created once; later requests only refilter it, and each
				// request adds it as a page again.
				if (m_detailsPanel == null) {
					m_detailsPanel = new SmUserDetailsPanel(m_manager, obj);
				} else {
					m_detailsPanel.setFilterObject(obj);
				}
				m_manager.addPage(m_detailsPanel);
			}

		});

		add(new SmTableActionsPanel(m_userTable), BorderLayout.CENTER);

		// Load completion arrives in initialLoadCompleted, which recalculates the actions.
		m_userManager.addLoadListener(this);
		addArrayNameChangedListener();
	}

	@Override
	public String getToolBarName() {
		return "action.tb.security.user";
	}

	/**
	 * Enables and disables the Actions based on selection ListSelection event.
	 */
	@Override
	protected synchronized void setConditionalActions() {

		// Enabling or disabling and setting tool tip for Actions
		SmUtils.setConditionalActions(m_userManager, m_userTable, m_actions, getPanelName(), m_filterObject);

		// After the shared rules, create is only logged, never changed here.
		TPDAction action = getAction("user.create");
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("Create User Action Privilege: " + (action != null ? Boolean.valueOf(action.isEnabled()) : null));
		}

		action = getAction("user.edit");
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("Edit User Action Privilege: " + (action != null ? Boolean.valueOf(action.isEnabled()) : null));
		}
		// Edit stays enabled only for a single selected row that the connected user's highest role
		// allows to change.
		if ((action != null) && action.isEnabled() && action.isEnabled()) {
			// Zero or several selected rows disable edit.
			if ((m_userTable != null) && (m_userTable.getSelectedRowCount() != 1)) {
				if (action != null) {
					action.setEnabled(false);
				}
			} else {
				TPDArrayUser user = (TPDArrayUser) m_userTable.getSelectedRowObject();
				if (user == null) {
					action.setEnabled(false);
				}

				try {
					// The selected user's parent array decides which connection user's role
					// applies.
					TPDStorageArray array = (TPDStorageArray) this.m_gui.getArrayManager().findParent(user);

					// if EDIT_HIGHEST_ROLE then allow changing on current user
					// only

					TPDUserConnection curUser = SmSecurityUtil.getCurrentConnectionUser(array);

					// An edit-highest role may edit only its own row: if the connected user has
					// that role, selecting any other user's row disables edit.
					if (SmSecurityUtil.isEditHighestRoleOf(curUser)) {
						action.setEnabled(user.getName().equals(curUser.getName()));
					}
					// if BROWSE_HIGHEST_ROLE then no change on even on current
					// user
					else if (SmSecurityUtil.isBrowseHighestRoleOf(curUser)) {
						action.setEnabled(false);
					}
				} catch (TPDException te) {
					if (m_logger.isDebugEnabled()) {
						m_logger.debug(te.getMessage());
					}
					action.setEnabled(false);
				}
			}
		}

		action = getAction("user.remove");
		if (m_logger.isDebugEnabled()) {
			m_logger.debug("Remove User Action Privilege: " + (action != null ? Boolean.valueOf(action.isEnabled()) : null));
		}
		// Remove stays enabled for a non-empty selection unless a selected user is the current
		// connection's user on its own array.
		if ((action != null) && action.isEnabled()) {
			if ((m_userTable != null) && (m_userTable.getSelectedRowCount() <= 0)) {
				action.setEnabled(false);
			} else if (m_userTable.getSelectedRowCount() > 0) {
				if (action.isEnabled()) {
					List<Object> objs = m_userTable.getSelectedRowObjects();

					if ((objs == null) || objs.isEmpty()) {
						// An empty object list leaves remove as the shared rules set it.
						return;
					}

					String parentUID = null;
					for (Object obj : objs) {
						if (obj == null) {
							continue;
						}

						parentUID = ((TPDArrayUser) obj).getParentUID();
						// Rows without a parent UID are skipped and cannot disable remove.
						if (parentUID == null) {
							continue;
						}

						try {
							TPDStorageArray array = (TPDStorageArray) m_gui.getArrayManager().getObject(parentUID);

							// The first selected current user disables remove and ends the scan.
							if (m_gui.getTPDApi().isCurrentUser(array.getUID(), ((TPDBaseObject) obj).getName())) {
								action.setEnabled(false);
								break;
							}
						} catch (NullPointerException ne) {
							if (m_logger.isDebugEnabled()) {
								m_logger.debug("Either User or Array is NULL");
								m_logger.debug(ne.getMessage());
							}
						}
					}
				}
			}
		}
	}

	public void setFilterObject(TPDBaseObject filterObj) {
		super.setFilterObject(filterObj);
		// A null notification makes loadData rebuild the table from the new filter.
		loadData(null);
	}

	/**
	 * Reloads the user table, either for the current filter or when a
	 * notification reports a change.
	 */
	public void loadData(TPDNotification notif) {
		// The table is null after dispose, so a later call does nothing.
		if (m_userTable != null) {
			List<TPDBaseObject> users = getUsers();

			// A direct reload with a filter replaces the model only when the filter resolves to a
			// storage array; without a filter all users are shown.
			if (notif == null) {
				if (m_filterObject != null) {
					TPDStorageArray array = (TPDStorageArray) m_arrayManager.getStorageArray(m_filterObject);
					if (array != null) {
						m_userTable.setDataModel(new SmUserDataModel(users));
					}
				} else {
					m_userTable.setDataModel(new SmUserDataModel(users));
				}
			} else if (SmSecurityUtil.isMyArraysChanged(notif, m_userTable, users)) {
				m_userTable.setDataModel(new SmUserDataModel(users));
			}

			// Runs on every reload, since the rows behind the selection may have changed.
			setConditionalActions();
		}
	}

	public void nodeRemoved(SmTreeEvent e) {
		// The table is rebuilt only while the panel is on screen; nodeAdded follows the same rule.
		if (isShowing() && (m_userTable != null)) {
			m_userTable.setDataModel(new SmUserDataModel(this.getUsers()));
		}
		// The event is disposed whether or not the table was refreshed.
		e.dispose();
	}

	/**
	 * Called when a Node is added on the tree
	 */
	public void nodeAdded(SmTreeEvent e) {
		if (isShowing() && (m_userTable != null)) {
			m_userTable.setDataModel(new SmUserDataModel(this.getUsers()));
		}
	}

	/**
	 * Unloads the data of the user table.
	 */
	public void unloadData() {
		if (m_userTable != null) {
			m_userTable.unloadData();
		}
	}

	/**
	 * Returns all array users without a filter, or only the filter array's users; a TPDException
	 * is reported through the exception handler and null is returned.
	 */
	private List<TPDBaseObject> getUsers() {
		try {
			if (m_filterObject == null) {
				return m_userManager.getArrayUsers();
			} else {
				return m_userManager.getArrayUsers((TPDStorageArray) m_filterObject);
			}
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, "smUserPanel.title");
		}
		return null;
	}

	/**
	 * Returns the first listed user that is the current user on its parent array, or null when
	 * none matches.
	 */
	protected TPDArrayUser findCurrentLoginUser() {
		List<TPDBaseObject> userlist = getUsers();
		TPDArrayUser user = null;

		for (TPDBaseObject baseObj : userlist) {
			user = (TPDArrayUser) baseObj;
			if (m_api.isCurrentUser(user.getParentUID(), user.getName())) {
				return user;
			}
		}
		return null;
	}

	/**
	 * User panel name.
	 */
	@Override
	public String getName() {
		return TPDI18N.getString("common.label.users");
	}

	/**
	 * Every branch works on the current table selection.
	 */
	public void tpdActionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		TPDBaseObject object = null;

		// Get the list of Objects from the Table model.
		List<Object> selectedObjects = m_userTable.getSelectedRowObjects();

		// The create wizard's authentication page gets the systems that allow USER_CREATE plus the
		// arrays of the selected rows, followed by authorization and summary pages.
		if ("user.create".equals(actionCommand)) {
			// Launch the Create User Wizard using
			// the list of systems passed from the available list.
			new SmUserConfigWizard("smUserConfiguration.title", 0, null, new SmWizardPage[] {
					new SmUserAuthenticatedWizardPage(SmSecurityUtil.getAvailableSystemList(null, TPDOperation.USER_CREATE),
							SmSecurityUtil.getStorageArray(selectedObjects)), new SmUserAuthorizationWizardPage(), new SmCreateUserSummaryPage() }, new SmCreateUserWizardResultProducer());
		} else if ("user.edit".equals(actionCommand)) {
			try {
				// Edit works on the first selected row, which setConditionalActions keeps as the
				// only one.
				TPDArrayUser user = (TPDArrayUser) selectedObjects.get(0);
				if ((user != null) || !m_logger.isDebugEnabled()) {
					TPDStorageArray system = (TPDStorageArray) TPDApi.getInstance().getArrayManager().findParent(user);
					// The authentication page receives a one-element list holding the user's
					// parent array.
					List<TPDBaseObject> array = new ArrayList<TPDBaseObject>(1);
					TPDUserConnection currLoginUser = SmSecurityUtil.getCurrentConnectionUser(system);
					array.add(system);
					// only AUTHENTICATED data to be edited
					// if login user is VIEW HIGHEST or EDIT HIGHEST role then only AUTHENTICATED can be modified
					// otherwise roles can be modified for other users.
					// The login user has super privilege here.
					if (!SmSecurityUtil.isCurrentLoginUser(system, user) && SmSecurityUtil.hasSuperPrivilege(currLoginUser) && !SmSecurityUtil.isServiceHighestRoleOf(user))
					{
						// Reached when the user is not the login user, the login user has super
						// privilege and the user lacks the service-highest role; only then are
						// roles editable.
						new SmUserConfigWizard("smUserConfiguration.title", 2, user, new SmWizardPage[] {
								new SmEditAuthenticationWizardPage(array, null), new SmEditAuthorizationWizardPage(user), new SmEditUserSummaryPage() }, new SmEditUserWizardResultProducer());
					} else {
						// Otherwise only the authentication page is offered.
						new SmUserConfigWizard("smUserConfiguration.title", 2, user, new SmWizardPage[] {
								new SmEditAuthenticationWizardPage(array, null) }, new SmEditUserWizardResultProducer());
					}
				} else {
					m_logger.debug("ERROR: Could not get user from selected row");
				}
			} catch (TPDException te) {
				// A failed lookup is only logged at debug level and no wizard opens.
				m_logger.debug("Could not get storage system.");
			}
		} else if ("user.remove".equals(actionCommand)) {

			// Initialize the required lists
			List<TPDArrayUser> arrayUsers = new ArrayList<TPDArrayUser>();
			// Each row of the confirmation table holds a user name and its array's long name.
			List<Object[]> data = new ArrayList<Object[]>();
			// Distinct short array names, used to word the final status message.
			List<String> sysNames = new ArrayList<String>();
			for (Object obj : selectedObjects) {
				try {
					TPDArrayUser user = (TPDArrayUser) obj;
					data.add(new Object[] { user.getName(), m_api.getArrayLongName(user.getParentUID()) });
					arrayUsers.add(user);
					String name = m_api.getArrayName(user.getParentUID());
					if ((name != null) && !sysNames.contains(name)) {
						sysNames.add(name);
					}
				} catch (NullPointerException ne) {
					// A row that raises NullPointerException is logged and the loop goes on with
					// the next row.
					m_logger.error(ne.getMessage());
				}
			}

			// Nothing is removed unless the user confirms the dialog.
			if (TPDRemoveDialog.confirm("smRemoveUserDialog.title", "smRemoveUserDialog.message", new TPDTableModel(data, new Object[] { TPDI18N.getString("common.label.userName"),
					TPDI18N.getString("common.label.system") }), "Removing_Users")) {
				for (TPDArrayUser userObject : arrayUsers) {
					try {
						// Users are removed in selection order; the first failure stops the loop,
						// users removed before it stay removed, and the status names the failing
						// user.
						m_userManager.removeArrayUser(userObject);
					} catch (TPDException te) {
						m_gui.setStatusText(TPDI18N.format("common.failedRemove.status.message", TPDI18N.getString("common.label.user"), userObject.getName(),
								TPDApi.getInstance().getArrayName(userObject.getParentUID())));
						m_exHandler.handleTPDException(m_logger, te, "smRemoveUserDialog.title");
						return;
					}
				}
				// For example, three users on two arrays give the multi-system message, three
				// users on one array the single-system message, and one user the message with that
				// user's name.
				if (arrayUsers.size() > 1) {
					if (sysNames.size() > 1) {
						m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystems.status.message", TPDI18N.getString("common.label.users"), SmUtils.getNameId(sysNames)));
					} else {
						m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystem.status.message", TPDI18N.getString("common.label.users"), SmUtils.getNameId(sysNames)));
					}
				} else {
					m_gui.setStatusText(TPDI18N.format("common.removed.status.message", TPDI18N.getString("common.label.user"), arrayUsers.get(0) == null ? "" : arrayUsers.get(0).getName(), SmUtils
							.getNameId(sysNames)));
				}
			}
		}
	}

	/**
	 * Releases the component specific references to null.
	 */
	public void dispose() {

		// Reverses the registrations from initComponents; the nulled table makes later loadData
		// and unloadData calls do nothing.
		if (m_userManager != null) {
			m_userManager.removeLoadListener(this);
			m_userManager.removeComponentListener(this);
		}
		m_userManager = null;
		m_arrayManager = null;
		if (m_userTable != null) {
			m_userTable.dispose();
		}
		m_userTable = null;
		if (m_detailsPanel != null) {
			m_detailsPanel.dispose();
		}
		m_detailsPanel = null;
		super.dispose();
	}

	/**
	 * Call back method of the load listener. Refreshes the actions once the initial load is completed.
	 */
	public void initialLoadCompleted(String arrayUID) {
		// The recalculation is posted to the Swing event thread, whichever thread reports the
		// load, and every array's completion triggers it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setConditionalActions();
			}
		});
	}

}
