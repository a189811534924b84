/*
 * Builds the list of statistics records a chart plots for ports, decided by the plot's object:
 * none means all ports of the plot's system, a TPDPort means one port, and a List means several
 * ports. Unlike the other plotters, each TPDPortStatsRecord from the inherited stats manager is
 * unwrapped with getDataRecord rather than getRecord.
 */
package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.stats.TPDPortStatsRecord;
import com.zennoro.inform.data.stats.TPDStatsRecord;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmPortStatsPlotter extends SmAbstractStatsPlotter {

	/** Logger class. */
	private static Logger m_logger = Logger.getLogger(SmPortStatsPlotter.class);

	public SmPortStatsPlotter(SmPlot plot, SmChart chart) {
		super(plot, chart);
	}

	@Override
	public List<TPDStatsRecord> getStatsRecords() {
		// Remains null for a missing manager, missing data, an unrecognised object type or a
		// failed fetch, so callers must check for null.
		List<TPDStatsRecord> records = null;
		try {
			Object obj = null;
			if (m_plot != null) {
				obj = m_plot.getPlotObject();
			}
			if (obj == null) {
				// Whole System Information
				if (m_statsManager != null) {
					List<TPDBaseObject> stats = m_statsManager.getPortsStats(m_plot.getSystem());
					if (stats != null) {
						records = new ArrayList<TPDStatsRecord>();
						for (int i = 0; i < stats.size(); i++) {
							records.add(((TPDPortStatsRecord) stats.get(i)).getDataRecord());
						}
					}
				}
			} else {
				if (obj instanceof TPDPort) {
					if (m_statsManager != null) {
						TPDBaseObject stat = m_statsManager.getPortStats((TPDPort) obj);
						if (stat != null) {
							records = new ArrayList<TPDStatsRecord>();
							records.add(((TPDPortStatsRecord) stat).getDataRecord());
						}
					}
				} else if (obj instanceof List) {
					@SuppressWarnings("unchecked")
					List<TPDPort> items = (List<TPDPort>) obj;
					if (m_statsManager != null) {
						// The manager returns a map for the given ports; only its values feed the
						// chart, in the order the map yields them.
						Map<String, TPDBaseObject> map = m_statsManager.getPortsStats(items);
						if (map != null) {
							Collection<TPDBaseObject> stats = map.values();
							records = new ArrayList<TPDStatsRecord>();
							for (TPDBaseObject stat : stats) {
								// Ports whose map entry is null are skipped so the remaining ports
								// are still plotted.
								if (stat != null) {
									records.add(((TPDPortStatsRecord) stat).getDataRecord());
								}
							}
						}
					}
				}
			}
		} catch (TPDException e) {
			// The exception goes to the inherited handler with the performance panel title key and
			// the method falls through to return null.
			m_exHandler.handleTPDException(m_logger, e, "smPerformancePanel.title");
		}
		return records;
	}
}
