/*
 * Wizard page where an administrator builds a user's privilege table by picking a system (storage
 * array), a domain and a role, then adding or removing rows. renderingPage reads the wizard's
 * "mode" and rebuilds the system combo only when the system list from earlier pages has changed,
 * then fills the domain combo through updateDomainList and the role combo through
 * createPrivilegeList. Every combo and both buttons report to actionPerformed. Picking a system
 * first runs validateUser, which can lock the page, then refreshes domains. Picking a domain
 * rebuilds roles, and the add button is then revalidated. addDomain, removeDomain, updateTableData
 * and getData each return the list of table rows.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDDomainPriv;
import com.zennoro.inform.data.user.TPDUserConnection;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.security.SmSecurityObjectIfc;
import com.zennoro.inform.ui.sm.security.SmSecurityUtil;
import com.zennoro.inform.ui.sm.security.SmUserPrivilegeObject;
import com.zennoro.inform.ui.sm.swingx.list.SmDomainListRenderer;
import com.zennoro.inform.ui.sm.swingx.list.SmSystemNameListRenderer;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.button.TPDButton;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.ui.swingx.table.TPDComparator;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Class SmAuthorizationWizardPage provides the admin console users interface to
 * display authorization wizard's page.
 */
public class SmAuthorizationWizardPage extends SmSecurityWizardPage implements ActionListener {
	private static Logger m_logger = Logger.getLogger(SmAuthorizationWizardPage.class);

	// components
	protected JLabel m_arrayLabel; // array label

	protected JLabel m_domainLabel; // domain label

	protected JLabel m_privLabel; // privilege label

	protected TPDComboBox m_arrayCombo; // array combo box for manage system page

	protected TPDComboBox m_domainCombo; // domain combo box

	protected TPDComboBox m_privCombo; // privilege (role) combo box

	protected JButton m_addButton; // add button

	protected JButton m_removeButton; // remove button

	/**
	 * The system list the combos were last built from. isSystemChanged compares it with m_arrays
	 * so that renderingPage rebuilds only when the earlier selection differs. dispose clears it.
	 */
	private TPDStorageArray[] m_SavedArrays = null;

	/**
	 * Constructs an instance of SmAuthorizationWizardPage that initialize all variables.
	 */
	public SmAuthorizationWizardPage() {
		super();
		// The pseudo-domain from getDomainAll(null) is shared by both updateDomainList overloads,
		// which put it first in the domain combo.
		domainAll = SmSecurityWizardPage.getDomainAll(null);
	}

	/**
	 * The action commands set here are the strings that actionPerformed matches on. The remove
	 * button starts disabled because no table row is selected yet.
	 */
	protected void initComponents() {
		m_addButton = new TPDButton("common.button.add");
		m_addButton.setActionCommand("button.add");
		m_addButton.addActionListener(this);

		m_removeButton = new TPDButton("common.button.remove");
		m_removeButton.setActionCommand("button.remove");
		m_removeButton.addActionListener(this);
		m_removeButton.setEnabled(false);

		initArrayComboBox();
		initDomainComboBox();
		initPrivilegeComboBox();
	}

	/**
	 * Returns the table's own object list after addData has run for the chosen combination. The
	 * String item in the system combo is the "all" entry added by renderingPage. When it is
	 * chosen, addData runs once for every real array in the combo. Each call is told whether
	 * isDomainExisted reports the domain and role as absent on that array.
	 */
	protected List<TPDBaseObject> addDomain() {
		List<TPDBaseObject> data = getTableObjects();
		Object obj = m_arrayCombo.getSelectedItem();
		TPDDomain domain = (TPDDomain) m_domainCombo.getSelectedItem();
		TPDUserRole role = (TPDUserRole) m_privCombo.getSelectedItem();

		// "-- All --" has been selected for all the system
		if (obj instanceof String) {
			int size = m_arrayCombo.getItemCount();
			for (int i = 0; i < size; i++) {
				Object arrayObj = m_arrayCombo.getItemAt(i);
				if (arrayObj instanceof String) {
					continue;
				}
				TPDStorageArray array = (TPDStorageArray) arrayObj;
				addData(data, array, domain, role, !isDomainExisted(array, domain, role));
			}
		}
		else {
			// only one array has been selected
			TPDStorageArray array = (TPDStorageArray) obj;
			addData(data, array, domain, role, !isDomainExisted(array, domain, role));
		}
		return data;
	}

    /**
     * Removes each selected row from the table list, matching by equals through contains and
     * remove. With no selection the list is returned unchanged.
     */
    protected List<TPDBaseObject> removeDomain()
    {
        List<TPDBaseObject> data = getTableObjects();
        List<Object> objs = m_privilegeTable.getSelectedRowObjects();
        if (objs == null || objs.isEmpty())
            return data;

        for (Object obj : objs) {
            SmSecurityObjectIfc pObj = (SmSecurityObjectIfc) obj;
            if (data.contains(pObj))
                data.remove(pObj);
        }
        return data;

    }

	protected JPanel getButtonPanel() {
		JPanel buttonPanel = new TPDButtonPanel(new JButton[] { m_addButton, m_removeButton }, SwingConstants.HORIZONTAL, false);
		return buttonPanel;
	}

	/**
	 * Reloads m_user by UID before reading its privileges, so the rows reflect the server copy. A
	 * NullPointerException there shows an error and returns an empty list. It names the user only
	 * if getName succeeded before the failure; when m_user itself is null, userName is still null
	 * and the message without a name is used.
	 */
	protected List<TPDBaseObject> getData(TPDStorageArray array) {
		List<TPDBaseObject> baseObjList = new ArrayList<TPDBaseObject>();
		TPDUserManagerIfc userManager = m_gui.getUserManager();
		String userName = null;
		try {
			userName = m_user.getName();
			m_user = (TPDArrayUser) userManager.getObject(m_user.getUID());
		} catch (NullPointerException ne) {
			if (userName != null) {
				TPDMessageDialog dlg = new TPDMessageDialog(SmGUI.getInstance(), "common.error", "user.notExistedUser.message", userName);
				dlg.showErrorDialog();
				m_logger.error("User" + userName + " has been removed or system has been down or disconnected.");
				return baseObjList;
			}
			TPDMessageDialog dlg = new TPDMessageDialog(SmGUI.getInstance(), "common.error", "user.notExisted.message");
			dlg.showErrorDialog();
			m_logger.error("User has been removed or system has been down or disconnected.");
			return baseObjList;
		}

		// A null privilege list returns null, which is distinct from the empty list returned on a
		// lookup failure.
		List<TPDBaseObject> domainPrivs = m_user.getDomainPriv();
		if (domainPrivs == null) {
			return null;
		}
		if (domainPrivs != null) {
			for (TPDBaseObject baseObject : domainPrivs) {
				TPDDomainPriv domainpriv = (TPDDomainPriv) baseObject;
				TPDDomain domain = null;
				// Resolves each privilege's domain on the given array. A null result falls back to
				// the array's all-domains entry. A TPDException yields a placeholder domain whose
				// name comes from "common.data.--", so the row is still shown.
				try {
					domain = userManager.getDomain(array, domainpriv.getDomainID());
					if (domain == null) {
						domain = SmSecurityWizardPage.getDomainAll(array.getUID());
					}
				} catch (TPDException te) {
					domain = new TPDDomain();
					domain.setName(TPDI18N.getString("common.data.--"));
				}
				// A privilege without a role is shown as UNKNOWN rather than being dropped.
				TPDUserRole userRole = domainpriv.getRole();
				if (userRole == null) {
					userRole = TPDUserRole.UNKNOWN;
				}
				// The false flag marks rows loaded from the server. validateRemoveButton checks
				// isAddToDomain on rows like these.
				SmUserPrivilegeObject pObj = new SmUserPrivilegeObject(array, domain, userRole, false);
				baseObjList.add(pObj);
			}
		}
		return baseObjList;
	}

	protected void initArrayComboBox() {
		m_arrayLabel = new JLabel(TPDI18N.getString("common.label.system"));
		m_arrayCombo = new TPDComboBox();
		m_arrayCombo.setName("combo.array");
		m_arrayCombo.setActionCommand("combo.array");
		m_arrayCombo.setRenderer(new SmSystemNameListRenderer());
		m_arrayCombo.addActionListener(this);
	}

	protected void initDomainComboBox() {
		m_domainLabel = new JLabel(TPDI18N.getString("common.label.domain"));
		m_domainCombo = new TPDComboBox();
		m_domainCombo.setActionCommand("combo.domain");
		m_domainCombo.setRenderer(new SmDomainListRenderer());
		m_domainCombo.addActionListener(this);
	}

	/**
	 * The role combo has no handler of its own in actionPerformed. Its events only reach the
	 * add-button revalidation at the end of that method.
	 */
	protected void initPrivilegeComboBox() {
		m_privLabel = new JLabel(TPDI18N.getString("common.label.privilege"));
		m_privCombo = new TPDComboBox();
		m_privCombo.setActionCommand("combo.privilege");
		m_privCombo.addActionListener(this);
	}

	/**
	 * Fills the privilege combo box with the roles available for the given domain.
	 */
	protected void createPrivilegeList(TPDDomain domain) {
		if (m_privCombo == null)
			return;
		if (domain == null || domain.getParentUID() == null) {
			m_privCombo.setSelectedIndex(-1);
			m_privCombo.setEnabled(false);
			return;
		}
		m_privCombo.setEnabled(true);
		// The current role is read before removeAllItems, because clearing the items drops the
		// selection.
		TPDUserRole prevRole = (TPDUserRole) m_privCombo.getSelectedItem();
		if (m_privCombo != null)
			m_privCombo.removeAllItems();
		TPDUserRole[] roles = TPDUserRole.values();
		// sort by descending state value
		Arrays.sort(roles, new Comparator<TPDUserRole>() {
			public int compare(TPDUserRole r1, TPDUserRole r2) {
				if (r1 == null || r2 == null) {
					return 0;
				}
				if (r1.getStateValue() == r2.getStateValue()) {
					return 0;
				}
				else if (r1.getStateValue() < r2.getStateValue()) {
					return 1;
				}
				return -1;
			}
		});
		TPDUserRole selecedRole = null;
		if (roles != null) {
			for (int i = 0; i < roles.length; i++) {
				if (roles[i] == TPDUserRole.UNKNOWN || roles[i] == TPDUserRole.MGMT_ADMIN || roles[i] == TPDUserRole.MGMT_GUEST
						|| (domain != null && domain.getID() != -2 && (roles[i] == TPDUserRole.INSERV_SUPER || roles[i] == TPDUserRole.INSERV_SERVICE))) {
					continue;
				}
				if (prevRole != null && prevRole == roles[i]) {
					selecedRole = roles[i];
				}
				m_privCombo.addItem(roles[i]);
			}
		}
		// With two or more roles, the previous choice is restored or the selection is cleared to
		// force a pick. With one or fewer roles this block is skipped, and the selection is
		// whatever adding the items left.
		if (m_privCombo.getItemCount() > 1) {
			if (selecedRole != null) {
				m_privCombo.setSelectedItem(selecedRole);
			}
			else {
				m_privCombo.setSelectedIndex(-1);
			}
			m_privCombo.setEnabled(true);
		}
	}

	/**
	 * Empties every combo and unloads the table. renderingPage calls it when no system list is
	 * available.
	 */
	protected void cleanup() {
		if (m_arrayCombo != null) {
			m_arrayCombo.removeAllItems();
		}
		if (m_domainCombo != null) {
			m_domainCombo.removeAllItems();
		}
		if (m_privCombo != null) {
			m_privCombo.removeAllItems();
		}
		if (m_privilegeTable != null) {
			m_privilegeTable.unloadData();
		}
	}

	/**
	 * Fills the domain combo for one array. The all-domains entry comes first when the current
	 * connection has super privilege, or when the array reports no domains. Real domains follow,
	 * sorted with TPDComparator. A single entry is selected and locked; otherwise the selection is
	 * cleared for the user to choose. A TPDException is logged only when debug is on, and it
	 * leaves the combo empty.
	 */
	protected void updateDomainList(TPDStorageArray array) {
		if (array == null)
			return;

		TPDUserConnection conn = SmSecurityUtil.getCurrentConnectionUser(array);

		m_domainCombo.removeAllItems();

		try {
			List<TPDBaseObject> domainObjs = m_userManager.getDomains(array);

			if (SmSecurityUtil.hasSuperPrivilege(conn)) {
				m_domainCombo.addItem(domainAll);
			}
			else if (domainObjs == null || domainObjs.isEmpty()) {
				m_domainCombo.addItem(domainAll);
			}
			if (domainObjs != null && !domainObjs.isEmpty()) {
				Collections.sort(domainObjs, new TPDComparator());
				for (int i = 0; i < domainObjs.size(); i++) {
					TPDDomain domain = (TPDDomain) domainObjs.get(i);
					m_domainCombo.addItem(domain);
				}
			}
			if (m_domainCombo.getItemCount() == 1) {
				m_domainCombo.setSelectedIndex(0);
				m_domainCombo.setEnabled(false);
			}
			else {

				m_domainCombo.setSelectedIndex(-1);
				m_domainCombo.setEnabled(true);
			}

		} catch (TPDException te) {
			if (m_logger.isDebugEnabled()) {
				m_logger.error(te.getMessage());
			}
		}
		// This check runs after the try block and overrides its enablement. While no system is
		// selected, the domain combo stays cleared and disabled.
		if (m_arrayCombo.getSelectedIndex() == -1) {
			m_domainCombo.setSelectedIndex(-1);
			m_domainCombo.setEnabled(false);
		}
		else {
			m_domainCombo.setEnabled(true);
		}
	}

	/**
	 * Fills the domain combo box with the domains common to all given arrays.
	 */
	protected void updateDomainList(Object[] arrays) {

		if (arrays == null) {
			return;
		}
		// only one array
		if (arrays.length == 1) {
			if (arrays == null || arrays[0] == null || arrays[0] instanceof String) {
				return;
			}
			updateDomainList((TPDStorageArray) arrays[0]);
			return;
		}
		m_domainCombo.removeAllItems();
		// nothing has been selected
		if (m_arrayCombo.getSelectedIndex() == -1) {
			m_domainCombo.setSelectedIndex(-1);
			m_domainCombo.setEnabled(false);
			return;
		}
		m_domainCombo.setEnabled(true);
		List<TPDBaseObject> intersectionsDomains = new ArrayList<TPDBaseObject>();
		List<TPDBaseObject> commonDomains = new ArrayList<TPDBaseObject>();

		TPDBaseObject baseObj = null;

		// get domain list for each array
		for (int x = 0; x < arrays.length; x++) {
			if (arrays[x] instanceof String)
				continue;
			// If getDomains throws for the first array, the intersection stays empty and the next
			// array seeds it instead.
			try {
				List<TPDBaseObject> domainObjs = m_userManager.getDomains((TPDStorageArray) arrays[x]);
				if (intersectionsDomains.isEmpty()) {
					for (int i = 0; i < domainObjs.size(); i++) {
						TPDDomain domain = (TPDDomain) domainObjs.get(i);
						intersectionsDomains.add(domain);
					}
					// An array with no domains leaves nothing common to all arrays.
					if (intersectionsDomains.isEmpty()) {
						break;
					}
				}
				else {
					for (TPDBaseObject domain : domainObjs) {
						// Domains are matched by name because each array returns its own domain
						// objects. The second lookup keeps a name from being added twice when one
						// array lists it more than once.
						baseObj = getTPDBaseObjectByName(intersectionsDomains, domain.getName());
						if (baseObj != null) {
							baseObj = getTPDBaseObjectByName(commonDomains, domain.getName());
							if (baseObj == null)
								commonDomains.add(domain);
						}
					}
					intersectionsDomains.clear();
					if (commonDomains.isEmpty()) {
						break;
					}
					// The survivors become the intersection for the next array, and a fresh list
					// collects the next round.
					intersectionsDomains = commonDomains;
					commonDomains = new ArrayList<TPDBaseObject>();
				}
			} catch (TPDException te) {
				if (m_logger.isDebugEnabled()) {
					m_logger.error(te.getMessage());
				}
			}
		}
		// The all-domains entry always comes first. When nothing is common to all arrays, it is
		// the only entry and it is selected and locked.
		m_domainCombo.addItem(domainAll);
		if (intersectionsDomains.isEmpty()) {
			m_domainCombo.setSelectedIndex(0);
			m_domainCombo.setEnabled(false);
		}
		else {
			for (TPDBaseObject domain : intersectionsDomains) {
				m_domainCombo.addItem(domain);
			}
			if (m_domainCombo.getItemCount() == 1) {
				m_domainCombo.setSelectedIndex(0);
				m_domainCombo.setEnabled(false);
			}
			else {
				m_domainCombo.setSelectedIndex(-1);
				m_domainCombo.setEnabled(true);
			}
		}
	}

	/**
	 * Returns true as soon as any selected row was added on this page (isAddToDomain) or has a
	 * domain ID other than -2. A null or empty selection gives false, and so does a selection made
	 * only of loaded rows with domain ID -2.
	 */
	protected boolean validateRemoveButton(List<Object> selectedObjects) {
		if (selectedObjects == null) {
			return false;
		}
		for (Object obj : selectedObjects) {
			SmSecurityObjectIfc privObj = (SmSecurityObjectIfc) obj;
			if (privObj.isAddToDomain() || privObj.getDomainObject().getID() != -2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Update an information in the table when a user changes manage system list.
	 */
	protected List<TPDBaseObject> updateTableData() {
		if (m_privilegeTable != null) {
			List<TPDStorageArray> list = Arrays.asList(m_arrays);
			List<TPDBaseObject> removedList = new ArrayList<TPDBaseObject>();
			List<TPDBaseObject> baseObjs = getTableObjects();
			if (baseObjs != null && !baseObjs.isEmpty()) {
				Iterator<TPDBaseObject> it = baseObjs.iterator();
				SmSecurityObjectIfc pObj = null;
				while (it.hasNext()) {
					TPDBaseObject storArr = it.next();
					pObj = (SmSecurityObjectIfc) storArr;
					if (!list.contains(pObj.getStorageArrayObject())) {
						removedList.add(storArr);
					}
				}
			}
			if (!removedList.isEmpty()) {

				for (TPDBaseObject privObj : removedList) {
					baseObjs.remove(privObj);
				}
			}
			return baseObjs;
		}
		return null;
	}

	/**
	 * Returns true unless the current system list holds the same arrays as the saved one.
	 */
	protected boolean isSystemChanged() {
		if (m_SavedArrays == null || m_SavedArrays.length == 0 || m_arrays == null || m_arrays.length == 0) {
			return true;
		}
		if (m_SavedArrays.length != m_arrays.length) {
			return true;
		}
		boolean found = false;
		for (int i = 0; i < m_SavedArrays.length; i++) {
			found = false;
			for (int j = 0; j < m_arrays.length; j++) {
				if (m_SavedArrays[i].equals(m_arrays[j])) {
					found = true;
					break;
				}
			}
			if (!found) {
				return true;
			}
		}
		return false;
	}

	protected void renderingPage() {
		super.renderingPage();
		// mode keeps its previous value unless the wizard data map holds an Integer under "mode".
		Map map = getWizardDataMap();
		Object modeObj = map.get("mode");
		if (modeObj != null && modeObj instanceof Integer) {
			mode = ((Integer) modeObj).intValue();
		}
		if (m_arrays == null) {
			cleanup();
			if (m_logger.isDebugEnabled()) {
				m_logger.debug("ERROR: Could not get system list.");
			}
			return;
		}
		// The rebuild happens only on a change, so the user's combo choices survive moving back
		// and forth while the systems stay the same.
		if (isSystemChanged()) {

			if (m_arrayCombo != null) {
				m_arrayCombo.removeAllItems();
			}
			// The "all" entry is a String. addDomain, validateAddButton and actionPerformed
			// recognise it with instanceof String, and it is added only when there is more than
			// one system.
			if (m_arrays.length > 1) { // create system list
				m_arrayCombo.addItem(TPDI18N.getString("common.all.quote"));
			}
			for (int i = 0; i < m_arrays.length; i++) {
				m_arrayCombo.addItem(m_arrays[i]);
			}
			// A single system is shown but locked. With several systems the selection is cleared,
			// so no domain is offered until a system is picked.
			m_arrayCombo.setEnabled(m_arrays.length == 1 ? false : true);
			if (m_arrayCombo.isEnabled()) {
				m_arrayCombo.setSelectedIndex(-1);
			}
			// m_SavedArrays is recorded before the domain and role combos are refilled. The role
			// combo is then synced to whatever domain updateDomainList left selected.
			m_SavedArrays = m_arrays;
			updateDomainList(m_arrays);
			createPrivilegeList((TPDDomain) m_domainCombo.getSelectedItem());
		}
	}

	/**
	 * Requires a system, a domain and a role to be selected, and rejects an empty-string system
	 * item. For the "all" entry, the button is enabled if at least one real array lacks this
	 * domain and role in the table. For a single array, it is enabled if that exact row is absent.
	 */
	protected boolean validateAddButton() {
		Object obj = m_arrayCombo.getSelectedItem();
		if (obj == null) {
			return false;
		}
		if (obj instanceof String && ((String) obj).equals("")) {
			return false;
		}
		TPDDomain domain = (TPDDomain) m_domainCombo.getSelectedItem();
		if (domain == null) {
			return false;
		}
		TPDUserRole role = (TPDUserRole) m_privCombo.getSelectedItem();
		if (domain == null || role == null) {
			return false;
		}

		// "-- All --" has been selected for all the system
		if (obj instanceof String) {
			int size = m_arrayCombo.getItemCount();
			for (int i = 0; i < size; i++) {
				Object arrayObj = m_arrayCombo.getItemAt(i);
				if (arrayObj instanceof String) {
					continue;
				}
				TPDStorageArray array = (TPDStorageArray) arrayObj;
				if (!tableContains(array, domain, role)) {
					return true;
				}
			}
			return false;
		}

		// only one array has been selected
		TPDStorageArray array = (TPDStorageArray) obj;
		return !tableContains(array, domain, role);
	}

	/**
	 * A message from validateTable is returned as the page's error. Only a valid table sets
	 * forward navigation mode 3.
	 */
	protected String validateContents(Component component, Object event) {
		String msg = validateTable();
		if (msg != null) {
			return msg;
		}
		setForwardNavigationMode(3);
		return null;
	}

	/**
	 * Clean up all resources.
	 */
	public void dispose() {
		super.dispose();
		m_arrayLabel = null;
		m_domainLabel = null;
		m_privLabel = null;

		if (m_arrayCombo != null) {
			m_arrayCombo.removeActionListener(this);
			m_arrayCombo.removeAllItems();
			m_arrayCombo = null;
		}

		if (m_domainCombo != null) {
			m_domainCombo.removeActionListener(this);
			m_domainCombo.removeAllItems();
			m_domainCombo = null;
		}

		if (m_privCombo != null) {
			m_privCombo.removeActionListener(this);
			m_privCombo.removeAllItems();
			m_privCombo = null;
		}

		if (m_addButton != null) {
			m_addButton.removeActionListener(this);
		}
		m_addButton = null;

		if (m_removeButton != null) {
			m_removeButton.removeActionListener(this);
		}
		m_removeButton = null;

		m_SavedArrays = null;
	}

	/**
	 * Invoked when an action occurs.
	 * 
	 * @param e
	 *            An instance of ActionEvent.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj instanceof JComboBox) {
			JComboBox combo = (JComboBox) obj;
			if (combo.getActionCommand().equals("combo.domain")) {
				TPDDomain domain = (TPDDomain) combo.getSelectedItem();
				createPrivilegeList(domain);
			}

			if (combo.getActionCommand().equals("combo.array")) {
				Object arrObj = combo.getSelectedItem();
				if (arrObj instanceof String) {
					// For the "all" entry, every combo item is gathered, the String itself
					// included. validateUser, isUserExisted and updateDomainList all skip String
					// items.
					int size = m_arrayCombo.getItemCount();
					Object[] objs = new Object[size];
					for (int i = 0; i < size; i++) {
						objs[i] = m_arrayCombo.getItemAt(i);
					}
					if (mode != 2 && mode != -1 && objs[0] != null && !validateUser(Arrays.asList(objs))) {
						if (mode != 2) {
							m_addButton.setEnabled(false);
							m_domainCombo.setEnabled(false);
							m_domainCombo.setSelectedIndex(-1);
							m_privCombo.setEnabled(false);
							return;
						}
					}
					m_domainCombo.setEnabled(true);
					updateDomainList(objs);
				}
				else {
					TPDStorageArray array = (TPDStorageArray) combo.getSelectedItem();
					if (array == null) {
						return;
					}
					List<TPDStorageArray> arrays = new ArrayList<TPDStorageArray>(1);
					arrays.add(array);
					if (mode != 2 && mode != -1 && array != null && !validateUser(arrays)) {
						if (mode != 2) {
							m_addButton.setEnabled(false);
							m_domainCombo.setEnabled(false);
							m_domainCombo.setSelectedIndex(-1);
							m_privCombo.setEnabled(false);
							return;
						}
					}
					m_domainCombo.setEnabled(true);
					updateDomainList(array);
				}
			}
			// Runs for every combo event that was not stopped above, including changes to the role
			// combo.
			m_addButton.setEnabled(validateAddButton());
		}
	}

	/**
	 * Returns the arrays on which a user with the given name already exists.
	 */
	protected List<TPDStorageArray> isUserExisted(String userName, List<? extends Object> arrays) {
		List<TPDStorageArray> existedArrays = new ArrayList<TPDStorageArray>();

		// no user name or empty user name has been specified
		if (userName == null || userName.equals("")) {
			return existedArrays;
		}

		// no array has been selected
		if (arrays == null || arrays.isEmpty()) {
			return existedArrays;
		}

		try {

			List<TPDBaseObject> users = null;

			for (Object array : arrays) {
				// skip all option
				if (array instanceof String || array == null) {
					continue;
				}

				users = m_userManager.getArrayUsers((TPDStorageArray) array);
				for (TPDBaseObject user : users) {
					if (user.getName().equals(userName)) {
						existedArrays.add((TPDStorageArray) array);
					}
				}
			}
		} catch (TPDException te) {
			m_logger.error("ERROR: Can not get a list of users from array");
			m_logger.error(te.getMessage());
		}

		return existedArrays;
	}

	/**
	 * Shows an error and returns false if the user already exists on any of the given arrays.
	 */
	protected boolean validateUser(List<? extends Object> arrays) {
		Map map = getAllPagesDataMap();
		String userName = (String) map.get("name");
		if (userName != null) {
			// get success created user list
			Object arrObjs = map.get("succArray");
			ArrayList<TPDStorageArray> arrlist = null;
			if (arrObjs != null && arrObjs instanceof ArrayList) {
				try {
					arrlist = (ArrayList<TPDStorageArray>) arrObjs;
				} catch (ClassCastException ce) {
					m_logger.error(ce.getMessage());
					arrlist = null;
				}
			}
			List<TPDStorageArray> existedList = null;
			if (arrlist != null && !arrlist.isEmpty() && arrays != null) {
				// if more than 1 system has been selected
				if (arrays.size() > 1) {
					existedList = isUserExisted(userName, arrlist);
				}
				else if (arrays.size() == 1) {
					if (arrays.get(0) instanceof String) {
						// skip all option
					}
					else {
						existedList = new ArrayList<TPDStorageArray>();
						if (SmUtils.contains(arrays.get(0), arrlist))
							existedList.add((TPDStorageArray) arrays.get(0));
						else {
							existedList = isUserExisted(userName, arrays);
						}
					}
				}
			}
			else {
				existedList = isUserExisted(userName, arrays);
			}
			if (existedList != null && !existedList.isEmpty()) {
				TPDMessageDialog dlg = new TPDMessageDialog(SmGUI.getInstance(), "common.error", "user.created.message", userName, SmUtils.getNameId(existedList));
				dlg.showErrorDialog();
				return false;
			}
		}
		return true;
	}
}
