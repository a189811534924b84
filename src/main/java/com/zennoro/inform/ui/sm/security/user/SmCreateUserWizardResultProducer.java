/*
 * Creates the user when the create-user wizard finishes. finish reads the user name and password
 * from the wizard data and groups the privilege rows of the "domainTable" model by storage array.
 * It creates the user once on each array through createUser, then adds it to that array's further
 * domains through setUsers. Failures are caught per row, collected, and reported together in one
 * error dialog; with no failure a status line sums up the arrays. m_creationStep is set by both
 * helpers before their remote call and tells the error handler which kind of call failed.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.security.SmSecurityUtil;
import com.zennoro.inform.ui.sm.security.SmUserPrivilegeObject;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;

public class SmCreateUserWizardResultProducer extends SmAbstractWizardResultProducer {
	private static Logger m_logger = Logger.getLogger(SmCreateUserWizardResultProducer.class);

	private boolean m_changed = false;
	/**
	 * Arrays on which the user was created during the latest finish call. The list is cleared when
	 * finish starts and filled only after createUser returns.
	 */
	private List<TPDStorageArray> m_SuccArrays = null;
	private int m_creationStep = 0;

	private static int CREATE_USER = 1;
	private static int SET_USER = 2;

	public SmCreateUserWizardResultProducer() {
		super();
		m_SuccArrays = new ArrayList<TPDStorageArray>();
	}

	public SmCreateUserWizardResultProducer(Wizard wizard) {
		super(wizard);
		m_SuccArrays = new ArrayList<TPDStorageArray>();
	}

	/**
	 * Adds an existing user to the domain and role of one privilege row. A missing row or domain
	 * is only logged at debug level and skipped. m_creationStep is still set to SET_USER first, so
	 * an exception thrown here counts as a domain failure.
	 */
	private void setUsers(TPDUserManagerIfc m_userManager, TPDArrayUser user, SmUserPrivilegeObject privObject)
			throws TPDException {
		m_creationStep = SET_USER;
		if (privObject == null) {
			if (m_logger.isDebugEnabled())
				m_logger.debug("ERROR: privObject is NULL.");
			return;
		}
		TPDDomain domain = privObject.getDomainObject();
		if (domain == null) {
			if (m_logger.isDebugEnabled())
				m_logger.debug("ERROR: Domain is NULL.");
			return;
		}
		m_userManager.addToArrayUser(user, privObject.getDomainObject(), privObject.getUserRoleObject());
	}

	/**
	 * Creates the user on the row's array with that row's domain and role, then sets a status line
	 * naming the user and the array. m_creationStep is set first, so the catch in finish treats
	 * any exception here as a creation failure.
	 */
	private TPDArrayUser createUser(TPDUserManagerIfc m_userManager, String usrname, String password,
			boolean passwdEncrypted, SmUserPrivilegeObject privObject) throws TPDException {
		m_creationStep = CREATE_USER;
		String systemName = privObject.getStorageArrayObject().getName();

		TPDDomain domain = privObject.getDomainObject();
		// an ID of -2 marks the "no domain" entry
		if (domain.getID() == -2)
			domain = null;
		TPDArrayUser newUser = m_userManager.createArrayUser(privObject.getStorageArrayObject(), usrname, password,
				passwdEncrypted, domain, privObject.getUserRoleObject());

		m_gui.setStatusText(TPDI18N.format("common.created.status.message", TPDI18N.getString("common.label.user"), usrname,
				systemName));
		return newUser;
	}

	@Override
	public Object finish(Map wizardData) throws WizardException {
		super.finish(wizardData);

		Wizard wizard = getWizard();
		String currentStep = wizard.getCurrentStep();
		SmWizardPage page = (SmWizardPage) wizard.getPanel(currentStep);
		page.isSummaryPage();

		String usrname = (String) m_wizardData.get("name");
		String password = (String) m_wizardData.get("userPasswd");
		boolean passwdEncrypted = false;

		m_SuccArrays.clear();

		TPDTableModel model = (TPDTableModel) wizardData.get("domainTable");
		SmUserPrivilegeDataModel dataModel = (SmUserPrivilegeDataModel) model.getDataModel();

		int numArray = 0;
		List<TPDBaseObject> data = SmSecurityUtil.getData(dataModel);
		List<String> sysNames = new ArrayList<String>();
		if (data != null && !data.isEmpty()) {
			// First pass: after sorting, each change of array between consecutive rows adds one to
			// numArray. It also adds that array's name to sysNames once.
			SmSecurityUtil.sortingData(data);

			TPDStorageArray array = null;
			TPDStorageArray prevArray = null;
			for (TPDBaseObject baseArray : data) {
				array = ((SmUserPrivilegeObject) baseArray).getStorageArrayObject();
				if (prevArray == null || !prevArray.sameObject(array)) {
					numArray++;
					prevArray = array;
					if (!sysNames.contains(array.getName()))
						sysNames.add(array.getName());
				}
			}
		}

		TPDUserManagerIfc m_userManager = m_gui.getUserManager();

		int size = data.size();
		String systemName = null;
		TPDArrayUser newUser;
		TPDStorageArray prevArray = null;
		List<TPDBaseObject> remainedList = new ArrayList<TPDBaseObject>();
		List<TPDBaseObject> failSystemList = new ArrayList<TPDBaseObject>();
		List<TPDBaseObject> failDomainSystemList = new ArrayList<TPDBaseObject>();
		StringBuilder errorMessages = new StringBuilder();
		StringBuilder message = new StringBuilder();

		newUser = null;
		SmUserPrivilegeObject privObj = null;
		// Second pass: the first row of each array creates the user there. Later rows of that
		// array add the user to their domains, or go to remainedList when newUser was cleared
		// because creation on that array failed. The password is passed as entered, with
		// passwdEncrypted false.
		for (int i = 0; i < size; i++) {
			try {
				privObj = (SmUserPrivilegeObject) data.get(i);
				if (prevArray == null || !prevArray.sameObject(privObj.getStorageArrayObject())) {
					remainedList.clear();
					prevArray = privObj.getStorageArrayObject();
					systemName = prevArray.getName();
					newUser = createUser(m_userManager, usrname, password, passwdEncrypted, privObj);
					m_SuccArrays.add(prevArray);
					// numArray is lowered only after a successful creation, so it equals the
					// number of arrays minus the successful creations so far.
					numArray--;
				} else {
					if (newUser == null) {
						remainedList.add(privObj.getDomainObject());
					} else {
						setUsers(m_userManager, newUser, privObj);
					}
				}
			} catch (TPDException e) {
				errorMessages.append(TPDI18N.format("user.onSystem.message", systemName, e.getMessage())).append("<p>");
				// Example with arrays A and B: numArray starts at 2. Creation on A succeeds and
				// lowers it to 1, so a failure on B finds 1 and stops the loop. If A fails
				// instead, numArray stays at 2 and the loop moves on to B.
				if (m_creationStep == CREATE_USER) {
					m_gui.setStatusText(TPDI18N.format("common.failedCreate.status.message",
							TPDI18N.getString("common.label.user"), usrname, systemName));

					failSystemList.add(privObj.getStorageArrayObject());
					newUser = null;
					if (numArray == 1)
						break;
				} else {
					failDomainSystemList.add(privObj.getStorageArrayObject());
					m_gui.setStatusText(TPDI18N.format("user.edit.addToDomainFail.message", usrname, privObj
							.getDomainObject().getName(), systemName));
				}
				continue;
			}

		}

		// The singular or plural message key depends on how many entries the failure list holds.
		// Sections are separated by "<p><p>" because the dialog text uses <p> markup.
		if (!failSystemList.isEmpty()) {
			String onsystem = null;
			if (failSystemList.size() > 1)
				onsystem = "common.message.onSystems";
			else
				onsystem = "common.message.onSystem";

			message.append(TPDI18N.format(onsystem, TPDI18N.format("user.createFail.message", usrname), SmUtils
					.getNameId(failSystemList)));
		}

		if (!failDomainSystemList.isEmpty()) {
			String onsystem = null;
			if (failDomainSystemList.size() > 1)
				onsystem = "common.message.onSystems";
			else
				onsystem = "common.message.onSystem";

			message.append("<p><p>");
			message.append(TPDI18N.format(onsystem, TPDI18N.getString("user.multi.partialComplete"), SmUtils
					.getNameId(failDomainSystemList)));
		}

		if (errorMessages.length() > 0) {
			message.append("<p><p>").append(errorMessages.toString());
		}

		// Any failure opens one error dialog with all sections. Otherwise, a new status line is
		// needed only when more than one array succeeded. Its key depends on whether the arrays
		// carry more than one distinct name.
		if (message.length() > 0) {
			TPDMessageDialog dlg = new TPDMessageDialog(SmGUI.getInstance(), "common.error", "common.message", message
					.toString());
			dlg.showErrorDialog();
		} else {
			// A user created on a single array keeps the status text that createUser set.
			if (m_SuccArrays.size() > 1) {
				if (sysNames.size() > 1)
					m_gui.setStatusText(TPDI18N.format("common.multiCreatedOnSystems.status.message", TPDI18N
							.getString("common.label.users"), SmUtils.getNameId(sysNames)));
				else
					m_gui.setStatusText(TPDI18N.format("common.multiCreatedOnSystem.status.message", TPDI18N
							.getString("common.label.users"), SmUtils.getNameId(sysNames)));
			}
		}

		return null;
	}

	public boolean getValueChanged() {
		return m_changed;
	}

	public void setValueChanged(boolean b) {
		m_changed = b;
	}

}
