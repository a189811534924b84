/*
 * Table model that turns a list of storage systems into rows of alert statistics. For each system,
 * getTableData fetches the alerts once to tally them by severity. It then makes four more calls to
 * count the alerts in the new, acknowledged, fixed and auto-fixed states. The column index
 * constants tie each row cell to its header and column type, and the serial column starts hidden.
 */
package com.zennoro.inform.ui.sm.event;

import com.zennoro.inform.api.TPDEventManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.event.TPDAlert;
import com.zennoro.inform.data.event.TPDAlertState;
import com.zennoro.inform.data.event.TPDEventSeverity;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.util.SmErrorUtil;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Class SmEventBySystemTableModel.
 * 
 */
public class SmEventBySystemTableModel extends TPDAbstractDataModel {

	private static Logger m_logger = Logger.getLogger(SmEventBySystemTableModel.class);

	/**
	 * Column indexes run from 0 to 11 and must match the positions in m_headers and m_columnTypes,
	 * which both hold twelve entries.
	 */
	public static final int NAME = 0;
	public static final int SERIAL = 1;

	public static final int FATAL_COUNT = 2;
	public static final int CRITICAL_COUNT = 3;
	public static final int MAJOR_COUNT = 4;
	public static final int MINOR_COUNT = 5;
	public static final int DEGRADED_COUNT = 6;
	public static final int INFO_COUNT = 7;

	public static final int NEW_COUNT = 8;
	public static final int ACKED_COUNT = 9;
	public static final int FIXED_COUNT = 10;
	public static final int AUTO_FIXED_COUNT = 11;

	/**
	 * Instantiates a new event by system table model.
	 * 
	 * @param systems
	 *            the systems
	 */
	public SmEventBySystemTableModel(List<TPDBaseObject> systems) {

		super(systems);
		// Rows in getTableData are sized from this array's length, so adding a column means
		// extending the headers, the types and the index constants together.
		m_headers = new Object[] { TPDI18N.getString("system.label.name"),
				TPDI18N.getString("system.label.serialNumber"), TPDI18N.getString("alert.label.fatalCount"),
				TPDI18N.getString("alert.label.criticalCount"), TPDI18N.getString("alert.label.majorCount"),
				TPDI18N.getString("alert.label.minorCount"), TPDI18N.getString("alert.label.degradedCount"),
				TPDI18N.getString("alert.label.infoCount"), TPDI18N.getString("alert.label.newCount"),
				TPDI18N.getString("alert.label.ackedCount"), TPDI18N.getString("alert.label.fixedCount"),
				TPDI18N.getString("alert.label.autoFixedCount") };
		m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.NUMBER,
				TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER,
				TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER,
				TPDColumnType.NUMBER };
	}

	@Override
	public List<Object[]> getTableData() {
		List<Object[]> data = new ArrayList<Object[]>();

		try {
			// count each system's alerts by severity and by state
			int size = m_objects.size();
			TPDEventManagerIfc eventManager = m_gui.getEventManager();
			for (int i = 0; i < size; i++) {
				Object row[] = new Object[m_headers.length];

				TPDStorageArray system = (TPDStorageArray) m_objects.get(i);

				row[NAME] = system.getName();
				row[SERIAL] = system.getSerialNumber();

				List<TPDBaseObject> alerts = eventManager.getAlerts(system);

				int fatalCount = 0;
				int criticalCount = 0;
				int majorCount = 0;
				int minorCount = 0;
				int degradedCount = 0;
				int infoCount = 0;
				// Each alert is counted once, under the first severity it equals. An alert whose
				// severity matches none of the six adds to no column, so the six counts can sum to
				// less than the alert total. Example: alerts FATAL, MINOR, MINOR give 1, 0, 0, 2,
				// 0, 0.
				for (TPDBaseObject obj : alerts) {
					TPDEventSeverity sev = ((TPDAlert) obj).getEvent().getSeverity();
					if (TPDEventSeverity.FATAL.equals(sev)) {
						fatalCount++;
					} else if (TPDEventSeverity.CRITICAL.equals(sev)) {
						criticalCount++;
					} else if (TPDEventSeverity.MAJOR.equals(sev)) {
						majorCount++;
					} else if (TPDEventSeverity.MINOR.equals(sev)) {
						minorCount++;
					} else if (TPDEventSeverity.DEGRADED.equals(sev)) {
						degradedCount++;
					} else if (TPDEventSeverity.INFO.equals(sev)) {
						infoCount++;
					}
				}

				row[FATAL_COUNT] = fatalCount;
				row[CRITICAL_COUNT] = criticalCount;
				row[MAJOR_COUNT] = majorCount;
				row[MINOR_COUNT] = minorCount;
				row[DEGRADED_COUNT] = degradedCount;
				row[INFO_COUNT] = infoCount;

				// State counts come from separate queries and not from the list above, so they
				// need not add up to the severity totals.
				alerts = eventManager.getAlerts(system, TPDAlertState.NEW);
				row[NEW_COUNT] = alerts.size();

				alerts = eventManager.getAlerts(system, TPDAlertState.ACKED);
				row[ACKED_COUNT] = alerts.size();

				alerts = eventManager.getAlerts(system, TPDAlertState.FIXED);
				row[FIXED_COUNT] = alerts.size();

				alerts = eventManager.getAlerts(system, TPDAlertState.AUTOFIXED);
				row[AUTO_FIXED_COUNT] = alerts.size();

				data.add(row);
			}
		} catch (TPDException e) {
			SmErrorUtil.logAndDisplayTPDException(m_logger, e, "smEventBySystemPanel.title");
		}

		return data;
	}

	/**
	 * Gets the initial hidden columns.
	 * 
	 * @return the initial hidden columns
	 */
	@Override
	public List<Integer> getInitialHiddenColumns() {
		// Only the serial number column starts hidden; Arrays.asList returns a fixed-size list.
		return Arrays.asList(new Integer[] { SERIAL });
	}
}
