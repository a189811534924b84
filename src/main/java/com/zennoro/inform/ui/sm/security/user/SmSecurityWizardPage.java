/*
 * Base wizard page for granting a user roles in domains on storage systems. It pairs a system list
 * with a privilege table, and validates new entries against the table rows it reads back from the
 * wizard data map under "domainTable". The constructor turns the preselected systems into list
 * indices, and initSystemList applies them later. The tableContains variants, getAddedDomainCount
 * and the two validate*User checks all scan those rows. validateContents checks the system
 * selection first and then the table, and validating the table also rebuilds the recap entries.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.security.SmSecurityObject;
import com.zennoro.inform.ui.sm.security.SmSecurityObjectIfc;
import com.zennoro.inform.ui.sm.security.SmSecurityUtil;
import com.zennoro.inform.ui.sm.swingx.dialog.warning.SmUserPrivilegeConflictConfirmationDialog;
import com.zennoro.inform.ui.sm.swingx.list.SmSystemNameListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.swingx.wizard.recap.SmRecapSecurity;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.dialog.TPDAbstractUserHideableDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JTable;

import org.apache.log4j.Logger;

public class SmSecurityWizardPage extends SmWizardPage {
	
	private static Logger m_logger = Logger.getLogger(SmSecurityWizardPage.class);
	
	/**
	 * ID that marks the "*ALL*" pseudo-domain built by getDomainAll; getAddedDomainCount skips
	 * rows with it, and validateDuplicatedBrowseUser treats it as overlapping any domain.
	 */
	public static final int DOMAIN_ALL_UID = -2;

	/**
	 * Parent UID that getDomainAll uses when it is given null.
	 */
	public static final String NO_PARENT_UID = "no parent";
	
	protected static final int LENGTH = 15;

	protected JList m_systemList = null;
	protected String m_systemListErrorMessage = null;
	/**
	 * Positions in m_arrays of the preselected systems, in the order of selectedArrays; stays null
	 * when no selection was passed.
	 */
	protected int[] m_arraySelectedIndice;
	
	protected Object m_userObject;
	
	protected boolean m_initialized = false;
	
	protected TPDTable m_privilegeTable = null;
	/**
	 * Taken from the inherited m_gui while the instance is built; dispose sets it to null.
	 */
	protected TPDUserManagerIfc m_userManager = m_gui.getUserManager();
	protected TPDStorageArray[] m_arrays;
	
	protected TPDStorageArray[] m_selectedArrays;
	
	protected TPDDomain domainAll;
	protected TPDDomain emptyDomain;
	protected TPDArrayUser m_user;
		
	public SmSecurityWizardPage() {
		
	}
	
	/**
	 * When arrays is null or empty, m_arrays is null and no indices are computed, even if
	 * selectedArrays has entries. With arrays [A,B,C] and selected [C,A], the indices come from
	 * SmUtils.getIndexOf in the order C, A.
	 */
	public SmSecurityWizardPage(List<TPDBaseObject> arrays, List<TPDStorageArray> selectedArrays) {
		this();
		if (arrays != null && !arrays.isEmpty()) {
			if (selectedArrays != null && !selectedArrays.isEmpty()) {
				m_arraySelectedIndice = new int[selectedArrays.size()];
				int i = 0;
				for (TPDStorageArray ar : selectedArrays) {
					m_arraySelectedIndice[i] = SmUtils.getIndexOf(ar, arrays);
					i++;
				}
			}
			m_arrays = new TPDStorageArray[arrays.size()];
			// The target array already has the list's size, so it is filled in place; any element
			// that is not a TPDStorageArray raises ArrayStoreException here.
			arrays.toArray(m_arrays);
		}
		else {
			m_arrays = null;
		}
	}
	
	/**
	 * Duplicates are judged by equals; pObj must also be a TPDBaseObject or the cast fails.
	 */
	protected void addData(List<TPDBaseObject> data, SmSecurityObjectIfc pObj) {
		if (!data.contains(pObj)) {
			data.add((TPDBaseObject)pObj);
		}
	}
	
	protected void addData(List<TPDBaseObject> data, TPDStorageArray array, TPDDomain domain, 
			TPDUserRole role, boolean newDomain) {
		// The flag passed to the row is the inverse of newDomain.
		SmSecurityObject pObj = new SmSecurityObject(array, domain, role, !newDomain);
		if (!data.contains(pObj)) {
			data.add(pObj);
		}
	}
		
	/**
	 * In mode 0 this answers false without querying; otherwise it looks for a domain with an equal
	 * name on the array, and a TPDException is logged and counted as not existing.
	 */
	protected boolean isDomainExisted(TPDStorageArray array, TPDDomain domain, TPDUserRole role) {
		if (mode == 0) {
			return false;
		}
		else {
			try {
				List<TPDBaseObject> domainObjs = m_userManager.getDomains(array);
				String domainName = domain.getName();
				for (TPDBaseObject domainObj : domainObjs) {
					if (((TPDDomain)domainObj).getName().equals(domainName)) {
						return true;
					}
				}
				return false;
			} catch (TPDException te) {
				m_logger.error(te.getMessage());
				return false;
			}
		}
	}
		
	/**
	 * Never returns null: a missing table model, a missing data model or null data all yield a new
	 * empty list.
	 */
	protected List<TPDBaseObject> getTableObjects() {
		Map map = getWizardDataMap();
		TPDTableModel model = (TPDTableModel) map.get("domainTable");
		if (model != null) {
			TPDAbstractDataModel dataModel = (TPDAbstractDataModel) model.getDataModel();
			if (dataModel != null) {
				List<TPDBaseObject> data = SmSecurityUtil.getData(dataModel);
				return data==null?new ArrayList<TPDBaseObject>():data;
			}
		}
		return new ArrayList<TPDBaseObject>();
	}
	
	/**
	 * Returns the first object whose name equals name exactly, or null when none does.
	 */
	protected TPDBaseObject getTPDBaseObjectByName(List<TPDBaseObject> baseObjects, String name) {
		for (TPDBaseObject baseObj : baseObjects) {
			if (baseObj.getName().equals(name)) {
				return baseObj;
			}
		}		
		return null;
	}
	
	protected TPDScrollPane initTable(TPDDataModel dataModel) {
		m_privilegeTable = new TPDTable(new TPDTableModel(dataModel));			
		// This name equals the key that getTableObjects reads from the wizard data map.
		m_privilegeTable.setName("domainTable");
		m_privilegeTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		TPDScrollPane scrol = new TPDScrollPane(m_privilegeTable);
		scrol.setBorder(TPDBorderUtil.createTitledBorder("common.label.domain"));
		scrol.setAutoscrolls(true);
		return scrol;
	}
	
	/**
	 * A null arrays gives an empty list. Preselection is driven by m_arrays, not the parameter:
	 * stored indices win, otherwise a lone system is selected automatically.
	 */
	protected TPDScrollPane initSystemList(TPDStorageArray[] arrays) {
		if (arrays == null && m_logger.isDebugEnabled()) {
			m_logger.debug("ERROR: System list is NULL");
		}
		if (arrays == null) {
			m_systemList = new JList();
		}
		else {			
			m_systemList = new JList(arrays);
		}
		m_systemList.setCellRenderer(new SmSystemNameListRenderer());
		m_systemList.setVisibleRowCount(5);
		m_systemList.setName("system");
		if (m_arrays != null && m_arrays.length > 0) {
			if (m_arraySelectedIndice != null &&  m_arraySelectedIndice.length > 0) {
				m_systemList.setSelectedIndices(m_arraySelectedIndice);			
			}
			else if (m_arrays.length == 1) {
				m_systemList.setSelectedIndex(0);
			}
		}
		TPDScrollPane scrol = new TPDScrollPane(m_systemList);
		return scrol;
	}
	
	/**
	 * Matches on the storage array UID; a row whose array or UID is null throws
	 * NullPointerException, which is logged and skipped.
	 */
	protected boolean tableContains(TPDStorageArray array) {
		List<TPDBaseObject> data = getTableObjects();		
		if (data != null && !data.isEmpty()) {
			for (TPDBaseObject obj : data) {
				SmSecurityObjectIfc smpriv = (SmSecurityObjectIfc)obj;
				try {
					if (!smpriv.getStorageArrayObject().getUID().equals(array.getUID())) {
						continue;
					}
					return true;
				}
				catch (NullPointerException ne){
					m_logger.error(ne.getMessage());
				}
			}
		}			
		return false;
	}
	
	/**
	 * Matches through sameDomain, so the role plays no part; rows that are not SmSecurityObjectIfc
	 * are logged and skipped.
	 */
	protected boolean tableContains(SmSecurityObjectIfc pObj) {
		List<TPDBaseObject> data = getTableObjects();
		if (data != null && !data.isEmpty()) {
			for (TPDBaseObject privObj : data) {
				try {
					if (!((SmSecurityObjectIfc)privObj).sameDomain(pObj)) {
						continue;
					}
					return true;
				}
				catch (ClassCastException ce) {
					m_logger.error(ce.getMessage());
				}
			}
		}
		return false;
	}
		
	protected boolean tableContains(TPDStorageArray array, TPDDomain domain) {
		// The probe carries TPDUserRole.UNKNOWN because the overload it calls compares only
		// domains.
		SmSecurityObject object = new SmSecurityObject(array, domain,
				TPDUserRole.UNKNOWN, false);		
		return tableContains(object);
	}
	
	/**
	 * Unlike the two-argument form, this one uses equals on a full probe, so the role takes part
	 * in the match.
	 */
	protected boolean tableContains(TPDStorageArray array, TPDDomain domain, TPDUserRole role) {
		SmSecurityObject object = new SmSecurityObject(array, domain, role, false);
		List<TPDBaseObject> data = getTableObjects();				
		if (data != null && !data.isEmpty()) {
			for (TPDBaseObject privObj : data) {
				try {
					if (!((SmSecurityObjectIfc)privObj).equals(object)) {
						continue;
					}
					return true;
				}
				catch (ClassCastException ce) {
					m_logger.error(ce.getMessage());
				}
			}
		}			
		return false;
	}
	
	/**
	 * Counts this array's rows, leaving out "*ALL*" rows. For rows (A,d1), (A,*ALL*), (B,d2),
	 * asking for A gives 1. A null array gives 0.
	 */
	protected long getAddedDomainCount(TPDStorageArray array) {
		long count = 0;
		List<TPDBaseObject> data = getTableObjects();
		if (data != null && !data.isEmpty() && array != null) {
			for (TPDBaseObject privObj : data) {
				if (privObj != null) {
					if (array.sameObject(((SmSecurityObjectIfc)privObj).getStorageArrayObject())) {
						if (((SmSecurityObjectIfc)privObj).getDomainObject().getID() != DOMAIN_ALL_UID) {
							count++;
						}
					}
				}
			}
			return count;
		}
		return count;
	}
	
	/**
	 * Only matters when the new role is INSERV_BROWSE. The first row that is browse on a chosen
	 * array, where either the new or the existing domain is "*ALL*", opens the conflict dialog,
	 * and that answer decides. Any other case returns true.
	 */
	protected boolean validateDuplicatedBrowseUser(List<TPDStorageArray> arrays, 
			TPDDomain domain, TPDUserRole role, List<TPDBaseObject> data) {
		if (role == TPDUserRole.INSERV_BROWSE && 
				data != null && !data.isEmpty()) {
			for (TPDStorageArray array : arrays) {
				for (TPDBaseObject privObj : data) {
					try {
						SmSecurityObjectIfc smpriv = (SmSecurityObjectIfc)privObj;
						if (smpriv.getStorageArrayObject().sameObject(array)) {
							if (domain.getID() == DOMAIN_ALL_UID ||
									smpriv.getDomainObject().getID() == DOMAIN_ALL_UID) {
								if (smpriv.getUserRoleObject() == TPDUserRole.INSERV_BROWSE) {
									TPDAbstractUserHideableDialog supercedeBrowsePrivilege = new SmUserPrivilegeConflictConfirmationDialog(this);
									int result = supercedeBrowsePrivilege.showDialog();
									// A dialog result of -1 or 0 gives true; any other result
									// gives false.
									return (result == -1)?true:(result==0);
								}
							}
						}
					}
					catch (ClassCastException ce) {
						m_logger.error(ce.getMessage());
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Rejects mixing INSERV_SERVICE with other roles on one system. Adding service flags arrays
	 * that have a non-service row, and adding another role flags arrays that have a service row.
	 * The role decides which of the two lists can fill.
	 */
	protected boolean validateServiceLevelUser(List<TPDStorageArray> arrays, 
			TPDDomain domain, TPDUserRole role, List<TPDBaseObject> data) {
		if (data != null && !data.isEmpty()) {
			List<TPDStorageArray> addServiceLevel = new ArrayList<TPDStorageArray>();
			List<TPDStorageArray> addOtherLevel = new ArrayList<TPDStorageArray>();
			for (TPDStorageArray array : arrays) {
				for (TPDBaseObject privObj : data) {
					SmSecurityObjectIfc smpriv = (SmSecurityObjectIfc)privObj;
					if (smpriv.getStorageArrayObject().sameObject(array)) {
						if (role == TPDUserRole.INSERV_SERVICE) {
							if (smpriv.getUserRoleObject() != TPDUserRole.INSERV_SERVICE) {
								addServiceLevel.add(array);
								// The break records each array at most once, at its first
								// conflicting row.
								break;
							}
						}
						else {
							if (smpriv.getUserRoleObject() == TPDUserRole.INSERV_SERVICE) {
								addOtherLevel.add(array);
								break;
							}
						}
					}
				}
			}
			String msg = null;
			StringBuilder coexist = new StringBuilder();
			if (!addServiceLevel.isEmpty()) {
				if (addServiceLevel.size()> 1) {
					msg = "common.message.onSystems";
				}
				else {
					msg = "common.message.onSystem";
				}
				// The system names come first, separated by "<p>", and the coexistence text
				// follows them in the detail string.
				coexist.append(SmUtils.getNameId(addServiceLevel)).append("<p>");
			}
			else if (!addOtherLevel.isEmpty()) {
				if (addOtherLevel.size()> 1) {
					msg = "common.message.onSystems";
				}
				else {
					msg = "common.message.onSystem";
				}
				coexist.append(SmUtils.getNameId(addOtherLevel)).append("<p>");
			}
			if (msg != null) {
				coexist.append(TPDI18N.getString("user.co_exist.serviceLevel.message"));
				TPDMessageDialog dlg = new TPDMessageDialog(SmGUI.getInstance(), 
						"common.error", msg, 
						TPDI18N.format("user.canNotAddUser.message", domain.getName(), role.toString()), 
						coexist.toString());
				dlg.showErrorDialog();
				return false;
			}
			else {
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Appends pairValue to the recap properties. If its value is an ArrayList, that list is
	 * emptied and refilled with one row per domain name, each holding that name's count in an
	 * SmRecapSecurity.
	 */
	protected void updateInfoPanelValues(Map.Entry<String, Map<String, Integer>> entry, TPDNameValuePair pairValue) {
		m_recapProperties.add(pairValue);
		Object obj = pairValue.getValue();
		ArrayList<TPDNameValuePair> apair = null;
		if (obj != null && obj instanceof ArrayList) {
			apair = (ArrayList<TPDNameValuePair>)obj;
			apair.clear();
			for (Map.Entry<String, Integer> dEntry : entry.getValue().entrySet()) {
				TPDNameValuePair nvp = new TPDNameValuePair(dEntry.getKey(), new SmRecapSecurity(dEntry.getValue()),TPDColumnType.TEXT, false);
				apair.add(nvp);
			}
		}
	}
	
	protected String validateTable() {
		TPDTableModel model = m_privilegeTable.getModel();
		if (model == null) {
			return TPDI18N.getString("domain.atLeastOne.message");
		}
		else {
			if (m_recapProperties != null) {
				// Old recap entries are removed before updateInfoPanelValues appends them again,
				// so that repeated validation does not stack duplicates.
				int index = m_recapProperties.indexOf(SmUserConfigWizard._ADD_TO_DOMAIN);
				if (index > 0) {
					m_recapProperties.remove(index);
				}
				index = m_recapProperties.indexOf(SmUserConfigWizard._REMOVE_FROM_DOMAIN);
				if (index > 0) {
					m_recapProperties.remove(index);
				}
				index = m_recapProperties.indexOf(SmUserConfigWizard._UNCHANGED_DOMAIN);
				if (index > 0) {
					m_recapProperties.remove(index);
				}
				Map map = getAllPagesDataMap();
				// The map holds per-category counts keyed "ADD_TO_DOMAIN", "REMOVED_FROM_DOMAIN"
				// and "UNCHANGED_DOMAIN"; any other key is ignored.
				Map<String, Map<String, Integer>> data = SmSecurityUtil.updatingAuthorizationInfo(map, model);				
				if (data != null) {
					for (Map.Entry<String, Map<String, Integer>> entry: data.entrySet()) {
						if (entry.getKey().equals("ADD_TO_DOMAIN")) {
							updateInfoPanelValues(entry, SmUserConfigWizard._ADD_TO_DOMAIN);
						}
						else if (entry.getKey().equals("REMOVED_FROM_DOMAIN")) {
							updateInfoPanelValues(entry, SmUserConfigWizard._REMOVE_FROM_DOMAIN);
						}
						if (entry.getKey().equals("UNCHANGED_DOMAIN")) {
							updateInfoPanelValues(entry, SmUserConfigWizard._UNCHANGED_DOMAIN);
						}
					}
				}
				super.updateMoreInfo();
			}
			// An empty table yields the at-least-one message; otherwise null, meaning valid.
			return (model.getRowCount() <= 0)?TPDI18N.getString("domain.atLeastOne.message"):null;
		}
	}
	
	/**
	 * Checks that the selected systems are licensed for domains
	 */
	protected String validateDomainLicense() {
		// Returns null when nothing is selected or every selected system is licensed. An
		// unlicensed system in a single selection gives an empty string, and more than one
		// selected system gives a formatted message that names the unlicensed ones.
		if (m_systemList != null && m_systemList.getSelectedValues().length > 0) {
			Object[] objects = m_systemList.getSelectedValues();
			List<TPDStorageArray> arrays = new ArrayList<TPDStorageArray>();
			for (int i=0; i<objects.length; i++) {
				if (!((TPDStorageArray)objects[i]).getLicense().isDomainsEnabled()) {
					arrays.add((TPDStorageArray)objects[i]);
				}
			}
			if (!arrays.isEmpty()) {
				if (m_systemList.getSelectedValues().length ==1) {
					return ""; // don't need to pop up	
				}
				else if (arrays.size() == 1) {
					return TPDI18N.format("domain.nolicense.message", 
							SmUtils.getNameId(arrays));
				}
				else {
					return TPDI18N.format("domain.nolicense.message", 
							SmUtils.getNameId(arrays));
				}												
			}						
		}
		return null;
	}
	
	@Override
	protected String validateContents(Component component, Object event) {
		// The system-required message takes priority; the table is validated only when the system
		// check does not fire.
		if (m_systemList != null &&
				m_systemList.getSelectedIndex() < 0 &&
				m_systemListErrorMessage == null) {
			return m_systemListErrorMessage==null?TPDI18N.format("common.message.fieldRequired", 
					TPDI18N.getString("common.label.systems")):m_systemListErrorMessage;
		} 
		else if (m_privilegeTable != null) {		
			return validateTable();			
		}
		return null;
	}

	@Override
	public void dispose() {
		// Entries of m_arrays and m_selectedArrays are set to null in place, so anything else
		// still holding those arrays sees nulls; the page is unusable after this.
		super.dispose();
		if (m_privilegeTable != null) {
			m_privilegeTable.dispose();
		}
		m_privilegeTable = null;
		m_userObject = null;
		m_userManager = null;
		if (m_arrays != null && m_arrays.length > 0) {
			for (int i=0; i< m_arrays.length; i++) {
				m_arrays[i] = null;
			}
		}
		if (m_selectedArrays != null && m_selectedArrays.length > 0) {
			for (int i=0; i< m_selectedArrays.length; i++) {
				m_selectedArrays[i] = null;
			}
		}
		domainAll = null;
		emptyDomain = null;
		m_user = null;		
		m_systemList = null;
		m_systemListErrorMessage = null;
	}
	
	/**
	 * Return a *ALL* domain object
	 */
	public static TPDDomain getDomainAll(String parentUID) {
		// Builds a new domain each call, with the localized "*ALL*" label as both name and UID and
		// DOMAIN_ALL_UID as its ID.
		TPDDomain domain = new TPDDomain();
		domain.setName(TPDI18N.getString("common.label.domainAll"));
		domain.setID(DOMAIN_ALL_UID);
		domain.setUID(TPDI18N.getString("common.label.domainAll"));
		domain.setParentUID(parentUID==null?NO_PARENT_UID:parentUID);
		return domain;
	}	
}
