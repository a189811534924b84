/*
 * Turns a list of volume objects into table rows, one Object[] per volume, whose cell order is
 * fixed by the int column constants. The constructor fills three parallel per-column lists
 * (headers, column types, summary codes) that must stay in that same index order. getTableData
 * asks the provisioning manager for export states, parent names and copy counts in bulk, all keyed
 * by volume UID, then reads each volume's own fields and these maps into its row.
 * getInitialHiddenColumns picks which of those columns start hidden.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDExportState;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmVVsTableModel extends TPDAbstractChangeableDataModel
{
	private static Logger m_logger = Logger.getLogger(SmVVsTableModel.class);

	/**
	 * Each constant is both a row array index and a position in the header, type and summary
	 * lists, so adding or moving a column means updating all of them together.
	 */
	public static final int SYSTEM = 0;
	public static final int SERIAL_NO = 1;
	public static final int DOMAIN = 2;
	public static final int ID = 3;
	public static final int NAME = 4;
	public static final int STATE = 5;
	public static final int TYPE = 6;
	public static final int PROVISIONING = 7;
	public static final int USER_CPG = 8;
	public static final int COPY_CPG = 9;
	public static final int USER = 10;
	public static final int USER_RAW = 11;
	public static final int COPY = 12;
	public static final int COPY_RAW = 13;
	public static final int ADMIN = 14;
	public static final int ADMIN_RAW = 15;
	public static final int COPYOF = 16;
	static final int COPIES = 17;
	public static final int MODE = 18;
	public static final int EXPORT = 19;

	/**
	 * Equals the number of entries in each per-column list; rows themselves are sized from
	 * m_headers.
	 */
	public static final int _TOTAL = 20;

	public SmVVsTableModel(List<TPDBaseObject> vvs)
	{
		super(vvs);

		m_headers = new ArrayList<Object>();
		// Header labels are listed in the same order as the column constants, SYSTEM first and
		// EXPORT last.
		m_headers.addAll(Arrays.asList(new Object[] { TPDI18N.getString("common.label.system"), TPDI18N.getString("system.label.serialNumber"),
				TPDI18N.getString("common.label.domain"), TPDI18N.getString("common.label.id"), TPDI18N.getString("common.label.name"),
				TPDI18N.getString("common.label.state"), TPDI18N.getString("common.label.type"), TPDI18N.getString("common.label.provisioning"),
				TPDI18N.getString("cpg.label.userCPG"), TPDI18N.getString("cpg.label.copyCPG"), TPDI18N.getString("common.label.userSize"),
				TPDI18N.getString("common.label.rawUserSize"), TPDI18N.getString("common.label.copySize"), TPDI18N.getString("common.label.rawCopySize"),
				TPDI18N.getString("common.label.adminSize"), TPDI18N.getString("common.label.rawAdminSize"), TPDI18N.getString("vv.label.copyOf"),
				TPDI18N.getString("vv.label.copies"), TPDI18N.getString("common.label.mode"), TPDI18N.getString("vv.label.exportStatus") }));

		m_columnTypes = new ArrayList<TPDColumnType>();
		// ID and COPIES are typed as numbers and the six user, copy and admin space columns as
		// capacities; every other column is text.
		m_columnTypes
				.addAll(Arrays.asList(TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.NUMBER, TPDColumnType.TEXT,
						TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
						TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY,
						TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.TEXT, TPDColumnType.NUMBER, TPDColumnType.TEXT,
						TPDColumnType.TEXT));

		m_summaryTypes = new ArrayList<Integer>();

		// One code per column in constant order: ID gets 0, the six space columns get 1, and all
		// others get -1.
		m_summaryTypes.addAll(Arrays.asList(-1, -1, -1, 0, -1, -1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, -1, -1, -1, -1));
	}

	@Override
	public List<Object[]> getTableData()
	{
		List<Object[]> data = new ArrayList<Object[]>();

		// A null or empty object list skips all lookups and returns an empty row list.
		if (m_objects != null && !m_objects.isEmpty())
		{

			TPDProvisioningManagerIfc provisioningManager = m_gui.getProvisioningManager();

			Map<String, TPDExportState> exportStates = null;
			Map<String, String> parentNames = null;
			Map<String, Integer> copiesCount = null;

			// The three lookups run in order, so if one throws, it and any later map stay null
			// while earlier ones keep their results. Rows are still built, with those columns
			// falling back to the invalid marker.
			try
			{
				exportStates = provisioningManager.getExportStates(m_objects);
				parentNames = provisioningManager.getParentNames(m_objects);
				copiesCount = provisioningManager.getCopiesCount(m_objects);
			}
			catch (TPDException e)
			{
				m_exHandler.handleTPDException(m_logger, e, "smVVsPanel.title");
			}

			int size = m_objects.size();
			TPDVolume volume = null;
			for (int i = 0; i < size; i++)
			{
				// Row length follows the header count, so every column index above has a slot.
				Object[] row = new Object[m_headers.size()];
				volume = (TPDVolume) m_objects.get(i);
				// The parent UID identifies the array, which m_api resolves to the system name and
				// serial number.
				String arrayUID = volume.getParentUID();
				String volumeUID = volume.getUID();

				row[SYSTEM] = m_api.getArrayName(arrayUID);
				row[SERIAL_NO] = m_api.getArraySerial(arrayUID);

				String domain = volume.getDomain();
				row[DOMAIN] = domain == null ? TPDI18N.INVALID : domain;

				row[ID] = volume.getID();
				row[NAME] = volume.getName();

				row[STATE] = volume.getOverallState();
				row[TYPE] = volume.getType();

				row[PROVISIONING] = SmProvisioningUtil.getVolumeTypeString(volume);

				// true asks for the user CPG and false for the copy CPG; a volume without one
				// shows the invalid marker.
				TPDCpg userCpg = SmProvisioningUtil.getCPGByVolume(volume, true);
				row[USER_CPG] = userCpg == null ? TPDI18N.INVALID : userCpg.getName();
				TPDCpg copyCpg = SmProvisioningUtil.getCPGByVolume(volume, false);
				row[COPY_CPG] = copyCpg == null ? TPDI18N.INVALID : copyCpg.getName();

				row[MODE] = volume.isReadOnly() ? TPDI18N.getString("common.data.read") : TPDI18N.getString("common.data.readWrite");

				row[ADMIN] = volume.getAdminSpace().getTotal();
				row[ADMIN_RAW] = volume.getAdminSpace().getTotalRaw();

				// The COPY columns are taken from the snapshot space.
				row[COPY] = volume.getSnapSpace().getTotal();
				row[COPY_RAW] = volume.getSnapSpace().getTotalRaw();

				row[USER] = volume.getUserSpace().getTotal();
				row[USER_RAW] = volume.getUserSpace().getTotalRaw();

				// Falls back twice: a null map, or a volume UID missing from it, both give the
				// invalid marker in COPYOF.
				String parentName = parentNames == null ? TPDI18N.INVALID : parentNames.get(volumeUID);
				row[COPYOF] = parentName == null ? TPDI18N.INVALID : parentName;
				
				// Unlike COPYOF, a UID missing from a non-null map leaves this cell null; the
				// Serializable cast lets both ternary branches share one type.
				row[EXPORT] = exportStates == null ? TPDI18N.INVALID : (Serializable) exportStates.get(volumeUID);

				row[COPIES] = copiesCount == null ? TPDI18N.INVALID : (Serializable) copiesCount.get(volumeUID);

				data.add(row);
			}
			if (m_logger.isDebugEnabled())
				m_logger.info("Done Loading VVs data for VV table: " + data.size());
		}
		else
		{
			if (m_logger.isDebugEnabled())
				m_logger.info("Done Loading VVs data for VV table: " + data.size());
		}

		return data;
	}

	@Override
	public List<Integer> getInitialHiddenColumns()
	{
		// Starts with five columns hidden, leaving the user and copy sizes visible but not their
		// raw values.
		return Arrays.asList(SERIAL_NO, USER_RAW, COPY_RAW, ADMIN, ADMIN_RAW);
	}
}
