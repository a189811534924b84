/*
 * Builds the rows of a Swing table of array users. The constructor fixes headers and cell types,
 * and getTableData resolves each user's parent storage array through the user manager. It passes
 * that array to getRoles, which appends at most one row per user. Domain, role and default flag
 * come from SmSecurityUtil as parallel lists, one cell each. Users whose parent is not a storage
 * array, or who have no domain privileges, are left out; the first case is logged at debug level.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Array User data model
 */
public class SmUserDataModel extends TPDAbstractDataModel {
	/**
	 * Log4J logger
	 */
	private static Logger m_logger = Logger.getLogger(SmUserDataModel.class);
	/** The translation between the column position and the constant */
	public static final int SYSTEM = 0;
	/**
	 * Column indexes into each row; they must match the order of m_headers and m_columnTypes set
	 * in the constructor.
	 */
	public static final int SERIAL = 1;
	public static final int NAME = 2;
	public static final int DOMAIN = 3;
	public static final int ROLE = 4;
    public static final int DEFAULT = 5;

	/**
	 * Create a User data model.
	 * 
	 * @param users
	 *            the users in this model
	 */
	public SmUserDataModel(List<TPDBaseObject> users) {
		super(users);

		m_headers = new Object[] { TPDI18N.getString("system.label.name"), //$NON-NLS-1$
				TPDI18N.getString("system.label.serialNumber"), //$NON-NLS-1$
				TPDI18N.getString("common.label.userName"), //$NON-NLS-1$
				TPDI18N.getString("common.label.domain"), //$NON-NLS-1$
				TPDI18N.getString("common.label.privilege"),
                TPDI18N.getString("common.label.default")}; //$NON-NLS-1$

		m_columnTypes = new TPDColumnType[] { TPDColumnType.MULTI_LINE_TOP,
				TPDColumnType.MULTI_LINE_TOP, TPDColumnType.MULTI_LINE_TOP,
				TPDColumnType.MULTI_LINE_TOP, TPDColumnType.MULTI_LINE_TOP,
				TPDColumnType.MULTI_LINE_TOP };
	}

	/**
	 * Appends one row for the user to data, or nothing when the array or user is null or the user
	 * has no domain privileges.
	 */
	private void getRoles(TPDStorageArray system, TPDArrayUser user,
			List<Object[]> data) {
		if (system == null || user == null) {
			return;
		}

		m_gui.getUserManager();

		//
		// Load All the Domains for this user
		//

		Object[] row = new Object[m_headers.length];

		row[SYSTEM] = system == null ? TPDI18N.INVALID : system.getName();
		row[SERIAL] = system == null ? TPDI18N.INVALID : system
				.getSerialNumber();
		row[NAME] = user.getName();

		List<TPDBaseObject> domainPrivs = user.getDomainPriv();

		// Returning here drops the partly filled row, which was never added to data.
		if (domainPrivs == null) {
			return;
		}

		List<String[]> domainObject = SmSecurityUtil.getDomainPrivilegeList(
				system, domainPrivs);

		List<String> domainObjs = new ArrayList<String>(domainObject.size());
		List<String> roleObjs = new ArrayList<String>(domainObject.size());
		List<String> defaultObjs = new ArrayList<String>(domainObject.size());

		// Each entry is read as [domain, role, default], so every entry must hold at least three
		// strings. Two entries give three cells of two strings each, paired by position.
		for (String[] sObj : domainObject) {

			domainObjs.add(sObj[0]);
			roleObjs.add(sObj[1]);
			defaultObjs.add(sObj[2]);

		}

		row[DOMAIN] = domainObjs;
		row[ROLE] = roleObjs;
        row[DEFAULT] = defaultObjs;

		data.add(row);

	}

	/**
	 * Returns a list of object arrays for display in the JTable as rows. Each
	 * array is a row of information, one for each user
	 * 
	 * @return List of Object Arrays representing user data
	 */
	@Override
	public synchronized List<Object[]> getTableData() {

		List<Object[]> data = new ArrayList<Object[]>();

		if (m_objects != null && !m_objects.isEmpty()) {

			for (int i = 0; i < m_objects.size(); i++) {

				TPDArrayUser user = (TPDArrayUser) m_objects.get(i);
				// The parent is looked up through the user manager, not the array manager; only a
				// TPDStorageArray result yields a row.
				Object obj = m_gui.getUserManager().getObject(
						user.getParentUID());

				if (obj != null && obj instanceof TPDStorageArray) {
					getRoles((TPDStorageArray) obj, user, data);
				} else {
					if (m_logger.isDebugEnabled()) {
						m_logger.debug("Can not find storage array of user: "
								+ (user == null ? "NULL" : user.getName()));
					}
				}
			}
			if (m_logger.isDebugEnabled()) {
				m_logger.info("Done Loading Users data for User table: " + data.size()); //$NON-NLS-1$	
			}
			return data;
		}

		if (m_logger.isDebugEnabled()) {
			m_logger.debug("Done Loading Users data for User table: " + data.size()); //$NON-NLS-1$	
		}

		return data;
	}

	@Override
	public List<Integer> getInitialHiddenColumns() {
		// The serial number column starts hidden.
		return Arrays.asList(SERIAL);
	}

}
