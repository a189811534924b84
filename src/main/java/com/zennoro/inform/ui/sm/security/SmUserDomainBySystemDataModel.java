/*
 * Builds a table of user and privilege figures with one row per storage array held in the model's
 * object list. For each array, getTableData asks the GUI's user manager for that array's users and
 * domains and stores their counts. It then calls getPrivilegeCount, which fetches the users again
 * and tallies their domain privileges by role into a four-slot array. The public constants index
 * the eight table columns. The protected ones index slots in that tally array, so the two sets
 * must stay in step when columns change.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomainPriv;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SmUserDomainBySystemDataModel extends TPDAbstractDataModel {

    private static Logger m_logger = Logger.getLogger(SmUserDomainBySystemDataModel.class);

    /**
     * Length of the array returned by getPrivilegeCount. Each of the four protected slot constants
     * below must be less than this value.
     */
    protected static final int SUPPORTED_PRIVILEGE_SIZE = 4; // Total privileges displayed.

    /**
     * Column indexes, in the same order as the headers and column types built in the constructor.
     */
    public static final int SYSTEM = 0;
    public static final int SERIAL = 1;
    public static final int USERS = 2;
    public static final int DOMAINS = 3;

    public static final int SUPER_PRIVILEGE = 4;
    public static final int EDIT_PRIVILEGE = 5;
    public static final int BROWSE_PRIVILEGE = 6;
    public static final int SERVICE_PRIVILEGE = 7;

    /**
     * Slot indexes into the privilege tally array. getTableData maps slot 0 to column 4, slot 1 to
     * column 5, and so on.
     */
    protected static final int SUPER_USER = 0;
    protected static final int EDIT_USER = 1;
    protected static final int BROWSE_USER = 2;
    protected static final int SERVICE_USER = 3;


    public SmUserDomainBySystemDataModel(List<TPDBaseObject> systems) {
        super(systems);

        // The headers, column types and summary types are parallel arrays with eight entries each,
        // one per column constant. The length of m_headers also sets the row width in
        // getTableData.
        m_headers = new Object[] {
                TPDI18N.getString("system.label.name"),
                TPDI18N.getString("system.label.serialNumber"),
                TPDI18N.getString("common.label.users"),
                TPDI18N.getString("common.label.domains"),
                TPDI18N.getString("user.supers"),
                TPDI18N.getString("user.edits"),
                TPDI18N.getString("user.browses"),
                TPDI18N.getString("user.services")
        };

        m_columnTypes = new TPDColumnType[] {
                TPDColumnType.TEXT,
                TPDColumnType.TEXT,
                TPDColumnType.NUMBER,
                TPDColumnType.NUMBER,
                TPDColumnType.NUMBER,
                TPDColumnType.NUMBER,
                TPDColumnType.NUMBER,
                TPDColumnType.NUMBER,
        };

        m_summaryTypes = new int[] { -1, -1, 1, 1, 1, 1, 1, -1 };
    }



    /**
     * Counts domain privileges, not distinct users. A user with three domain privileges adds to
     * the tallies three times. For example, privileges of browse, browse, edit and one with no
     * role give browse 2, edit 1 and the others 0.
     */
    private int[] getPrivilegeCount(TPDStorageArray system) {
        TPDUserManagerIfc userManager = m_gui.getUserManager();
        TPDBaseObject baseObj;
        List<TPDBaseObject> users = null;
        TPDArrayUser user;
        List<TPDBaseObject> domainPrivs;
        TPDDomainPriv domainpriv;
        TPDBaseObject basePriv;
        TPDUserRole userRole;
        int[] numPrivileges;
        int superUsers, editUsers, browseUsers, serviceUsers;

        // A TPDException is swallowed here and only logged at debug level. users stays null, so
        // the method returns null and the caller fills zeros.
        try {
            users = userManager.getArrayUsers(system);
        } catch (TPDException te) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("ERROR: Fail to get user list.");
                m_logger.debug(te.getMessage());
            }
        }

        if (users == null)
            return null;

        browseUsers = 0;
        superUsers = 0;
        editUsers = 0;
        serviceUsers = 0;
        // Find out the number of browse, super, edit and service users.
        for (Iterator<TPDBaseObject> userIt = users.iterator(); userIt.hasNext();) {
            baseObj = userIt.next();
            user = (TPDArrayUser) baseObj;

            domainPrivs = user.getDomainPriv();
            // Users with no privilege list add nothing to any tally.
            if (domainPrivs == null)
                continue;
            domainPrivs.size();
            for (Iterator<TPDBaseObject> privIt = domainPrivs.iterator(); privIt.hasNext();) {
                basePriv = privIt.next();
                domainpriv = (TPDDomainPriv) basePriv;
                userRole = domainpriv.getRole();
                // ignore privileges without a role
                if (userRole == null)
                    continue;

                // Roles are compared by identity. Any role other than these four is skipped
                // without being counted.
                if (userRole == TPDUserRole.INSERV_BROWSE)
                    browseUsers++;
                else if (userRole == TPDUserRole.INSERV_EDIT)
                    editUsers++;
                else if (userRole == TPDUserRole.INSERV_SUPER)
                    superUsers++;
                else if (userRole == TPDUserRole.INSERV_SERVICE)
                    serviceUsers++;
            }
        }

        numPrivileges = new int[SUPPORTED_PRIVILEGE_SIZE];
        numPrivileges[SUPER_USER] = superUsers;
        numPrivileges[EDIT_USER] = editUsers;
        numPrivileges[BROWSE_USER] = browseUsers;
        numPrivileges[SERVICE_USER] = serviceUsers;

        return numPrivileges;
    }



    /**
     * Synchronized so that concurrent reloads do not interleave. Each call builds a fresh list
     * rather than reusing earlier rows.
     */
    @Override
    public synchronized List<Object[]> getTableData() {
        List<Object[]> data = new ArrayList<Object[]>();
        List<TPDBaseObject> users, domains;
        TPDUserManagerIfc userManager;
        TPDStorageArray system;

        // An empty or missing object list yields an empty row list without contacting the user
        // manager.
        if (m_objects == null || m_objects.isEmpty()) {
            if (m_logger.isDebugEnabled())
                m_logger.info("Done Loading Users by systems data: " + data.size());
            return data;
        }

        try {
            userManager = m_gui.getUserManager();
            int size = m_objects.size();

            for (int i = 0; i < size; i++) {
                system = (TPDStorageArray) m_objects.get(i);
                Object[] row = new Object[m_headers.length];

                // A null entry still produces a row, labelled with the invalid marker, and is then
                // passed to the user manager like any other entry.
                row[0] = (system == null) ? TPDI18N.INVALID : system.getName();
                row[1] = (system == null) ? TPDI18N.INVALID : system.getSerialNumber();
                // Unlike the call inside getPrivilegeCount, an exception here is not caught per
                // system. It ends the whole loop, so only the rows built before the failing system
                // are returned.
                users = userManager.getArrayUsers(system);
                row[2] = (users == null) ? 0 : users.size();

                domains = userManager.getDomains(system);
                row[3] = (domains == null) ? 0 : domains.size();
                // This fetches the users a second time. A null result, from a failure or a missing
                // list, shows as zero in all four privilege columns.
                int[] privCount = getPrivilegeCount(system);
                if (privCount == null) {
                    row[4] = 0;
                    row[5] = 0;
                    row[6] = 0;
                    row[7] = 0;
                } else {
                    row[4] = privCount[SUPER_USER];
                    row[5] = privCount[EDIT_USER];
                    row[6] = privCount[BROWSE_USER];
                    row[7] = privCount[SERVICE_USER];
                }
                data.add(row);
            }
        } catch (TPDException e) {
            // Errors are reported through the shared exception handler instead of being rethrown,
            // so callers always receive a list, possibly a partial one.
            m_exHandler.handleTPDException(m_logger, e, "common.error");
        }

        if (m_logger.isDebugEnabled())
            m_logger.info("Done Loading Users by systems data: " + data.size());

        return data;
    }

    @Override
    public List<Integer> getInitialHiddenColumns() {
        // The serial number column starts hidden, and the user can show it again later.
        return Arrays.asList(new Integer[] { SERIAL });
    }

}
