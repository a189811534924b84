/*
 * Builds the list of statistics records a chart plots for virtual volumes, chosen by the plot's
 * object: none fetches every volume of the plot's system, a TPDVolume fetches one, and a List
 * fetches several. The inherited stats manager returns TPDVolumeStatsRecord wrappers, and
 * getRecord on each gives the records returned.
 */
package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.stats.TPDStatsRecord;
import com.zennoro.inform.data.stats.TPDVolumeStatsRecord;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmVVStatsPlotter extends SmAbstractStatsPlotter {

	/** Logger class. */
	private static Logger m_logger = Logger.getLogger(SmVVStatsPlotter.class);

	public SmVVStatsPlotter(SmPlot plot, SmChart chart) {
		super(plot, chart);
	}

	@Override
	public List<TPDStatsRecord> getStatsRecords() {
		// Left null when nothing is fetched, so a caller can tell no data from an empty result
		// only by this null.
		List<TPDStatsRecord> records = null;
		try {
			Object obj = null;
			if (m_plot != null) {
				obj = m_plot.getPlotObject();
			}
			if (obj == null) {
				// Whole System Information
				if (m_statsManager != null) {
					List<TPDBaseObject> stats = m_statsManager.getVolumesStats(m_plot.getSystem());
					if (stats != null) {
						records = new ArrayList<TPDStatsRecord>();
						for (int i = 0; i < stats.size(); i++) {
							records.add(((TPDVolumeStatsRecord) stats.get(i)).getRecord());
						}
					}
				}
			} else {
				if (obj instanceof TPDVolume) {
					if (m_statsManager != null) {
						TPDBaseObject stat = m_statsManager.getVolumeStats((TPDVolume) obj);
						if (stat != null) {
							records = new ArrayList<TPDStatsRecord>();
							records.add(((TPDVolumeStatsRecord) stat).getRecord());
						}
					}
				} else if (obj instanceof List) {
					@SuppressWarnings("unchecked")
					List<TPDVolume> items = (List<TPDVolume>) obj;
					if (m_statsManager != null) {
						// The map from the manager is read for its values alone; its keys play no
						// part in the plot.
						Map<String, TPDBaseObject> map = m_statsManager.getVolumesStats(items);
						if (map != null) {
							Collection<TPDBaseObject> stats = map.values();
							records = new ArrayList<TPDStatsRecord>();
							for (TPDBaseObject stat : stats) {
								// A volume with a null entry is skipped, so one missing record
								// does not cut the list short.
								if (stat != null) {
									records.add(((TPDVolumeStatsRecord) stat).getRecord());
								}
							}
						}
					}
				}
			}
		} catch (TPDException e) {
			// A TPDException goes to the inherited handler under the performance panel title key,
			// after which the method returns null.
			m_exHandler.handleTPDException(m_logger, e, "smPerformancePanel.title");
		}
		return records;
	}
}
