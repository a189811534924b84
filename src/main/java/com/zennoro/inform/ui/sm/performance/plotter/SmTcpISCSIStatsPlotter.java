/*
 * Plots iSCSI statistics over TCP by overriding getCounts, the only behaviour this subclass adds,
 * to return each record's TCP counts.
 */
package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.data.stats.TPDIscsiCounts;
import com.zennoro.inform.data.stats.TPDIscsiStatsRecord;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;

public class SmTcpISCSIStatsPlotter extends SmAbstractISCSIStatsPlotter {

	public SmTcpISCSIStatsPlotter(SmPlot plot, SmChart chart) {
		super(plot, chart);
	}

	@Override
	protected TPDIscsiCounts getCounts(TPDIscsiStatsRecord record) {
		return record.getTcpCounts();
	}
}
