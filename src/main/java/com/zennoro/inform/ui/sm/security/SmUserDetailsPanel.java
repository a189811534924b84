/*
 * Shows one selected array user as a box of name/value pairs and offers create, edit and remove
 * actions for users. The filter object holds that user. setFilterObject, loadData and the
 * listeners registered in initComponents feed into getUserData, which refreshes the box, and
 * setConditionalActions, which re-enables the actions. getUserData swaps the filter for the user
 * manager's current copy with the same UID, so later steps see fresh data. tpdActionPerformed
 * opens configuration wizards, or a confirm dialog that then calls the user manager to remove.
 * dispose unregisters the listeners.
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
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.dialog.TPDRemoveDialog;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * User Details Panel
 * 
 */
public class SmUserDetailsPanel extends SmBasePanel implements TPDLoadListener {

	/**
	 * Log4J Instance
	 */
	private static Logger m_logger = Logger
			.getLogger(SmUserDetailsPanel.class);

	/**
	 * Details of the user
	 */
	private TPDInfoBoxPanel m_detailsPanel = null;

	/**
	 * The TPDArrayManager of all arrays, tests etc
	 */
	private TPDArrayManagerIfc m_arrayManager = null;

	/**
	 * The user manager
	 */
	private TPDUserManagerIfc m_userManager = null;

	/**
	 * @param manager
	 *            the manager panel owning this panel
	 * @param initialObject
	 *            the initially shown user
	 */
	public SmUserDetailsPanel(SmManagerPanel manager,
			TPDBaseObject initialObject) {
		super(manager, initialObject);

		m_updateClasses = new Class[] { TPDArrayUser.class, TPDDomain.class };

		setActionsByGroupIDAndListener("action.user", this); //$NON-NLS-1$

		// initComponents ends by calling setConditionalActions, which looks actions up with
		// getAction, so the action group must be registered first.
		initComponents();

	}

	/**
	 * Create all the Swing Components and add them all to this panel
	 */
	protected void initComponents() {
		setLayout(new BorderLayout());
		// Both managers must be assigned before getUserData runs a few lines below, since it reads
		// them.
		m_userManager = m_gui.getUserManager();
		m_arrayManager = m_gui.getArrayManager();
        m_userManager.addComponentListener(this);
		m_api.addConnectionListener(this);
		// The box is first filled from the initial filter object; a filter that is not an array
		// user gives an empty box.
		m_detailsPanel = new TPDInfoBoxPanel(getUserData(), "common.label.general"); //$TPD-I18N$
		TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(m_detailsPanel);
		add(new TPDScrollPane(panel), BorderLayout.CENTER);
		m_userManager.addLoadListener(this);
		addArrayNameChangedListener();

		setConditionalActions();
	}

	/**
	 * Set the filter object for this panel. In this case, the filter object is
	 * a TPDObject. If the user manager contains a more up to date version of
	 * that object, we update the filter object.
	 * 
	 * @param filterObject
	 *            the new filter. Must be an instance of TPDArrayUser
	 */
	@Override
	public void setFilterObject(TPDBaseObject filterObject) {
		super.setFilterObject(filterObject);

		// The box is refreshed only when the user's storage array can be found; otherwise it keeps
		// its previous content. A NullPointerException during the lookup is logged, and action
		// state is still updated afterwards.
		if (filterObject != null) {

			try {

				TPDStorageArray array = (TPDStorageArray) m_arrayManager
						.getStorageArray(filterObject);

				if (array != null) {
					m_detailsPanel.updateData(getUserData());
				}
			} catch (NullPointerException ne) {
				m_logger.error(ne.getMessage());
			}
		}
		setConditionalActions();
	}

	/**
	 * display user details.
	 * 
	 * @return a list of name value pairs
	 */
	private List<TPDNameValuePair> getUserData() {
		// Returns an empty list when the filter is not an array user. Otherwise the rows are
		// system name, serial number, user name, domain/privilege lines and default domain; a
		// missing system shows TPDI18N.INVALID.
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		if (m_filterObject instanceof TPDArrayUser) {

			TPDUserManagerIfc userManager = m_gui.getUserManager();

			TPDArrayUser user = (TPDArrayUser) m_filterObject;

			TPDArrayUser realUser = (TPDArrayUser) m_userManager
					.getObject(user.getUID());

			// Replacing m_filterObject here means every later caller sees the user manager's
			// current copy; the old object is kept if the manager no longer has that UID.
			if (realUser != null) {
				m_filterObject = realUser;
				user = realUser;
			}

			try {

				TPDStorageArray system = (TPDStorageArray) m_arrayManager
						.findParent(user);

				// System name and serial number
				nvps.add(new TPDNameValuePair("system.label.name", //$TPD-I18N$
						system == null ? TPDI18N.INVALID : system.getName()));

				nvps.add(new TPDNameValuePair("system.label.serialNumber", //$TPD-I18N$
						system == null ? TPDI18N.INVALID : system
								.getSerialNumber()));

				nvps.add(new TPDNameValuePair("common.label.userName", //$TPD-I18N$
						user == null ? TPDI18N.INVALID : user.getName()));

				List<TPDBaseObject> domainPrivs = user.getDomainPriv();
				List<String> domains = new ArrayList<String>();
				String defaultDomain = null;

				if (domainPrivs != null) {
					List<String[]> domainObject = SmSecurityUtil
							.getDomainPrivilegeList(system, domainPrivs);

					if (domainObject != null && !domainObject.isEmpty()) {
						for (String[] sObj : domainObject) {
							domains.add(TPDI18N.format("formatter.detailPair", //$TPD-I18N$
									new Object[] { sObj[0], sObj[1] }));
							// An entry counts as the default domain when its third string equals
							// the localized yes text. If several entries match, the last one wins;
							// if none does, INVALID is shown.
							if (sObj[2].equals(TPDI18N
									.getString("common.data.yes"))) { //$TPD-I18N$
								defaultDomain = sObj[0];
							}
						}
					}
				}

				nvps.add(new TPDNameValuePair(
						TPDI18N.format("formatter.detailPair", //$TPD-I18N$
								new Object[] {
										TPDI18N.getString("common.label.domain"), //$TPD-I18N$
										TPDI18N.getString("common.label.privilege") }), //$TPD-I18N$
						domains, TPDColumnType.MULTI_LINE_TOP, false));

				nvps.add(new TPDNameValuePair(

				TPDI18N.format("formatter.spacedPair", //$TPD-I18N$
						new Object[] { TPDI18N.getString("common.label.default"), //$TPD-I18N$
								TPDI18N.getString("common.label.domain") }), //$TPD-I18N$
						defaultDomain == null ? TPDI18N.INVALID : defaultDomain,
						TPDColumnType.TEXT, false));

			} catch (TPDException e) {
				// A TPDException goes to the exception handler, and the rows collected so far are
				// still returned.
				m_exHandler.handleTPDException(m_logger, e);
			}
		}
		return nvps;
	}

	/**
	 * Set the Enabled state of all actions in this panel
	 */
	private void setActionsEnabled(boolean enabled, TPDStorageArray array) {
		TPDAction action = getAction("user.create"); //$TPD-I18N$
		// With no array, create is not forced off; its state is left to the action's own
		// checkOperationAllowed, while edit and remove follow the flag.
		if (array == null) {
			action.checkOperationAllowed();
		} else {
			action.setEnabled(enabled);
		}

		action = getAction("user.edit"); //$TPD-I18N$
		action.setEnabled(enabled);

		action = getAction("user.remove"); //$TPD-I18N$
		action.setEnabled(enabled);
	}

	private void setSpecificActionsEnabled(boolean enabled) {
		TPDAction action = getAction("domain.edit"); //$TPD-I18N$
		action.setEnabled(enabled);

		action = getAction("domain.remove"); //$TPD-I18N$
		action.setEnabled(enabled);
	}

	@Override
	public String getToolBarName() {
		return "action.tb.security.user"; //$TPD-I18N$
	}

	/**
	 * Set some actions enabled or disabled as appropriate. Called from a number
	 * of methods within this class.
	 * 
	 * 
	 */
	@Override
	protected synchronized void setConditionalActions() {
		// Each check below stops at the first failure and disables the user actions: no filter, no
		// resolvable array, an array without UID, or a user the user manager no longer holds.
		if (m_filterObject == null) {
			setActionsEnabled(false, null);
			return;
		}

		TPDArrayUser user = (TPDArrayUser) m_filterObject;

		TPDStorageArray array = null;

		try {
            array = (TPDStorageArray) m_gui.getArrayManager().getStorageArray(
                    user);
		} catch(NullPointerException ne) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(ne.getMessage());
			}
			setActionsEnabled(false, null);
			return;
		}

		if (array == null || array.getUID() == null) {
			setActionsEnabled(false, array);
			return;
		}

		TPDArrayUser realUser = (TPDArrayUser) m_userManager.getObject(user
				.getUID());

		if (realUser == null) {
			setActionsEnabled(false, array);
			return;
		}

		// SmUtils sets the baseline state. The checks below only narrow it, since each runs only
		// while its action is already enabled.
		SmUtils.setConditionalActions(m_userManager, user, m_actions,
                getPanelName());

		TPDAction action = getAction("user.edit"); //$TPD-I18N$
		if (action != null && action.isEnabled()) {

			TPDUserConnection curUser = SmSecurityUtil
					.getCurrentConnectionUser(array);

			// A connected user whose highest role is edit may edit only their own account; one
			// whose highest role is browse may edit no user.
			if (SmSecurityUtil.isEditHighestRoleOf(curUser)) {
				action.setEnabled(user.equals(curUser));
			} else if (SmSecurityUtil.isBrowseHighestRoleOf(curUser)) {
				action.setEnabled(false);
			}
		}

		action = getAction("user.remove"); //$TPD-I18N$
		if (action != null && action.isEnabled()) {
			// The array's current login user cannot remove their own account.
			if (m_gui.getTPDApi().isCurrentUser(array.getUID(), user.getName())) {
				action.setEnabled(false);
			}
		}

	}

	@Override
	public String getPanelBaseName() {
		// Empty without a filter; otherwise the title separator followed by the user label and
		// name joined by the detailPair formatter. The cast expects the filter to be a
		// TPDArrayUser.
		return m_filterObject == null ? "" : TPDI18N //$TPD-I18N$
				.getString("common.title.separator") //$TPD-I18N$
				+ TPDI18N.format("formatter.detailPair", //$TPD-I18N$
						TPDI18N.getString("common.label.user"), //$TPD-I18N$
						((TPDArrayUser) m_filterObject).getName()); //$TPD-I18N$
	}

	@Override
	public synchronized void loadData(TPDNotification notif) {
		// A null notification always forces a refresh; otherwise the panel refreshes only when
		// SmSecurityUtil reports a change to the filter user's arrays.
		if (m_filterObject != null) {
			if (notif != null) {
				if (SmSecurityUtil.isMyArraysChanged(notif, m_filterObject)) {
					setFilterObject(m_filterObject);
				}
			} else {
				setFilterObject(m_filterObject);
			}
		}

		// A user remembered while disconnected is looked up again by UID and becomes the filter,
		// which may be null if the manager no longer has it.
		if (m_disconnectedFilterObject != null) {
			setFilterObject(m_userManager.getObject(m_disconnectedFilterObject
					.getUID()));
		}

		// The frame re-checks isDataAvailable after any of the changes above.
		m_manager.getIFrame().checkDataAvailable(this);
	}

	@Override
	public boolean isDataAvailable() {
		TPDBaseObject array = null;
		TPDBaseObject user = null;
		// Data counts as available only when the user manager still has the user and the array
		// manager has its parent array.
		if (m_filterObject instanceof TPDArrayUser) {
			user = m_userManager.getObject(m_filterObject
					.getUID());
            if (user !=null) {
                array = m_arrayManager.getObject(user.getParentUID());
            }
            return array !=null && user!=null;
		}
		return false;
	}

	@Override
	public void unloadData() {
		super.unloadData();
	}

	/**
	 * Handle one of the buttons being pressed on the toolbar or actions menu
	 */
	@Override
	public void tpdActionPerformed(ActionEvent e) {
		TPDStorageArray system = null;

		// Every action works on the filter user alone, so nothing is done without one.
		if (m_filterObject == null) {
			m_logger.debug("ERROR: Filter object is NULL");
			return;
		}

		String actionCommand = e.getActionCommand();
		// selectedObjects always holds exactly the filter object, so get(0) and the remove loop
		// each see that one user.
		List<Object> selectedObjects = new ArrayList<Object>(1);
		selectedObjects.add(m_filterObject);
		// Create runs a three-page wizard: system and authentication, then domain and role, then a
		// summary. The first page lists the systems allowed for USER_CREATE and is given the
		// selected user's array.
		if ("user.create".equals(actionCommand)) { //$TPD-I18N$ 

			// --------------------------------------------------
			// 1. Select a system and authentication.
			// 2. Select a domain and role
			// 3. Show summary and confirm

			new SmUserConfigWizard("smUserConfiguration.title", //$TPD-I18N$
					0,
					null,
					new SmWizardPage[] {
							new SmUserAuthenticatedWizardPage(SmSecurityUtil
									.getAvailableSystemList(null,
											TPDOperation.USER_CREATE),
                                    SmSecurityUtil
                                            .getStorageArray(selectedObjects)), new SmUserAuthorizationWizardPage(),
							new SmCreateUserSummaryPage() },
					new SmCreateUserWizardResultProducer());

		} else if ("user.edit".equals(actionCommand)) { //$TPD-I18N$

			TPDArrayUser user;

			try {

				user = (TPDArrayUser) selectedObjects.get(0);

				if (user != null || !m_logger.isDebugEnabled()) {

					system = (TPDStorageArray) TPDApi.getInstance()
							.getArrayManager().findParent(user);

					List<TPDBaseObject> array = new ArrayList<TPDBaseObject>(1);

					TPDUserConnection currLoginUser = SmSecurityUtil
							.getCurrentConnectionUser(system);

					array.add(system);

					// The full wizard with authorization and summary pages opens only when the
					// user being edited is not the one logged in and the login user has super
					// privilege; otherwise only the authentication page is offered.
					if (!SmSecurityUtil.isCurrentLoginUser(system, user)
							&& SmSecurityUtil.hasSuperPrivilege(currLoginUser)) {

						new SmUserConfigWizard(
								"smUserConfiguration.title", //$TPD-I18N$
								2,
								user,
								new SmWizardPage[] {
										new SmEditAuthenticationWizardPage(
												array, null),
										new SmEditAuthorizationWizardPage(user),
										new SmEditUserSummaryPage() },
								new SmEditUserWizardResultProducer());

					} else {

						new SmUserConfigWizard(
								"smUserConfiguration.title", //$TPD-I18N$
								2,
								user,
								new SmWizardPage[] { new SmEditAuthenticationWizardPage(
										array, null) },
								new SmEditUserWizardResultProducer());
					}

				} else {
					m_logger.debug("ERROR: Could not get user from selected row");
					return;
				}
			} catch (TPDException te) {
				// A failed parent lookup opens no wizard and is logged only at debug level.
				m_logger.debug("Could not get storage system.");
				return;
			}
		} else if ("user.remove".equals(actionCommand)) { //$TPD-I18N$

			TPDArrayUser userObject;

			List<TPDArrayUser> arrayUsers = new ArrayList<TPDArrayUser>();
			List<Object[]> data = new ArrayList<Object[]>();

			for (Object obj : selectedObjects) {

				userObject = (TPDArrayUser) obj;

				data.add(new Object[] { userObject.getName(),
						m_api.getArrayLongName(userObject.getParentUID()) });
				arrayUsers.add(userObject);
			}

			// Removal happens only after the dialog, which lists each user name with its system's
			// long name, is confirmed.
			if (TPDRemoveDialog.confirm("smRemoveUserDialog.title", //$TPD-I18N$ 
					"smRemoveUserDialog.message", //$TPD-I18N$ 
					new TPDTableModel(data, new Object[] {
							TPDI18N.getString("common.label.userName"), //$TPD-I18N$
							TPDI18N.getString("common.label.system") }))) { //$TPD-I18N$

				for (TPDArrayUser userX : arrayUsers) {
					// Each user is removed in its own try, so a failure sets a failure status and
					// reports the error for that user without stopping the rest.
					try {
						m_userManager.removeArrayUser(userX);
						m_gui.setStatusText(TPDI18N.format(
								"common.removed.status.message", //$TPD-I18N$ 
								TPDI18N.getString("common.label.user"), userX //$TPD-I18N$ 
										.getName(), TPDApi.getInstance()
										.getArrayName(userX.getUID())));
						if (m_logger.isDebugEnabled()) {
							m_logger.debug("Successfull removed user: "
									+ userX.getName());
						}

					} catch (TPDException te) {
						m_gui.setStatusText(TPDI18N.format(
								"user.removeFail.message", userX.getName())); //$TPD-I18N$
						m_exHandler.handleTPDException(m_logger, te,
                                "smRemoveUserDialog.title");

					}
				}
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (m_detailsPanel != null) {
			m_detailsPanel.dispose();
		}

		m_detailsPanel = null;

		// Listeners are removed before the field is cleared, since the removal calls need the
		// manager; the connection listener is removed through TPDApi.getInstance rather than
		// m_api.
		if (m_userManager != null) {
			m_userManager.removeLoadListener(this);
			m_userManager.removeComponentListener(this);
		}

		m_userManager = null;

		m_arrayManager = null;

        TPDApi.getInstance().removeConnectionListener(this);

	}

	@Override
	public void initialLoadCompleted(String arrayUID) {
		// Once a manager finishes its first load for an array, actions are re-evaluated, because
		// array and user lookups may now succeed.
		setConditionalActions();
		
	}
}
