package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.api.TPDStatsManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.data.stats.TPDStatsRecord;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxis;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxisType;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Abstract class to represent a class that polls the InForm array, retrieves statistics, and plots them on a chart.
 */
public abstract class SmAbstractStatsPlotter extends Thread
{
  private static Logger m_logger = Logger.getLogger(SmAbstractStatsPlotter.class);
  
  /**
   * KB is decimal here: 1000 bytes, not 1024. For example, 2,048,000 bytes per second plots as
   * 2048 KB/s.
   */
  private static final int KB = 1000;
  
  // The GUI instance
  protected SmGUI m_gui = SmGUI.getInstance();
  
  // The exception handler.
  protected SmExceptionHandler m_exHandler = m_gui.getExceptionHandler();
  
  // The stats manager.
  protected TPDStatsManagerIfc m_statsManager = m_gui.getStatsManager();
  
  // The plot associated with this thread.
  protected SmPlot m_plot = null;
  
  // The chart to which this plot belongs.
  protected SmChart m_chart = null;
  
  // The system associated with the plot.
  protected TPDStorageArray m_system = null;
  
  // The previous set of statistics records.
  protected List<TPDStatsRecord> m_previous = null;
  
  // Whether the thread should be shutdown.
  protected boolean m_shutdown = false;
  
  /**
   * Construct an instance.
   * @param plot The plot on which stats should be plotted.
   * @param chart The chart to which this plot belongs and thus the chart with which it is associated.
   */
  public SmAbstractStatsPlotter(SmPlot plot, SmChart chart)
  {
    m_plot = plot;
    m_chart = chart;    
    // Polling runs at the lowest thread priority, so it competes as little as possible with other
    // threads.
    setPriority(MIN_PRIORITY);
  }
  
  /**
   * Get the plot associated with this instance.
   * @return A plot.
   */
  public SmPlot getPlot()
  {
    return m_plot;
  }
  
  /**
   * Get the stats records associated with the object being plotted.
   * @return The list of stats records.
   */
  public abstract List<TPDStatsRecord> getStatsRecords();
  
  /**
   * Shutdown this thread.
   */
  public void shutdown()
  {
    // The run loop tests this flag only before each pass. Shutdown does not interrupt the sleep,
    // so the thread can stay alive for up to one more polling interval.
    m_shutdown = true;
    
    m_gui = null;
    m_exHandler = null;
    m_statsManager = null;
    m_plot = null;
    m_chart = null;
    m_system = null;
    // m_previous is still null if no pass has stored records yet.
    if (m_previous != null)
    {
      m_previous.clear();
    }
    m_previous = null;
  }

  /**
   * Thread run - will execute the poll, retrieval and plot repeatedly until shutdown() is called.
   */
  @Override
  public void run()
  {
    // Axis and axis type are read once when the thread starts. Changing them on the plot later has
    // no effect on a running plotter.
    SmPlotYAxis yAxis = m_plot.getYAxis();
    SmPlotYAxisType yAxisType = m_plot.getYAxisType();
    // Continually run until shutdown.
    while (!m_shutdown)
    {
      // Get the current set of stats records and get the value to be plotted.
      List<TPDStatsRecord> records = null;
      // Records stay null when the system or the plotted object is unavailable. Every calculation
      // then returns null. The null records also become the baseline, so the first pass after
      // recovery returns null too.
      if (m_plot != null && (m_plot.getSystem() != null) && m_plot.isSystemAvailable() && m_plot.isObjectAvailable())
      {
        records = getStatsRecords();
      }
      // 0.0 stays in place when no branch matches the axis and type. A matching calculation can
      // replace it with null (no baseline) or -1 (record counts differ).
      Double value = 0.0;
      if (SmPlotYAxis.KB_PER_SEC.equals(yAxis))
      {
        if (SmPlotYAxisType.READ.equals(yAxisType))
        {
          value = getKBPerSecRead(records);
        }
        else if (SmPlotYAxisType.WRITE.equals(yAxisType))
        {
          value = getKBPerSecWrite(records);
        }
        else if (SmPlotYAxisType.READ_WRITE.equals(yAxisType))
        {
          value = getKBPerSecTotal(records);
        }
        else if (m_plot.getPlotObject() instanceof TPDNodeXcbQueue)
        {
          value = getKBPerSecWrite(records);
        }
      }
      else if (SmPlotYAxis.IO_PER_SEC.equals(yAxis))
      {
        if (SmPlotYAxisType.READ.equals(yAxisType))
        {
          value = getIOPerSecRead(records);
        }
        else if (SmPlotYAxisType.WRITE.equals(yAxisType))
        {
          value = getIOPerSecWrite(records);
        }
        else if (SmPlotYAxisType.READ_WRITE.equals(yAxisType))
        {
          value = getIOPerSecTotal(records);
        }        
      }
      else if (SmPlotYAxis.IO_SIZE.equals(yAxis))
      {
        if (SmPlotYAxisType.READ.equals(yAxisType))
        {
          value = getIOSizeRead(records);
        }
        else if (SmPlotYAxisType.WRITE.equals(yAxisType))
        {
          value = getIOSizeWrite(records);
        }
        else if (SmPlotYAxisType.READ_WRITE.equals(yAxisType))
        {
          value = getIOSizeTotal(records);
        }        
      }
      else if (SmPlotYAxis.SERVICE_TIME.equals(yAxis))
      {
        if (SmPlotYAxisType.READ.equals(yAxisType))
        {
          value = getServiceTimeRead(records);
        }
        else if (SmPlotYAxisType.WRITE.equals(yAxisType))
        {
          value = getServiceTimeWrite(records);
        }
        else if (SmPlotYAxisType.READ_WRITE.equals(yAxisType))
        {
          value = getServiceTimeTotal(records);
        }        
      }
      else if (SmPlotYAxis.XCB_SIZE.equals(yAxis))
      {
        // The XCB axes plot only for TPDNodeXcbQueue objects; any other object plots 0.0.
        if (m_plot != null && m_plot.getPlotObject() instanceof TPDNodeXcbQueue)
        {
          value = getIOSizeWrite(records);
        }
      }
      else if (SmPlotYAxis.XCB_SENT_PER_SEC.equals(yAxis))
      {
        if (m_plot != null && m_plot.getPlotObject() instanceof TPDNodeXcbQueue)
        {
          value = getIOPerSecWrite(records);
        }
      }
      
      // Now append the data.
      if (m_chart != null)
      {
        // The appended value may be null, -1 or a computed rate, and each pass gets a new
        // timestamp.
        m_chart.appendData(m_plot, new Date(), value);
      }
      
      // Store the data to be used for the next calculation.
      m_previous = records;
      
      // Now sleep for the configured interval.
      try {
        // Thread.sleep takes milliseconds, so without a chart the loop polls every 5 ms.
        sleep(m_chart != null ? m_chart.getPollingInterval() : 5L);  // Poll interval is chart-wide so get it from the chart.
      } catch (InterruptedException ie) {
        // An interrupt only cuts the sleep short. The loop keeps going until the shutdown flag is
        // set.
        m_logger.debug("Interrupted by ???");
      }
    }
  }
  
  /**
   * Get the elapsed microseconds between the current and previous sets of counts.
   * @param current The current instance of a specific type of stats record.
   * @param previous The previous instance of a specific type of stats record.
   * @return The time elapsed (in microseconds) between the ticks read.
   */
  public static double getElapsedMicroSeconds(TPDStatsRecord current, TPDStatsRecord previous)
  {
    // Tick values are treated as microseconds, e.g. 5,000,000 - 3,000,000 = 2,000,000 µs = 2 s. If
    // either record is null it returns 1, so callers divide by one rather than zero.
    return current != null && previous != null ? current.getTicksAtRead() - previous.getTicksAtRead() : 1;
  }
  
  /**
   * Get the KB per second read from the records passed.
   * @param current The current set of stats records.
   * @return The KB per second read.
   */
  public Double getKBPerSecRead(List<TPDStatsRecord> current)
  {
    // With no baseline (first pass, or after unavailable records) the result is null.
    if (current != null && m_previous != null)
    {
      // Deltas pair records by index, so a change in record count yields -1 instead of a rate.
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double elapsedMicroSecs = -1;
      double deltaBytes = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          // Elapsed time comes from the first non-null pair only, and is applied to every record
          // in the list.
          if (elapsedMicroSecs == -1)
          {
            elapsedMicroSecs = getElapsedMicroSeconds(current.get(i), m_previous.get(i));
          }
          // An index with a null entry in current or in m_previous is skipped.
          deltaBytes += (current.get(i).getReadStats().getBytes() - m_previous.get(i).getReadStats().getBytes());
        }
      }
      
      // Now compute average and convert to KB.
      double avgBytePerSecond = (deltaBytes / elapsedMicroSecs) * 1000000;
      // For example, 4,000,000 bytes over 2,000,000 µs gives 2,000,000 bytes/s, which is 2000
      // KB/s.
      return avgBytePerSecond / KB;
    }
    return null;
  }
  
  /**
   * Get the KB per second written from the records passed.
   * @param current The current set of stats records.
   * @return The KB per second written.
   */
  public Double getKBPerSecWrite(List<TPDStatsRecord> current)
  {
    // Same rules as getKBPerSecRead, using write byte counters.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double elapsedMicroSecs = -1;
      double deltaBytes = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          if (elapsedMicroSecs == -1)
          {
            elapsedMicroSecs = getElapsedMicroSeconds(current.get(i), m_previous.get(i));
          }
          deltaBytes += (current.get(i).getWriteStats().getBytes() - m_previous.get(i).getWriteStats().getBytes());
        }
      }
      
      // Now compute average and convert to KB.
      double avgBytePerSecond = (deltaBytes / elapsedMicroSecs) * 1000000;
      return avgBytePerSecond / KB;
    }
    return null;
  }
  
  /**
   * Get the KB per second read and written from the records passed.
   * @param current The current set of stats records.
   * @return The KB per second read / written.
   */
  public Double getKBPerSecTotal(List<TPDStatsRecord> current)
  {
    // Same rules as getKBPerSecRead, summing read and write byte deltas per record.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double elapsedMicroSecs = -1;
      double deltaBytes = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          if (elapsedMicroSecs == -1)
          {
            elapsedMicroSecs = getElapsedMicroSeconds(current.get(i), m_previous.get(i));
          }
          deltaBytes += (
              (current.get(i).getReadStats().getBytes() - m_previous.get(i).getReadStats().getBytes()) +
              (current.get(i).getWriteStats().getBytes() - m_previous.get(i).getWriteStats().getBytes()));
        }
      }
      
      // Now compute average and convert to KB.
      double avgBytePerSecond = (deltaBytes / elapsedMicroSecs) * 1000000;
      return avgBytePerSecond / KB;
    }
    return null;
  }
  
  /**
   * Get the IO/s read from the records passed.
   * @param current The current set of stats records.
   * @return The IO/s read.
   */
  public Double getIOPerSecRead(List<TPDStatsRecord> current)
  {
    // Same null and -1 rules as the KB/s methods, but counts operations instead of bytes.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double elapsedMicroSecs = -1;
      double deltaCount = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          if (elapsedMicroSecs == -1)
          {
            elapsedMicroSecs = getElapsedMicroSeconds(current.get(i), m_previous.get(i));
          }
          deltaCount += (current.get(i).getReadStats().getOperations() - m_previous.get(i).getReadStats().getOperations());
        }
      }
      
      // Now compute average and convert to ioPerSec.
      double avgInMs = (deltaCount / elapsedMicroSecs);
      // For example, 500 operations over 2,000,000 µs gives 0.00025 per µs, times 1,000,000 = 250
      // IO/s.
      return avgInMs * 1000000;
    }
    return null;
  }
  
  /**
   * Get the IO/s written from the records passed.
   * @param current The current set of stats records.
   * @return The IO/s written.
   */
  public Double getIOPerSecWrite(List<TPDStatsRecord> current)
  {
    // Same rules as getIOPerSecRead, using write operation counters.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double elapsedMicroSecs = -1;
      double deltaCount = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          if (elapsedMicroSecs == -1)
          {
            elapsedMicroSecs = getElapsedMicroSeconds(current.get(i), m_previous.get(i));
          }
          deltaCount += (current.get(i).getWriteStats().getOperations() - m_previous.get(i).getWriteStats().getOperations());
        }
      }
      
      // Now compute average and convert to ioPerSec.
      double avgInMs = (deltaCount / elapsedMicroSecs);
      return avgInMs * 1000000;
    }
    return null;
  }
  
  /**
   * Get the IO/s read and written from the records passed.
   * @param current The current set of stats records.
   * @return The IO/s read / written.
   */
  public Double getIOPerSecTotal(List<TPDStatsRecord> current)
  {
    // Same rules as getIOPerSecRead, summing read and write operation deltas.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double elapsedMicroSecs = -1;
      double deltaCount = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          if (elapsedMicroSecs == -1)
          {
            elapsedMicroSecs = getElapsedMicroSeconds(current.get(i), m_previous.get(i));
          }
          deltaCount += ((current.get(i).getReadStats().getOperations() - m_previous.get(i).getReadStats().getOperations()) +
                        (current.get(i).getWriteStats().getOperations() - m_previous.get(i).getWriteStats().getOperations()));
        }
      }
      
      // Now compute average and convert to ioPerSec.
      double avgInMs = (deltaCount / elapsedMicroSecs);
      return avgInMs * 1000000;
    }
    return null;
  }
  
  /**
   * Get the IO size for read operations.
   * @param current The current set of stats records.
   * @return The read IO size, in KB.
   */
  public Double getIOSizeRead(List<TPDStatsRecord> current)
  {
    // IO size is bytes per operation over the interval and uses no elapsed time.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double deltaCount = 0;
      double deltaBytes = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          deltaCount += (current.get(i).getReadStats().getOperations() - m_previous.get(i).getReadStats().getOperations());
          deltaBytes += (current.get(i).getReadStats().getBytes() - m_previous.get(i).getReadStats().getBytes());
        }
      }
      
      // Now compute average and convert to KB.
      if (deltaCount == 0)
      {
        // With no operations in the interval the size is 0, not a division by zero.
        return 0d;
      }
      
      double ioSize = deltaBytes / deltaCount;
      // For example, 8,192,000 bytes over 1000 operations gives 8192 bytes, which is 8.192 KB.
      return ioSize / KB;
    }
    return null;
  }
  
  /**
   * Get the IO size for write operations.
   * @param current The current set of stats records.
   * @return The written IO size, in KB.
   */
  public Double getIOSizeWrite(List<TPDStatsRecord> current)
  {
    // Same rules as getIOSizeRead, using write counters.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double deltaCount = 0;
      double deltaBytes = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          deltaCount += (current.get(i).getWriteStats().getOperations() - m_previous.get(i).getWriteStats().getOperations());
          deltaBytes += (current.get(i).getWriteStats().getBytes() - m_previous.get(i).getWriteStats().getBytes());
        }
      }
      
      // Now compute average and convert to KB.
      if (deltaCount == 0)
      {
        return 0d;
      }
      
      double ioSize = deltaBytes / deltaCount;
      return ioSize / KB;
    }
    return null;
  }
  
  /**
   * Get the IO size for read and write operations.
   * @param current The current set of stats records.
   * @return The total IO size, in KB.
   */
  public Double getIOSizeTotal(List<TPDStatsRecord> current)
  {
    // Same rules as getIOSizeRead, combining read and write operations and bytes.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double deltaCount = 0;
      double deltaBytes = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          deltaCount += ((current.get(i).getReadStats().getOperations() - m_previous.get(i).getReadStats().getOperations()) +
                        (current.get(i).getWriteStats().getOperations() - m_previous.get(i).getWriteStats().getOperations()));
          deltaBytes += ((current.get(i).getReadStats().getBytes() - m_previous.get(i).getReadStats().getBytes()) +
                        (current.get(i).getWriteStats().getBytes() - m_previous.get(i).getWriteStats().getBytes()));
        }
      }
      
      // Now compute average and convert to KB.
      if (deltaCount == 0)
      {
        return 0d;
      }
      
      double ioSize = deltaBytes / deltaCount;
      return ioSize / KB;
    }
    return null;
  }
  
  /**
   * Get the service time for read operations.
   * @param current The current set of stats records.
   * @return The read service time in milliseconds.
   */
  public Double getServiceTimeRead(List<TPDStatsRecord> current)
  {
    // Service time is tick delta per operation, scaled by 1000 into the documented milliseconds.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double deltaCount = 0;
      double deltaTick = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          deltaTick += (current.get(i).getReadStats().getTicks() - m_previous.get(i).getReadStats().getTicks());
          deltaCount += (current.get(i).getReadStats().getOperations() - m_previous.get(i).getReadStats().getOperations());
        }
      }
      
      // Now compute average and convert to ms.
      if (deltaCount == 0)
      {
        // No operations in the interval gives 0 rather than a division by zero.
        return 0d;
      }
      
      // For example, 30,000 ticks over 10 operations gives 30,000 / 10,000 = 3.
      return (deltaTick / (deltaCount * 1000));
    }
    return null;
  }
  
  /**
   * Get the service time for write operations.
   * @param current The current set of stats records.
   * @return The written service time in ms.
   */
  public Double getServiceTimeWrite(List<TPDStatsRecord> current)
  {
    // Same rules as getServiceTimeRead, using write counters.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double deltaCount = 0;
      double deltaTick = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          deltaTick += (current.get(i).getWriteStats().getTicks() - m_previous.get(i).getWriteStats().getTicks());
          deltaCount += (current.get(i).getWriteStats().getOperations() - m_previous.get(i).getWriteStats().getOperations());
        }
      }
      
      // Now compute average and convert to ms.
      if (deltaCount == 0)
      {
        return 0d;
      }
      
      return (deltaTick / (deltaCount * 1000));
    }
    return null;
  }
  
  /**
   * Get the service time for read and write operations.
   * @param current The current set of stats records.
   * @return The total service time, in ms.
   */
  public Double getServiceTimeTotal(List<TPDStatsRecord> current)
  {
    // Same rules as getServiceTimeRead, combining read and write ticks and operations.
    if (current != null && m_previous != null)
    {
      if (current.size() != m_previous.size())
      {
        return -1d;
      }
      
      // Loop through records on each and add up delta.
      double deltaCount = 0;
      double deltaTick = 0;
      for (int i = 0, size = current.size(); i < size; i++)
      {
        if (current.get(i) != null && m_previous.get(i) != null)
        {
          deltaTick += ((current.get(i).getReadStats().getTicks() - m_previous.get(i).getReadStats().getTicks()) +
                        (current.get(i).getWriteStats().getTicks() - m_previous.get(i).getWriteStats().getTicks()));
          deltaCount += ((current.get(i).getReadStats().getOperations() - m_previous.get(i).getReadStats().getOperations()) +
              (current.get(i).getWriteStats().getOperations() - m_previous.get(i).getWriteStats().getOperations()));
        }
      }
      
      // Now compute average and convert to ms.
      if (deltaCount == 0)
      {
        return 0d;
      }
      
      return (deltaTick / (deltaCount * 1000));
    }
    return null;
  }
}
