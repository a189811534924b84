/*
 * Static helpers for the security screens. They find the storage arrays behind a list of objects,
 * find the current login user or connection on an array, and rank a user's domain privileges to
 * get the highest role. They also turn privilege lists and table rows into display rows,
 * per-system counts and sorted lists. getArrayUIDMap builds on getStorageArray, and both
 * isMyArraysChanged overloads build on getArrayUIDMap to decide whether a notification concerns
 * the arrays shown in a table. Every role check goes through getHighestUserRole.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDDomainPriv;
import com.zennoro.inform.data.user.TPDUserConnection;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardUtil;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDComparator;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class SmSecurityUtil {

	static Logger m_logger = Logger.getLogger(SmSecurityUtil.class);

	/**
	 * Resolves each non-null object to its owning storage array through the array manager and
	 * keeps the distinct arrays in first-seen order, using SmUtils.contains to skip repeats. Null
	 * or empty input returns null rather than an empty list. A NullPointerException for one object
	 * is logged and that object is skipped, so the result can be shorter than the input, or empty.
	 */
	public static List<TPDStorageArray> getStorageArray(List<? extends Object> baseObjects)
	{
		if(baseObjects == null || baseObjects.isEmpty())
			return null;
		
		List<TPDStorageArray> systems = new ArrayList<TPDStorageArray>();
		TPDBaseObject baseObj = null;
		TPDStorageArray system = null;
		for(Object obj : baseObjects)
		{
			baseObj = (TPDBaseObject)obj;
			
			try{
				if (baseObj == null)
					continue;

				system = (TPDStorageArray) TPDApi.getInstance().getArrayManager().getStorageArray(baseObj);
				
				if(SmUtils.contains(system, systems) == false)
				{
					systems.add(system);
				}
			}catch(NullPointerException ne){
				if(m_logger.isDebugEnabled())
					m_logger.debug("ERROR: Could not get storage system.");
				
				m_logger.error(ne.getMessage());
			}
			
		}
		
		
		return systems;
	}

	/**
	 * Delegates to the wizard utility with the GUI's user manager, so the systems offered are
	 * whatever that manager yields for the feature and operation.
	 */
	public static List<TPDBaseObject> getAvailableSystemList(TPDFeature feature, TPDOperation operation)
	{
		return SmWizardUtil.getAvailableSystemList(SmGUI.getInstance().getUserManager(), feature, operation);
		
	}
	
    /**
     * Returns the first connection on the array whose isCurrent flag is set. A TPDException from
     * the user manager is swallowed, so null covers three cases: no array, no current connection,
     * or a failed lookup.
     */
    public static TPDUserConnection getCurrentConnectionUser(TPDStorageArray array) {
		if (array == null)
			return null;
	
		List<TPDBaseObject> loginlist;
		try {
			loginlist = TPDApi.getInstance().getUserManager().getUserConnections(array);
			for (TPDBaseObject baseobj : loginlist) {
				TPDUserConnection conn = (TPDUserConnection) baseobj;
				if (conn.isCurrent())
					return conn;
			}
		} catch (TPDException te) {
			// no connection info available; treat as no current connection
		}
		return null;
	}

    /**
     * Walks the users from getUsers and returns the first one the API reports as current for this
     * array's UID and the user's name. Returns null when the array is null, the user lookup fails,
     * or no user matches.
     */
    public static TPDArrayUser getCurrentLoginUser(TPDStorageArray array) {
		if (array == null)
			return null;
	
		List<TPDBaseObject> userlist = getUsers(array);
		if (userlist == null)
			return null;
	
		for (TPDBaseObject baseObj : userlist) {
			TPDArrayUser user = (TPDArrayUser) baseObj;
	
			if ((user != null)&&(array != null)&&(isCurrentLoginUser(array, user)))
				return user;
		}
		return null;
	}

    /**
     * Accepts both array users and user connections, since both carry domain privileges; any other
     * type, or a null privilege list, gives UNKNOWN. Otherwise returns the role whose state value
     * is largest, mapped back through TPDUserRole.getState. Example: values 2 and 5 give
     * getState(5), and an empty list leaves roleValue at 0 and gives getState(0).
     */
    public static TPDUserRole getHighestUserRole(TPDBaseObject user)
	{
		if(user == null)
			return TPDUserRole.UNKNOWN;
		
		List<TPDBaseObject> domainPrivs = null;
		
		if(user instanceof TPDArrayUser)
		{
			domainPrivs = ((TPDArrayUser) user).getDomainPriv();
		}
		else if(user instanceof TPDUserConnection)
		{
			domainPrivs = ((TPDUserConnection) user).getDomainPriv();
		}
		
		TPDDomainPriv domainpriv;
		TPDUserRole curRole;
		if(domainPrivs == null)
			return TPDUserRole.UNKNOWN;
		
		int roleValue = 0;
		for (TPDBaseObject baseObject : domainPrivs) {
			domainpriv = (TPDDomainPriv) baseObject;
			curRole = domainpriv.getRole();
			// Super returns at once, before the numeric comparison, so it wins whatever its state
			// value is.
			if(curRole == TPDUserRole.INSERV_SUPER)
				return curRole;
			if(curRole.getStateValue() > roleValue)
			{
				roleValue = curRole.getStateValue();
			}
		}
		return TPDUserRole.getState(roleValue);
	
	}

    /**
     * A null array asks for the users of all arrays rather than of one. On a TPDException the GUI
     * exception handler reports it under the user panel title and null is returned, which
     * getCurrentLoginUser treats as no users.
     */
    public static List<TPDBaseObject> getUsers(TPDStorageArray array) {
		try {
			
			if (array == null)
				return SmGUI.getInstance().getUserManager().getArrayUsers();
			else
				return SmGUI.getInstance().getUserManager().getArrayUsers(array);
		} catch (TPDException e) {
			SmGUI.getInstance().getExceptionHandler().handleTPDException(m_logger, e, "smUserPanel.title");
		}
		return null;
	}

	/**
	 * Wraps one object in a list so the list overload does the work. A null object gives a list
	 * holding null, which getStorageArray skips; the empty result then makes this return null.
	 */
	public static HashMap<String, String> getArrayUIDMap(TPDBaseObject baseObjects)
	{
		List<TPDBaseObject> baseObjs = new ArrayList<TPDBaseObject>(1);
		baseObjs.add(baseObjects);
		
		return getArrayUIDMap(baseObjs);
	}

	/**
	 * Builds a map from array UID to array name for the distinct arrays behind the given objects.
	 * Returns null when the input is null or empty, when no array was resolved, or when the first
	 * resolved array is null. A NullPointerException while filling the map is logged, and the
	 * entries added so far are returned.
	 */
	public static HashMap<String, String> getArrayUIDMap(List<? extends Object> baseObjects)
	{
		if(baseObjects == null|| baseObjects.isEmpty())
			return null;
		
		ReentrantLock lock = new ReentrantLock();
		lock.lock();
		
		HashMap<String, String> arrayUIDMap = null;
		
		try{		
			List<TPDStorageArray> arrays;
				arrays = getStorageArray(baseObjects);
			
				if(arrays == null || arrays.isEmpty() || arrays.get(0)==null)
					return arrayUIDMap;
				
				arrayUIDMap = new HashMap<String, String>(arrays.size() + 1);
				for (TPDStorageArray array : arrays) {
					arrayUIDMap.put(array.getUID(), array.getName());
				}

		}catch(NullPointerException ne){
			
			
			m_logger.error(ne.getMessage());
		}finally{
			lock.unlock();
		}
		
		return arrayUIDMap;
	}

	/**
	 * Collects the name of each distinct array behind the objects, in first-seen order. Unlike
	 * getArrayUIDMap it never returns null: null or empty input, no resolved arrays and a caught
	 * NullPointerException all give an empty list.
	 */
	public static List<String> getArrayUIDs(List<Object> baseObjects)
	{
		if(baseObjects == null || baseObjects.isEmpty())
			return new ArrayList<String>(0);
		
		ReentrantLock lock = new ReentrantLock();
		lock.lock();
		
		List<TPDStorageArray> arrays;
		ArrayList<String> arrayUIDs = new ArrayList<String>();
		try{	
				arrays = getStorageArray(baseObjects);
			
				if(arrays == null || arrays.isEmpty() || arrays.get(0)==null)
					return new ArrayList<String>(0);
				
				for (TPDStorageArray array : arrays) {
					arrayUIDs.add(array.getName());
				}
		
		}catch(NullPointerException ne){
			
			
			m_logger.error(ne.getMessage());
			return new ArrayList<String>(0);
		}finally{
			lock.unlock();
		}
		
		return arrayUIDs;
	}

	/**
	 * Makes one three-string row per privilege: domain name, role text, and a localized yes or no
	 * for the default flag. A domain the manager returns as null shows the all-domains label,
	 * while a lookup error shows the placeholder string. Rows are sorted by domain column with
	 * String.compareTo, which is case-sensitive. domainPrivs must not be null because the loop
	 * reads it directly.
	 */
	public static List<String[]> getDomainPrivilegeList(TPDStorageArray system, List<TPDBaseObject> domainPrivs)
	{
		TPDUserManagerIfc m_userManager = SmGUI.getInstance().getUserManager();
		
		List<String[]> domainObject = new ArrayList<String[]>();
		TPDDomainPriv domainpriv;
		
		for (TPDBaseObject baseObject : domainPrivs) {
			domainpriv = (TPDDomainPriv) baseObject;
			String[] strObj = new String[3];
			TPDDomain domain;
			try {
				domain = m_userManager.getDomain(system, domainpriv.getDomainID());
				
				if (domain != null)
					strObj[0] = domain.getName();
				else
					strObj[0] = TPDI18N.getString("common.label.domainAll");
			} catch (TPDException te) {
				strObj[0] = TPDI18N.getString("common.data.--");
			}
			
			TPDUserRole userRole = domainpriv.getRole();
			if(userRole == null)
				strObj[1] = TPDUserRole.UNKNOWN.toString();
			else
				strObj[1] = userRole.toString();
			
			strObj[2] = domainpriv.getDefault() ? TPDI18N.getString("common.data.yes") : TPDI18N.getString("common.data.no");
			
			domainObject.add(strObj);
		}
		
		Collections.sort(domainObject, new Comparator<String[]>() {
			@Override
			public int compare(String[] o1, String[] o2) {
				return o1[0].compareTo(o2[0]);
			}
		});
	
		return domainObject;
	}

	/**
	 * Returns the model's objects as a list of base objects, giving a new empty list for a null
	 * model or a null object list so callers can iterate without null checks. The cast is
	 * unchecked, so element types are not verified here.
	 */
	public static List<TPDBaseObject> getData(TPDDataModel dataModel)
	{
		List<TPDBaseObject> data = null;
		
		if(dataModel == null)
			return new ArrayList<TPDBaseObject>(0);
		
		Object objects = dataModel.getObjects();
		
		if(objects != null)
			data = (List<TPDBaseObject>)objects;
		
		if(data == null)
			data = new ArrayList<TPDBaseObject>(0);
	
		return data;
	}

	/**
	 * Copies the table's current rows, then appends each privilege object from the map's
	 * "existedDomains" entry that is not already among them. The result is the current selection
	 * followed by the previously existing domains that the selection no longer holds. Elements of
	 * existedDomains must be SmUserPrivilegeObject.
	 */
	public static List<TPDBaseObject> buildSummaryTableData(Map map, TPDTableModel model) {
		
		List<TPDBaseObject> baseObjList = SmSecurityUtil.getData(model.getDataModel());
		List<TPDBaseObject> curDomainList = (List<TPDBaseObject>) map.get("existedDomains");
		
		List<TPDBaseObject> newBaseObjList = new ArrayList<TPDBaseObject>();
		
		for(TPDBaseObject baseObj : baseObjList)
		{
			newBaseObjList.add(baseObj);
		}
		
		if (curDomainList != null && !curDomainList.isEmpty()) {
			SmUserPrivilegeObject privObj = null;
			for(TPDBaseObject obj : curDomainList) {
				
				privObj = (SmUserPrivilegeObject)obj;
				if (!SmUtils.contains(privObj, newBaseObjList)) 
				{
					// The flag is set on the element of the map's list itself, so the caller's
					// existedDomains objects change as well.
					privObj.setStatusAsRemoved(true);
					newBaseObjList.add(privObj);
				}
				
			}

		}
		
		return newBaseObjList;
	}

	/**
	 * Counts one more occurrence of the system name, starting at 1 for a new name; calls with "A",
	 * "A", "B" leave {A=2, B=1}.
	 */
	private static void calculateNumberOfDomains(Map<String, Integer> valueMap, String systemName)
	{
		if (!valueMap.containsKey(systemName)) {
			valueMap.put(systemName, 1);
		} 
		else 
		{
			Integer count = valueMap.get(systemName);
	
			int x = count.intValue();
	
			x++;
	
			valueMap.put(systemName, x);
		}
	}

	/**
	 * Sorts each summary row into removed, unchanged or added, checked in that order, and counts
	 * rows per system name in the matching map. Only non-empty maps are stored under
	 * ADD_TO_DOMAIN, REMOVED_FROM_DOMAIN and UNCHANGED_DOMAIN, so callers must allow missing keys.
	 * The method returns null when there are no rows, and an empty map when every row lacks a
	 * name.
	 */
	public static Map<String, Map<String, Integer>> updatingAuthorizationInfo(Map map, TPDTableModel model) {
		
		List<TPDBaseObject> data = buildSummaryTableData(map, model);
	
		if (data == null || data.isEmpty())
			return null;
		
		Map<String, Map<String, Integer>> values = new HashMap<String, Map<String, Integer>>();
	
		Map<String, Integer> addToDomain = new HashMap<String, Integer>();
		Map<String, Integer> removeFromDomain = new HashMap<String, Integer>();
		Map<String, Integer> unchangedDomain = new HashMap<String, Integer>();
	
		SmUserPrivilegeObject privObj = null;
		String sysName = null;
		
		for (TPDBaseObject obj : data) 
		{
			privObj = (SmUserPrivilegeObject) obj;
	
			sysName = privObj.getName();
			
			if(sysName == null)
				continue;
			
			if (privObj.isRemoveFromDomain()) 
			{
				calculateNumberOfDomains(removeFromDomain, sysName);
			} 
			else if (privObj.isUnchangedDomain()) 
			{
				calculateNumberOfDomains(unchangedDomain, sysName);
			} 
			else 
			{
				calculateNumberOfDomains(addToDomain, sysName);
			}
		}
		
		if(!addToDomain.isEmpty())
			values.put("ADD_TO_DOMAIN", addToDomain);
		
		if(!removeFromDomain.isEmpty())
			values.put("REMOVED_FROM_DOMAIN", removeFromDomain);
		
		if(!unchangedDomain.isEmpty())
			values.put("UNCHANGED_DOMAIN", unchangedDomain);
		
		return values;
	}

	/**
	 * Identifies the user by its own parent UID and name, whereas the two-argument overload uses
	 * the UID of the array passed in.
	 */
	public static boolean isCurrentLoginUser(TPDArrayUser user)
	{
		if(user == null)
			return false;
		
		return SmGUI.getInstance().getTPDApi().isCurrentUser(user.getParentUID(), user.getName());
	}

	public static boolean isCurrentLoginUser(TPDStorageArray array, TPDBaseObject user)
	{
		if(array == null || user == null)
			return false;
		
		return SmGUI.getInstance().getTPDApi().isCurrentUser(array.getUID(), user.getName());
	}

	/**
	 * Exact equality, so a user whose highest role is super does not also count as edit, browse or
	 * service.
	 */
	private static boolean isHighestRole(TPDBaseObject user, TPDUserRole role)
	{
		return getHighestUserRole(user) == role;
	}

	public static boolean isBrowseHighestRoleOf(TPDBaseObject user)
	{
		return isHighestRole(user, TPDUserRole.INSERV_BROWSE);
	}

	public static boolean isSuperHighestRoleOf(TPDBaseObject user)
	{
		return isHighestRole(user, TPDUserRole.INSERV_SUPER);
	}

	public static boolean isEditHighestRoleOf(TPDBaseObject user)
	{
		return isHighestRole(user, TPDUserRole.INSERV_EDIT);
	}

	public static boolean isServiceHighestRoleOf(TPDBaseObject user)
	{
		return isHighestRole(user, TPDUserRole.INSERV_SERVICE);
	}

	/**
	 * Returns true, meaning changed, whenever a needed input or model is missing or either list
	 * resolves to no arrays. Otherwise it is true only when the notification's array UID belongs
	 * to the arrays behind the current rows or behind the new rows.
	 */
	public static boolean isMyArraysChanged(TPDNotification notif,
			TPDTable current_table, List<? extends Object> new_objects)
	{
		if(notif == null || current_table== null || new_objects == null)
			return true;
		
		TPDTableModel model = current_table.getModel();
		if(model == null)
			return true;
		
		TPDDataModel dmodel = model.getDataModel();
		if(dmodel == null)
			return true;
		
		List<? extends Object> objs = dmodel.getObjects();
		// A different row count is treated as a change without resolving any arrays.
		if(objs == null || objs.size() != new_objects.size())
			return true;
				
		HashMap<String, String> tableDataMap = getArrayUIDMap(objs);
		if(tableDataMap == null)
			return true;
		
		HashMap<String, String> newDataMap = getArrayUIDMap(new_objects);
		if(newDataMap == null)
			return true;
		
		String arrayUID = notif.getArrayUID();
		
		return tableDataMap.containsKey(arrayUID) || newDataMap.containsKey(arrayUID);
		
	}

	/**
	 * Single-object form: a missing notification, or an object with no resolvable array, counts as
	 * changed. Otherwise the result is true only when the notification names that object's array.
	 */
	public static boolean isMyArraysChanged(TPDNotification notif, TPDBaseObject baseObject)
	{
		if(notif == null)
			return true;
		
		HashMap<String, String> arrayUIDMap = getArrayUIDMap(baseObject);
		if(arrayUIDMap == null || arrayUIDMap.isEmpty())
			return true;

		String arrayUID = notif.getArrayUID();
		
		return arrayUIDMap.containsKey(arrayUID);
	}

	/**
	 * True as soon as any privilege carries the super role; a null list gives false. The two
	 * public overloads pass in the list taken from a connection or an array user.
	 */
	private static boolean hasSuperPrivilege(List<TPDBaseObject> domainPrivs)
	{
		if(domainPrivs == null)
			return false;
		
		TPDDomainPriv domainpriv;
		for (TPDBaseObject baseObject : domainPrivs) 
		{
			domainpriv = (TPDDomainPriv) baseObject;
			
			if (domainpriv.getRole() == TPDUserRole.INSERV_SUPER)
				return true;
		}
		
		return false;
	}

	public static boolean hasSuperPrivilege(TPDUserConnection user)
	{
		if(user == null)
			return false;
		
		List<TPDBaseObject> domainPrivs = user.getDomainPriv();
		
		return hasSuperPrivilege(domainPrivs);
	}

	public static boolean hasSuperPrivilege(TPDArrayUser user)
	{
		if(user == null)
			return false;
		
		List<TPDBaseObject> domainPrivs = user.getDomainPriv();
		
		return hasSuperPrivilege(domainPrivs);
	}

	/**
	 * True only when the user manager returns a null or empty domain list for the array. A null
	 * array or a TPDException gives false, so a failed lookup reads as the array having domains.
	 */
	public static boolean hasNoDomainOnSystem(TPDStorageArray array)
	{
		List<TPDBaseObject> domainObjs;
		
		if(array != null)
		{
			try {
				domainObjs = SmGUI.getInstance().getUserManager().getDomains(array);
				return domainObjs == null || domainObjs.isEmpty();
			} catch (TPDException te) {
				if(m_logger.isDebugEnabled())
					m_logger.error(te.getMessage());
			}
		}
		
		return false;
	}

	/**
	 * Sorts the list in place by each element's storage array name, ignoring case. Elements must
	 * implement SmSecurityObjectIfc, and null elements or null names are ordered by
	 * TPDComparator's null rule.
	 */
	public static void sortingData(List<TPDBaseObject> data)
	{
		Collections.sort(data,new Comparator<TPDBaseObject>() {

			public int compare(TPDBaseObject o1, TPDBaseObject o2) {
							
				SmSecurityObjectIfc secObj1 = (SmSecurityObjectIfc) o1;
				SmSecurityObjectIfc secObj2 = (SmSecurityObjectIfc) o2;
				
				if(secObj1 == null || secObj2 == null)
					return TPDComparator.getNullComparison(secObj1, secObj2);
				
				String name1 = secObj1.getStorageArrayObject().getName();
				String name2 = secObj2.getStorageArrayObject().getName();
				
				if(name1 == null || name2 == null)
					return TPDComparator.getNullComparison(name1, name2);
				
				return name1.compareToIgnoreCase(name2);
			}
		});
	}

}
