package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.data.stats.TPDIscsiCounts;
import com.zennoro.inform.data.stats.TPDIscsiStatsRecord;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;

/**
 * The ISCSI ISCSI Stats Plotter class plots the ISCSI counts of the ISCSI statistics in an SmChart.
 * 
 */
public class SmIscsiISCSIStatsPlotter extends SmAbstractISCSIStatsPlotter {
	/**
	 * Constructor
	 */
	public SmIscsiISCSIStatsPlotter(SmPlot plot, SmChart chart) {
		super(plot, chart);
	}

	/**
	 * Get the ISCSI counts of the ISCSI stat record.
	 * 
	 * @return
	 */
	@Override
	protected TPDIscsiCounts getCounts(TPDIscsiStatsRecord record) {
		// Returns the iSCSI counts of each record. The record is dereferenced directly, so it must
		// not be null.
		return record.getIscsiCounts();
	}
}
