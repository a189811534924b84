/*
 * Builds the rows of a host path table, one row per path, by looking up each path's storage system
 * through the array manager and its host through the host manager. When a lookup finds nothing,
 * the cell is set to TPDI18N.INVALID. FC and iSCSI paths fill the address, type and IP columns
 * differently. The serial number column starts hidden.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.host.TPDFCHostPath;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Host paths table model.
 */
@SuppressWarnings("serial")
public class SmHostPathsTableModel extends TPDAbstractDataModel
{
	/**
	 * Logger for this class
	 */
	private static Logger m_logger = Logger.getLogger(SmHostPathsTableModel.class);

	/**
	 * Column index
	 */
	public static final int SYSTEM = 0;
	/**
	 * These indexes address m_headers, m_columnTypes and every row array alike, so all three must
	 * keep the same column order.
	 */
	public static final int SERIAL = 1;
	public static final int ID = 2;
	public static final int NAME = 3;
	public static final int DOMAIN = 4;
	public static final int WWN_ISCSI = 5;
	public static final int PATH_TYPE = 6;
	public static final int PORT = 7;
	public static final int IP_ADDRESS = 8;
	/**
	 * _TOTAL is one past the last index and sets the row length, so a new column must raise it.
	 */
	public static final int _TOTAL = 9;

	/**
	 * Constructor passing the data list
	 */
	public SmHostPathsTableModel(List<TPDBaseObject> paths)
	{
		super(paths);
		// The last header joins two labels with formatter.spacedPair, giving a single iSCSI IP
		// address heading.
		m_headers = new Object[]
		{
				TPDI18N.getString("system.label.name"),
				TPDI18N.getString("system.label.serialNumber"),
				TPDI18N.getString("host.label.hostId"),
				TPDI18N.getString("host.label.hostName"),
				TPDI18N.getString("common.label.domain"),
				TPDI18N.getString("host.label.WWNiSCSI"),
				TPDI18N.getString("common.label.type"),
				TPDI18N.getString("common.label.port"),
				TPDI18N.format("formatter.spacedPair",
						TPDI18N.getString("common.label.iSCSI"),
						TPDI18N.getString("common.label.ipAddress")) };
		// There is one type per column, in the same order as the headers.
		m_columnTypes = new TPDColumnType[]
		{
				TPDColumnType.TEXT,
				TPDColumnType.TEXT,
				TPDColumnType.NUMBER,
				TPDColumnType.TEXT,
				TPDColumnType.TEXT,
				TPDColumnType.DEFAULT_WWN,
				TPDColumnType.TEXT,
				TPDColumnType.POSITION,
				TPDColumnType.TEXT };
	}

	@Override
	public List<Object[]> getTableData()
	{
		final List<Object[]> data = new ArrayList<Object[]>();
		final int size = m_objects.size();

		// Both managers are fetched once per call, outside the row loop.
		final TPDArrayManagerIfc arrayManager = TPDApi.getInstance().getArrayManager();
		final TPDHostManagerIfc hostManager = TPDApi.getInstance().getHostManager();

		for (int i = 0; i < size; i++)
		{
			final Object[] row = new Object[_TOTAL];
			// The cast assumes every element is a TPDHostPath; any other object throws
			// ClassCastException.
			TPDHostPath path = (TPDHostPath)m_objects.get(i);
			String hostUID = path.getHostUID();

			// Get the system for the host path
			TPDStorageArray system = (TPDStorageArray)arrayManager.getObject(path.getParentUID());

			// Get the host for the path
			TPDHost host = null;
			// With no host UID the lookup is skipped, so ID, NAME and DOMAIN all become INVALID.
			if (hostUID != null)
				host = (TPDHost)hostManager.getObject(hostUID);

			row[SYSTEM] = system == null ? TPDI18N.INVALID : system.getName();
			row[SERIAL] = system == null ? TPDI18N.INVALID : system.getSerialNumber();
			row[ID] = host == null ? TPDI18N.INVALID : host.getID();
			row[NAME] = host == null ? TPDI18N.INVALID : host.getName();

			// A found host can still lack a domain, so the null check is done twice.
			String domain = host == null ? null : host.getDomain();
			row[DOMAIN] = domain == null ? TPDI18N.INVALID : domain;
			TPDLpid lpid = path.getPort();
			// The port cell holds the text of the TPDLpid, not the object itself.
			row[PORT] = lpid == null ? TPDI18N.INVALID : lpid.toString();

			// A path that is neither FC nor iSCSI leaves WWN_ISCSI, PATH_TYPE and IP_ADDRESS null
			// in its row.
			if (path instanceof TPDFCHostPath)
			{
				row[WWN_ISCSI] = ((TPDFCHostPath)path).getHostWWN();
				row[PATH_TYPE] = TPDI18N.getString("common.label.FC");
				// FC paths have no IP address, so this column shows the localised n/a label.
				row[IP_ADDRESS] = TPDI18N.getString("common.data.n/a");
			} else if (path instanceof TPDISCSIHostPath)
			{
				row[WWN_ISCSI] = ((TPDISCSIHostPath)path).getISCSIName();
				row[PATH_TYPE] = TPDI18N.getString("common.label.iSCSI");
				row[IP_ADDRESS] = ((TPDISCSIHostPath)path).getIPAddress();
			}

			// Add the row data
			data.add(row);
		}

		return data;
	}

	@Override
	public List<Integer> getInitialHiddenColumns()
	{
		// Only SERIAL is hidden when the table first appears.
		return Arrays.asList(new Integer[]
		{ SERIAL });
	}
}
