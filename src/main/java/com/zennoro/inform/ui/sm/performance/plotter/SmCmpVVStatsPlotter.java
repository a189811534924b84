package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.stats.TPDVolumeCmpStatsRecord;
import com.zennoro.inform.data.stats.TPDVolumesCmpStatsRecord;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Class that represents the plotter for volume cmp statistics.
 */
public class SmCmpVVStatsPlotter extends SmAbstractCmpStatsPlotter
{
  private static Logger m_logger = Logger.getLogger(SmCmpNodeStatsPlotter.class);
  
  /**
   * Construct an instance.
   * @param plot The plot on which stats should be plotted.
   * @param chart The chart to which this plot belongs and thus the chart with which it is associated.
   */
  public SmCmpVVStatsPlotter(SmPlot plot, SmChart chart)
  {
    super(plot, chart);
  }
  
  /**
   * Create the appropriate stats records.
   */
  @Override
  public SmCmpStatsRecord getStatsRecord()
  {
    // Probe for stats.
    SmCmpStatsRecord record = null;
    Object obj = m_plot.getPlotObject();
    try
    {
      if (obj instanceof TPDVolume && m_statsManager != null)
      {
        // Get the stats.

        TPDVolumesCmpStatsRecord stat = (TPDVolumesCmpStatsRecord)m_statsManager.getVolumeCmpStats((TPDVolume)obj);
        if (stat !=  null)
        {
          // Now retrieve data from stats record and put it into SmCmpStatsRecord.
          List<TPDVolumeCmpStatsRecord> items = stat.getVolumesStats();
          // Only the first volume entry is used. An empty list throws IndexOutOfBoundsException,
          // which the TPDException catch does not handle.
          TPDVolumeCmpStatsRecord item = items.get(0);
          long readHits = item.getReadHits();
          long writeHits = item.getWriteHits();
          // Totals are hits plus misses, so the hit rate becomes hits over all accesses. For
          // example, 30 hits and 10 misses gives 40 and a rate of 0.75.
          long totalReadHits = readHits + item.getReadMisses();
          long totalWriteHits = writeHits + item.getWriteMisses();
          // The long counts widen to double to fit the record's constructor.
          record = new SmCmpStatsRecord(readHits, writeHits, totalReadHits, totalWriteHits);
        }
      }
    }
    catch (TPDException e)
    {
      m_exHandler.handleTPDException(m_logger, e, "smPerformancePanel.title");
    }
    return record;
  }
}
