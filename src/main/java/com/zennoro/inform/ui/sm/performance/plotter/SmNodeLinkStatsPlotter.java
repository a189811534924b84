/*
 * Fetches the single statistics record for one link queue of a controller node: the plot's
 * category is cast to TPDControllerNode and its object to TPDNodeXcbQueue, whose queue picks the
 * link. The result is a one-element list, or null when the plot, manager, object or record is
 * missing or a TPDException goes to the inherited handler.
 */
package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.data.stats.TPDStatsRecord;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmNodeLinkStatsPlotter extends SmAbstractStatsPlotter {

	/** Logger class. */
	private static Logger m_logger = Logger.getLogger(SmNodeLinkStatsPlotter.class);

	public SmNodeLinkStatsPlotter(SmPlot plot, SmChart chart) {
		super(plot, chart);
	}

	@Override
	public List<TPDStatsRecord> getStatsRecords() {

		List<TPDStatsRecord> records = null;
		try {
			if (m_plot != null) {
				Object obj = m_plot.getPlotObject();
				// Without a plot object there is no queue to ask about, so nothing is fetched.
				if (m_statsManager != null && obj != null) {
					TPDStatsRecord stat = m_statsManager.getNodesLinksStats(
							(TPDControllerNode) m_plot.getCategory(),
							((TPDNodeXcbQueue) obj).getQueue());
					if (stat != null) {
						records = new ArrayList<TPDStatsRecord>();
						records.add(stat);
					}
				}
			}
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, "smPerformancePanel.title");
		}
		return records;
	}
}
