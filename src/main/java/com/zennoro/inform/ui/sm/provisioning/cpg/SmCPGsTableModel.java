/*
 * Turns a list of CPG objects into 15-column table rows, with headers, column types and summary
 * types held in lists in the same order as the index constants. getTableData builds one row per
 * CPG. It reads the array name and serial through the API by the CPG's parent UID and asks the
 * provisioning manager for each CPG's volume list to fill the volume count.
 */
package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDCpgSnapSpace;
import com.zennoro.inform.ui.swingx.table.TPDAbstractChangeableDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The table model for the cpgs table.
 * 
 */
public class SmCPGsTableModel extends TPDAbstractChangeableDataModel {
	private static Logger m_logger = Logger.getLogger(SmCPGsTableModel.class);

	/**
	 * Each constant indexes both a row array and the three parallel lists built in the
	 * constructor, so a column moved in one place has to move in all four; _TOTAL (15) equals the
	 * column count.
	 */
	public static final int SYSTEM = 0;
	public static final int SERIAL_NO = 1;
	public static final int DOMAIN = 2;
	public static final int ID = 3;
	public static final int NAME = 4;
	public static final int STATE = 5;
	public static final int WARNING = 6;
	public static final int LIMIT = 7;
	public static final int RAW_CAPACITY = 8;
	public static final int COPY = 9;
	public static final int USED_COPY = 10;
	public static final int ADMIN = 11;
	public static final int USED_ADMIN = 12;
	public static final int TPVV = 13;
	public static final int TOTAL_VV = 14;
	public static final int _TOTAL = 15;

	private TPDProvisioningManagerIfc m_provisioningManager = m_gui.getProvisioningManager();

	/**
	 * Constructor for the cpgs table model.
	 * 
	 * @param cpgs
	 *            The list of cpgs.
	 */
	public SmCPGsTableModel(List<TPDBaseObject> cpgs) {
		super(cpgs);

		// initialise the headers
		m_headers = new ArrayList<Object>();
		m_headers.addAll(Arrays.asList(new Object[] { TPDI18N.getString("common.label.system"),
				TPDI18N.getString("system.label.serialNumber"), TPDI18N.getString("common.label.domain"),
				TPDI18N.getString("common.label.id"), TPDI18N.getString("common.label.name"),
				TPDI18N.getString("common.label.state"), TPDI18N.getString("cpg.label.growthWarning"),
				TPDI18N.getString("cpg.label.growthLimit"), TPDI18N.getString("common.label.rawCapacity"),
				TPDI18N.getString("common.label.copySize"), TPDI18N.getString("common.label.usedCopySize"),
				TPDI18N.getString("common.label.adminSize"), TPDI18N.getString("common.label.usedAdminSize"),
				TPDI18N.getString("cpg.label.tpvvCount"), TPDI18N.getString("cpg.label.vvCount") }));

		m_columnTypes = new ArrayList<TPDColumnType>();
		m_columnTypes.addAll(Arrays.asList(new TPDColumnType[] { TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.NUMBER, TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY,
				TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY,
				TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.NUMBER, TPDColumnType.NUMBER }));

		m_summaryTypes = new ArrayList<Integer>();
		// Entries follow column order: ID gets 0, RAW_CAPACITY through TOTAL_VV get 1, and every
		// other column gets -1.
		m_summaryTypes.addAll(Arrays.asList(new Integer[] { -1, -1, -1, 0,
				-1, -1, -1, -1, 1, 1, 1,
				1, 1, 1, 1 }));
	}

	public synchronized List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();

		// A null list, as passed by the panel's first model, gives an empty result just as an
		// empty list does.
		if (m_objects == null || m_objects.isEmpty()) {
			return data;
		}

		int size = m_objects.size();

		TPDCpg cpg = null;

		for (int i = 0; i < size; i++) {
			// Rows are sized from the header count (15), so the highest index, TOTAL_VV = 14,
			// fits.
			Object[] row = new Object[m_headers.size()];

			cpg = (TPDCpg) m_objects.get(i);
			String parentUID = cpg.getParentUID();

			row[SYSTEM] = m_api.getArrayName(parentUID);
			row[SERIAL_NO] = m_api.getArraySerial(parentUID);

			String domain = cpg.getDomain();
			// A CPG with no domain shows TPDI18N.INVALID instead of null.
			row[DOMAIN] = (domain == null) ? TPDI18N.INVALID : domain;

			row[ID] = cpg.getID();
			row[NAME] = cpg.getName();
			row[STATE] = cpg.getOverallState().toString();

			long value = cpg.getSnapGrowData().getWarning();
			// A warning of 0 is shown as the DISABLED marker and not as a size; for example 0
			// shows DISABLED, while 2048 is stored as the number 2048.
			row[WARNING] = (value == 0) ? TPDRegexDocumentFilter.DISABLED : value;

			value = cpg.getSnapGrowData().getLimit();
			row[LIMIT] = (value == 0) ? TPDRegexDocumentFilter.DISABLED : value;

			TPDCpgSnapSpace adminSpace = cpg.getSnapSpaceAdmin();
			row[ADMIN] = adminSpace.getTotal();
			row[USED_ADMIN] = adminSpace.getUsed();

			TPDCpgSnapSpace snapSpace = cpg.getSnapSpaceData();
			row[COPY] = snapSpace.getTotal();
			row[USED_COPY] = snapSpace.getUsed();
			row[TPVV] = cpg.getTpvvCount();

			List<TPDBaseObject> vvs = null;
			try {
				// Makes one volume lookup per CPG on every rebuild; a null list counts as 0, and a
				// failure shows INVALID in place of a count.
				vvs = m_provisioningManager.getVolumes(cpg);
				row[TOTAL_VV] = (vvs == null) ? 0 : vvs.size();
			} catch (TPDException e) {
				m_exHandler.handleTPDException(m_logger, e);
				row[TOTAL_VV] = TPDI18N.INVALID;
			}

			// Raw capacity is the sum of the admin and snapshot raw totals; for example raw totals
			// of 100 and 300 give 400.
			row[RAW_CAPACITY] = adminSpace.getTotalRaw() + snapSpace.getTotalRaw();

			data.add(row);
		}

		return data;
	}

	public List<Integer> getInitialHiddenColumns() {
		// The serial number and both admin-space columns start hidden.
		return Arrays.asList(new Integer[] { SERIAL_NO, ADMIN, USED_ADMIN });
	}
}
