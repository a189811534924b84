package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.data.stats.TPDIscsiCounts;
import com.zennoro.inform.data.stats.TPDIscsiStatsRecord;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;

/**
 * Class that represents the plotter for Ethernet ISCSI statistics.
 */
public class SmEthISCSIStatsPlotter extends SmAbstractISCSIStatsPlotter
{ 
  /**
   * Construct an instance.
   * @param plot The plot on which stats should be plotted.
   * @param chart The chart to which this plot belongs and thus the chart with which it is associated.
   */
  public SmEthISCSIStatsPlotter(SmPlot plot, SmChart chart)
  {
    super(plot, chart);
  }

  /**
   * Get the counts from the stats record.
   * @param record The record.
   * @return The counts.
   */
  @Override
  protected TPDIscsiCounts getCounts(TPDIscsiStatsRecord record)
  {
    // This plotter's only override selects the Ethernet counts. The record is dereferenced without
    // a null check, so it must be non-null.
    return record.getEthCounts();
  }
  
}
