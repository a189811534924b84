package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.stats.TPDNodeCmpStatsRecord;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;

import org.apache.log4j.Logger;

/**
 * Class that represents the plotter for cache memory statistics.
 */
public class SmCmpNodeStatsPlotter extends SmAbstractCmpStatsPlotter
{
  private static Logger m_logger = Logger.getLogger(SmCmpNodeStatsPlotter.class);
  
  /**
   * Construct an instance.
   * @param plot The plot on which stats should be plotted.
   * @param chart The chart to which this plot belongs and thus the chart with which it is associated.
   */
  public SmCmpNodeStatsPlotter(SmPlot plot, SmChart chart)
  {
    super(plot, chart);
  }
  
  /**
   * Probe for the stats for cache memory and convert them into the correct format.
   */
  @Override
  public SmCmpStatsRecord getStatsRecord()
  {
    // Probe for stats.
    SmCmpStatsRecord record = null;
    // The result is null if the object is not a controller node, the stats manager is null, no
    // stats come back, or a TPDException is handled.
    Object obj = m_plot.getPlotObject();
    try
    {
      if (obj instanceof TPDControllerNode && m_statsManager != null)
      {
        // Get the stats.
        TPDNodeCmpStatsRecord stat = (TPDNodeCmpStatsRecord)m_statsManager.getNodeCmpStats((TPDControllerNode)obj);
        if (stat !=  null)
        {
          // Read and write totals become the denominators of the record's hit rates.
          record = new SmCmpStatsRecord(
              stat.getReadHits(), stat.getWriteHits(), stat.getReadTotal(), stat.getWriteTotal());
        }
      }
    }
    catch (TPDException e)
    {
      // The exception is reported under the performance panel title key, and null is returned for
      // this poll.
      m_exHandler.handleTPDException(m_logger, e, "smPerformancePanel.title");
    }
    return record;
  }
}
