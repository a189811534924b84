package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.api.TPDStatsManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxis;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxisType;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Abstract base class for statistics plotting implementations that make use of
 * CMP stats.
 * 
 */
abstract public class SmAbstractCmpStatsPlotter extends Thread {

  /** The m_logger. */
  private static Logger m_logger = Logger
      .getLogger(SmAbstractCmpStatsPlotter.class);

  /** The m_gui. */
  protected SmGUI m_gui = SmGUI.getInstance();

  /** The m_ex handler. */
  protected SmExceptionHandler m_exHandler = m_gui.getExceptionHandler();

  /** The m_stats manager. */
  protected TPDStatsManagerIfc m_statsManager = m_gui.getStatsManager();

  /** The m_plot. */
  protected SmPlot m_plot = null;

  /** The m_chart. */
  protected SmChart m_chart = null;

  /** The m_system. */
  protected TPDStorageArray m_system = null;

  /** The m_previous. */
  protected SmCmpStatsRecord m_previous = null;

  /** The m_shutdown. */
  protected boolean m_shutdown = false;

  /**
   * Instantiates a new CMP stats plotter.
   * 
   * @param plot
   *          the plot
   * @param chart
   *          the chart the chart data is being appended to - can be null
   */
  public SmAbstractCmpStatsPlotter(SmPlot plot, SmChart chart) {
    m_plot = plot;
    m_chart = chart;
    // Lowest priority keeps polling from competing with the GUI threads.
    setPriority(Thread.MIN_PRIORITY);
  }

  /**
   * Gets the plot.
   * 
   * @return the plot
   */
  public SmPlot getPlot() {
    return m_plot;
  }

  /**
   * Gets the stats record.
   * 
   * @return the stats record
   */
  abstract public SmCmpStatsRecord getStatsRecord();

  /**
   * Shutdown.
   */
  public void shutdown() {
    // Clearing the flag first ends the loop after its current pass; the references are then
    // dropped.
    m_shutdown = true;
    m_gui = null;
    m_exHandler = null;
    m_statsManager = null;
    m_plot = null;
    m_chart = null;
    m_system = null;
    m_previous = null;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Thread#run()
   */
  @Override
  public void run() {

    // The axis and its type are read once, so m_plot must be non-null at start, and later axis
    // changes are not picked up.
    SmPlotYAxis yAxis = m_plot.getYAxis();
    SmPlotYAxisType yAxisType = m_plot.getYAxisType();

    while (!m_shutdown) {
      SmCmpStatsRecord record = null;
      if (m_plot != null && m_plot.getSystem() != null
          && m_plot.isSystemAvailable() && m_plot.isObjectAvailable()) {
        // The record stays null when the system or object is unavailable, and every getter then
        // returns null.
        record = getStatsRecord();
      }

      // A matched axis replaces this 0 with its getter's result, which may be null.
      Double value = 0d;

      if (SmPlotYAxis.CACHE_HITS.equals(yAxis)) {
        if (SmPlotYAxisType.READ.equals(yAxisType)) {
          value = getReadHits(record);
        } else if (SmPlotYAxisType.WRITE.equals(yAxisType)) {
          value = getWriteHits(record);
        }
      }

      else if (SmPlotYAxis.CACHE_HIT_RATE.equals(yAxis)) {
        if (SmPlotYAxisType.READ.equals(yAxisType)) {
          value = getHitRateRead(record);
        } else if (SmPlotYAxisType.WRITE.equals(yAxisType)) {
          value = getHitRateWrite(record);
        }
      }

      else if (SmPlotYAxis.CACHE_ACCESSES.equals(yAxis)) {
        if (SmPlotYAxisType.READ.equals(yAxisType)) {
          value = getReads(record);
        } else if (SmPlotYAxisType.WRITE.equals(yAxisType)) {
          value = getWrites(record);
        }
      }

      if (m_chart != null) {
        m_chart.appendData(m_plot, new Date(), value);
      }

      // Counters are cumulative, so each value is this record minus the previous one; the first
      // pass has no previous record and yields null.
      m_previous = record;

      try {
        // Waits the chart's polling interval, or 5 ms when there is no chart.
        Thread.sleep(m_chart != null ? m_chart.getPollingInterval() : 5L);
      } catch (InterruptedException ie) {
        // An interrupt only wakes the loop early; it stops only once m_shutdown is set.
        if (m_logger.isDebugEnabled())
          m_logger.debug("Interrupted by ???");
      }
    }
  }

  /**
   * Gets the reads hits.
   * 
   * @param current
   *          the current
   * 
   * @return the reads hits
   */
  public Double getReadHits(SmCmpStatsRecord current) {

    Double value = null;

    // Returns null until two records exist.
    if (current != null && m_previous != null) {
      value = current.getReadHits() - m_previous.getReadHits();
    }

    return value;
  }

  /**
   * Gets the writes hits.
   * 
   * @param current
   *          the current
   * 
   * @return the writes hits
   */
  public Double getWriteHits(SmCmpStatsRecord current) {

    Double value = null;

    if (current != null && m_previous != null) {
      value = current.getWriteHits() - m_previous.getWriteHits();
    }

    return value;
  }

  /**
   * Gets the hit rate read.
   * 
   * @param current
   *          the current
   * 
   * @return the hit rate read
   */
  public Double getHitRateRead(SmCmpStatsRecord current) {
    // Rate is hits over accesses in the same interval, as a percentage. For example, reads going
    // from 1000 to 1200 and hits from 900 to 1050 give 150 / 200 * 100 = 75.
    Double total = getReads(current);
    if (total == null) {
      return null;
    }
    Double hitsRead = getReadHits(current);

    // If no reads occur in the interval, this division gives NaN, or infinity when hits changed.
    return (hitsRead / total) * 100;
  }

  /**
   * Gets the hit rate write.
   * 
   * @param current
   *          the current
   * 
   * @return the hit rate write
   */
  public Double getHitRateWrite(SmCmpStatsRecord current) {
    Double total = getWrites(current);
    if (total == null) {
      return null;
    }
    Double hitsWrite = getWriteHits(current);

    // The same rule holds for writes: zero writes in the interval give NaN or infinity.
    return (hitsWrite / total) * 100;
  }

  /**
   * Gets the reads.
   * 
   * @param current
   *          the current
   * 
   * @return the reads
   */
  public Double getReads(SmCmpStatsRecord current) {

    Double value = null;

    if (current != null && m_previous != null) {
      value = current.getReads() - m_previous.getReads();
    }

    return value;
  }

  /**
   * Gets the writes.
   * 
   * @param current
   *          the current
   * 
   * @return the writes
   */
  public Double getWrites(SmCmpStatsRecord current) {

    Double value = null;

    if (current != null && m_previous != null) {
      value = current.getWrites() - m_previous.getWrites();
    }

    return value;
  }

}
