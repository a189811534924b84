/*
 * Builds the rows of a Swing table of user connections. The constructor fixes the column headers
 * and cell types by position, and getTableData turns each connection in the inherited object list
 * into one row indexed by the column constants. For each connection it looks up the parent storage
 * array through the GUI's array manager. It then splits the domain/privilege pairs from
 * SmSecurityUtil into two parallel lists, one per cell. Connections without a registered parent
 * array, without domain privileges, or whose lookup throws, give no row, and the serial number
 * column starts hidden.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDUserConnection;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * User Connection Data Model
 */
public class SmUserConnectionDataModel extends TPDAbstractDataModel {
	/**
	 * Log4J logger
	 */
	private static Logger m_logger = Logger
			.getLogger(SmUserConnectionDataModel.class);

	/**
	 * Column indexes into each row array; they must match the order of m_headers and m_columnTypes
	 * built in the constructor, and _TOTAL is one past the last index, which is 10.
	 */
	public static final int SYSTEM = 0;
	public static final int SERIAL = 1;
	public static final int ID = 2;
	public static final int NAME = 3;
	public static final int IP = 4;
	public static final int DOMAIN = 5;
	public static final int LEVEL = 6;
	public static final int CONNECTED_SINCE = 7;
	public static final int CURRENT = 8;
	public static final int CLIENT = 9;
	public static final int _TOTAL = CLIENT + 1;

	/**
	 * Create a User connection data model.
	 * 
	 * @param userConnections
	 *            the user connections in this model
	 */
	public SmUserConnectionDataModel(List<TPDBaseObject> userConnections) {
		super(userConnections);

		// Header order follows the column constants, so index 3 holds the user name label used by
		// NAME.
		m_headers = new Object[] { TPDI18N.getString("system.label.name"), //$NON-NLS-1$
				TPDI18N.getString("system.label.serialNumber"), //$NON-NLS-1$
				TPDI18N.getString("user.connection.id"), //$NON-NLS-1$
				TPDI18N.getString("common.label.userName"), //$NON-NLS-1$
				TPDI18N.getString("common.label.clientIpAddress"), //$NON-NLS-1$
				TPDI18N.getString("common.label.domain"), //$NON-NLS-1$
				TPDI18N.getString("common.label.privilege"), //$NON-NLS-1$
				TPDI18N.getString("common.label.connectedSince"), //$NON-NLS-1$
				TPDI18N.getString("conection.label.mySession"), //$NON-NLS-1$
				TPDI18N.getString("common.label.client") }; //$NON-NLS-1$

		// One cell type per column in the same order: CONNECTED_SINCE is a date/time column,
		// CURRENT is BOOLEAN, and the rest are top-aligned multi-line text.
		m_columnTypes = new TPDColumnType[] { TPDColumnType.MULTI_LINE_TOP,
				TPDColumnType.MULTI_LINE_TOP, TPDColumnType.MULTI_LINE_TOP,
				TPDColumnType.MULTI_LINE_TOP, TPDColumnType.MULTI_LINE_TOP,
				TPDColumnType.MULTI_LINE_TOP, TPDColumnType.MULTI_LINE_TOP,
				TPDColumnType.DEFAULT_DATE_TIME_TOP, TPDColumnType.BOOLEAN,
				TPDColumnType.MULTI_LINE_TOP };
	}

	/**
	 * Returns a list of object arrays for display in the JTable as rows. Each
	 * array is a row of information, one for each user connection
	 * 
	 * @return List of Object Arrays representing user connection data
	 */
	@Override
	public synchronized List<Object[]> getTableData() {

		List<Object[]> data = new ArrayList<Object[]>();

		// A null or empty object list skips the loop and still returns an empty list, never null.
		if (m_objects != null && !m_objects.isEmpty()) {

			TPDArrayManagerIfc arrayManager = m_gui.getArrayManager();

			int size = m_objects.size();

			for (int i = 0; i < size; i++) {

				TPDUserConnection userConn = (TPDUserConnection) m_objects
						.get(i);

				TPDStorageArray system = null;

				try {

					// findParent may throw TPDException; that is caught below and only this
					// connection is skipped, so one failing lookup does not stop the rest.
					system = (TPDStorageArray) arrayManager
							.findParent(userConn);

					// A row is built only when the parent array is still known to the array
					// manager by its UID, which leaves out connections to arrays that are no
					// longer loaded.
					if (system != null
							&& m_gui.getArrayManager().getObject(
									system.getUID()) != null && userConn != null
							&& system != null) {
						// Row length comes from the header count, so each column constant must
						// stay below m_headers.length.
						Object[] row = new Object[m_headers.length];
						row[SYSTEM] = system.getName();
						row[SERIAL] = system.getSerialNumber();
						row[NAME] = userConn.getName();
						row[ID] = userConn.getPid();
						row[IP] = userConn.getIpAddress();

						List<TPDBaseObject> domainPrivs = userConn
								.getDomainPriv();
						// Without domain privileges the row is dropped entirely, even though its
						// first columns are already filled.
						if (domainPrivs != null) {
							List<String[]> domainObject = SmSecurityUtil
									.getDomainPrivilegeList(system, domainPrivs);

							List<String> domainObjs = new ArrayList<String>(
									domainObject.size());
							List<String> roleObjs = new ArrayList<String>(
									domainObject.size());
							// Each entry is read as [domain, role]. For example, two entries give
							// DOMAIN and LEVEL cells of two strings each, paired by position.
							for (String[] sObj : domainObject) {
								domainObjs.add(sObj[0]);
								roleObjs.add(sObj[1]);
							}

							row[DOMAIN] = domainObjs;
							row[LEVEL] = roleObjs;
							row[CONNECTED_SINCE] = userConn.getConnectTime();
							row[CURRENT] = userConn.isCurrent();
							row[CLIENT] = userConn.getClient();

							data.add(row);
						}
					}
				} catch (NullPointerException ne) {
					// A NullPointerException from any step skips this connection; the message is
					// logged only when debug logging is on.
					if (m_logger.isDebugEnabled()) {
						m_logger.debug("ERROR: NULL value.");
						m_logger.error(ne.getMessage());
					}
				} catch (TPDException te) {
					if (m_logger.isDebugEnabled()) {
						m_logger.error(te.getMessage());
					}
				}
			}
			if (m_logger.isDebugEnabled()) {
				m_logger.info("Done Loading Users Connection data for Connection table: " //$NON-NLS-1$	
						+ data.size());
			}
			return data;
		}

		if (m_logger.isDebugEnabled()) {
			m_logger.info("Done Loading Users Connection data for Connection table: " //$NON-NLS-1$	
					+ data.size());
		}

		return data;
	}

	@Override
	public List<Integer> getInitialHiddenColumns() {
		// Only the serial number column is hidden when the table first appears.
		return Arrays.asList(SERIAL);
	}

}
