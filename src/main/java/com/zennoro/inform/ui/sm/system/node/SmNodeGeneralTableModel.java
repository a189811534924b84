/*
 * Builds the table rows for a storage system's controller nodes, one row per non-null node. The
 * constructor copies the system's node list into the inherited object list. It then sets header
 * labels and column types as two arrays that line up with the GEN_ index constants, so a column's
 * header, type and row slot all share one index. getTableData reads each node's values when it is
 * called and repeats the system name and serial number in every row. getInitialHiddenColumns hides
 * the serial column when the table first appears.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SmNodeGeneralTableModel extends TPDAbstractDataModel {

	/**
	 * Column indices are chained so each is one more than the previous, giving 0 through 11.
	 * Inserting a column means shifting the chain and adding a header and a type at the same
	 * position.
	 */
	public static final int GEN_SYSTEM = 0;
	public static final int GEN_SERIAL = GEN_SYSTEM + 1;
	public static final int GEN_ID = GEN_SERIAL + 1;
	public static final int GEN_NAME = GEN_ID + 1;
	public static final int GEN_STATE = GEN_NAME + 1;
	public static final int GEN_LED = GEN_STATE + 1;
	public static final int GEN_MASTER = GEN_LED + 1;
	public static final int GEN_INCLUSTER = GEN_MASTER + 1;
	public static final int GEN_PORTS = GEN_INCLUSTER + 1;
	public static final int GEN_CONTROLLER_MEMORY = GEN_PORTS + 1;
	public static final int GEN_DATA_MEMORY = GEN_CONTROLLER_MEMORY + 1;
	public static final int GEN_CACHE_AVAILABILITY = GEN_DATA_MEMORY + 1;

	private TPDStorageArray m_system = null;

	/**
	 * Row width: GEN_CACHE_AVAILABILITY is 11, so each row has 12 slots.
	 */
	public static final int _TOTAL = GEN_CACHE_AVAILABILITY + 1;

	public SmNodeGeneralTableModel(TPDStorageArray system) {
		// A null system passes null to the superclass without calling getNodes; a non-null one has
		// its nodes copied into a new list.
		super(system == null ? null : new ArrayList<TPDBaseObject>(system
				.getNodes()));
		m_headers = new Object[] { TPDI18N.getString("system.label.name"),
				TPDI18N.getString("system.label.serialNumber"),
				TPDI18N.getString("common.label.id"),
				TPDI18N.getString("common.label.name"),
				TPDI18N.getString("common.label.state"),
				TPDI18N.getString("common.label.led"),
				TPDI18N.getString("common.label.master"),
				TPDI18N.getString("common.label.inCluster"),
				TPDI18N.getString("common.label.ports"),
				TPDI18N.getString("controller.label.controlMemory"),
				TPDI18N.getString("controller.label.dataMemory"),
				TPDI18N.getString("controller.label.cacheAvailability") };
		m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.NUMBER,
				TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.BOOLEAN,
				TPDColumnType.BOOLEAN, TPDColumnType.NUMBER,
				TPDColumnType.DEFAULT_CAPACITY,
				TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.TEXT };
		// Kept so that every row can show the system's own name and serial number.
		m_system = system;
	}

	@Override
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();
		for (TPDBaseObject baseObject : m_objects) {
			// The cast requires every entry to be a controller node or null. Null entries are
			// skipped, so the row count can be lower than the list size.
			TPDControllerNode node = (TPDControllerNode) baseObject;
			if (node != null) {
				Object[] row = new Object[_TOTAL];
				row[GEN_SYSTEM] = m_system.getName();
				row[GEN_SERIAL] = m_system.getSerialNumber();
				row[GEN_ID] = node.getPosition();
				row[GEN_NAME] = node.getName();
				row[GEN_STATE] = node.getOverallState().toString();
				row[GEN_LED] = node.getSystemLED();
				row[GEN_MASTER] = node.getMaster();
				row[GEN_INCLUSTER] = node.getInCluster();
				// Ports number
				row[GEN_PORTS] = node.getPortsCount();
				// Adding Controller Memory Information
				row[GEN_CONTROLLER_MEMORY] = node.getControlMemorySize();
				row[GEN_DATA_MEMORY] = node.getDataMemorySize();
				// Cache availability is stored as text formatted with the percent key, matching
				// the TEXT type at index 11. The two memory sizes stay raw values for their
				// capacity columns.
				row[GEN_CACHE_AVAILABILITY] = TPDI18N.format(
						"formatter.percent", node.getCacheEnabled());
				data.add(row);
			}
		}
		return data;
	}

	@Override
	public List<Integer> getInitialHiddenColumns() {
		// Only index 1, the serial number, starts hidden.
		return Arrays.asList(GEN_SERIAL);
	}

}
