/*
 * Polls iSCSI statistics on a low-priority background thread and appends one value per poll to a
 * chart for a plot. run turns the plot target (one port, a list of ports, or the whole system when
 * the plot object is null) into a port list. Each loop pass then fetches records through
 * getStatsRecords, picks a reference snapshot (start, previous or none), and computes the y-axis
 * quantity by summing per-entry counter deltas; rate axes divide each delta by the seconds that
 * getTimeDiff returns. Subclasses supply only getCounts, which picks the counter set out of a
 * record. The first poll that yields records only seeds the start snapshot, and shutdown ends the
 * loop and drops the shared state.
 */
package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.api.TPDStatsManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.port.TPDISCSISession;
import com.zennoro.inform.data.stats.TPDIscsiCounts;
import com.zennoro.inform.data.stats.TPDIscsiStatsRecord;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.SmPlotReference;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxis;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Extends Thread so the poll loop in run goes on apart from the caller until shutdown sets
 * m_shutdown.
 */
public abstract class SmAbstractISCSIStatsPlotter extends Thread
{
   private static Logger m_logger = Logger.getLogger( SmAbstractISCSIStatsPlotter.class );

   /**
    * Byte deltas are divided by 1000, not 1024, so a delta of 2,500,000 bytes plots as 2500.0.
    */
   private static final int KB = 1000;

   /**
    * These three come from the GUI singleton when the object is built, and shutdown sets them to
    * null.
    */
   protected SmGUI m_gui = SmGUI.getInstance();
   protected SmExceptionHandler m_exHandler = m_gui.getExceptionHandler();
   protected TPDStatsManagerIfc m_statsManager = m_gui.getStatsManager();

   protected SmPlot m_plot = null;
   protected SmChart m_chart = null;
   protected TPDStorageArray m_system = null;

   /**
    * Snapshot from the first poll that returned records, used as the FROM_START reference; entry i
    * is paired with entry i of every later poll.
    */
   protected List<TPDIscsiStatsRecord> m_start = null;
   /**
    * Records from the latest pass, set even when that pass fetched nothing (null); used as the
    * FROM_PREVIOUS reference.
    */
   protected List<TPDIscsiStatsRecord> m_previous = null;
   /**
    * Wall-clock milliseconds of the start snapshot, used by getTimeDiff for FROM_START rates.
    */
   protected long m_startTime = 0;
   protected boolean m_startInited = false;
   /**
    * Checked at the top of each loop pass in run, so the loop ends only after the current sleep
    * finishes.
    */
   protected boolean m_shutdown = false;

   public SmAbstractISCSIStatsPlotter( SmPlot plot, SmChart chart )
   {
      m_plot = plot;
      m_chart = chart;
      // Lowest thread priority, so polling yields to other threads.
      setPriority( Thread.MIN_PRIORITY );
   }

   public SmPlot getPlot()
   {
      return m_plot;
   }

   /**
    * Returns one record per target entry, in target order, or null when the stats manager is
    * missing, the system or single-port call returns null, or a TPDException is handled.
    */
   public List<TPDIscsiStatsRecord> getStatsRecords()
   {
      List<TPDIscsiStatsRecord> records = null;

      try
      {
         Object obj = m_plot.getPlotObject();

         //
         // The target object (a system, single port object or list of ports)
         //
         if ( obj == null )
         {
            // The system-level branch needs both a manager and a system; otherwise records stays
            // null.
            if ( m_statsManager != null && m_plot.getSystem() != null )
            {
               //
               // System, get aggregate iSCSI stats record
               //
               List<TPDBaseObject> stats = m_statsManager.getIscsiStats( m_plot.getSystem() );

               if ( stats != null )
               {
                  records = new ArrayList<TPDIscsiStatsRecord>();

                  for ( int i=0; i < stats.size(); i++ )
                  {
                     // Each element is cast; a non-record element would throw ClassCastException.
                     records.add( (TPDIscsiStatsRecord)stats.get(i));
                  }
               }
            }
         }
         else if ( obj instanceof TPDISCSIPort )
         {
            //
            // Single iSCSI port, get stats record
            //
            if ( m_statsManager != null )
            {
               TPDBaseObject stat = m_statsManager.getIscsiStats( (TPDISCSIPort)obj );

               if ( stat != null )
               {
                  records = new ArrayList<TPDIscsiStatsRecord>();
                  records.add( (TPDIscsiStatsRecord)stat );
               }
            }
         }
         else if ( obj instanceof List )
         {
            //
            // List of iSCSI ports, process each port
            //
            List items = ( List )obj;
            // Items that are null, or that have no stats, get a null entry, so the returned list
            // stays aligned with the port list.
            records = new ArrayList<TPDIscsiStatsRecord>();

            for ( Object item : items )
            {
               if ( m_statsManager != null && item != null )
               {
                  // Each non-null item is cast to TPDISCSIPort, so the list may hold only ports.
                  TPDBaseObject stat = m_statsManager.getIscsiStats( (TPDISCSIPort)item );

                  records.add( (TPDIscsiStatsRecord)stat );
               }
               else
               {
                  records.add( null );
               }
            }
         }
      }
      catch ( TPDException e )
      {
         // The handler reports the error under the given message key; if it is thrown part way
         // through a port list, the entries gathered so far are still returned.
         m_exHandler.handleTPDException( m_logger, e, "smPerformancePanel.title" );
      }

      return records;
   }

   /**
    * Stops the loop and releases references; after the first poll m_start and m_previous may be
    * the same list, so either clear empties both.
    */
   public void shutdown()
   {
      m_shutdown = true;
      m_gui = null;
      m_statsManager = null;
      m_plot = null;
      m_chart = null;
      m_system = null;

      if ( m_previous != null ) { m_previous.clear(); }
      m_previous = null;

      if ( m_start != null ) { m_start.clear(); }
      m_start = null;
   }

   public void run()
   {
      // The y-axis and reference are read once here, though the per-second getters read the
      // reference point again from the plot on each call.
      SmPlotYAxis yAxis = m_plot.getYAxis();
      SmPlotReference refPoint = m_plot.getReferencePoint();
      Object obj = m_plot.getPlotObject();
      List<TPDBaseObject> ports = new ArrayList<TPDBaseObject>();

      //
      // Create port list for delta/sec calculations:
      //
      // 1) Single port -> single element list
      // 2) Port list -> port list
      // 3) No object (whole system) -> list of all system ports
      //
      if ( obj instanceof TPDISCSIPort )
      {
         ports.add( (TPDBaseObject)obj );
      }
      else if ( obj instanceof List )
      {
         // The plot's own list is used as is, not copied.
         ports = (List<TPDBaseObject>)obj;
      }
      else if ( obj == null )
      {
         TPDStorageArray system = m_plot.getSystem();

         if ( system != null )
         {
            // System ports are copied once, before the loop, so ports added later are not part of
            // the rate calculations.
            List<TPDBaseObject> items = system.getISCSIPorts();
            ports = new ArrayList<TPDBaseObject>();
   
            for ( TPDBaseObject item : items )
            {
               ports.add( item );
            }
         }
      }

      while ( !m_shutdown )
      {
         List<TPDIscsiStatsRecord> records = null;

         // When the plot or system is gone or unavailable, records stays null, every getter then
         // returns null, and once started that null is the value passed to appendData.
         if ( m_plot != null && m_plot.getSystem() != null && m_plot.isSystemAvailable() && m_plot.isObjectAvailable() )
         {
            records = getStatsRecords();
         }

         Double value = 0D;
         Date date = new Date();
         List<TPDIscsiStatsRecord> ref = null;

         // For FROM_RESET, or any other reference, ref stays null, so the getters use raw counter
         // values.
         if ( SmPlotReference.FROM_START.equals( refPoint ) )
         {
            ref = m_start;
         }
         else if ( SmPlotReference.FROM_PREVIOUS.equals( refPoint ) )
         {
            ref = m_previous;
         }

         // If no axis matches, value stays 0.
         if ( SmPlotYAxis.RX_PKT.equals( yAxis ) ) { value = getRxPackets( records, ref ); }
         else if ( SmPlotYAxis.TX_PKT.equals( yAxis ) ) { value = getTxPackets( records, ref );  }
         else if ( SmPlotYAxis.RXTX_PKT.equals( yAxis ) ) { value = getRxTxPackets( records, ref );  }
         else if ( SmPlotYAxis.RX_KB.equals( yAxis ) ) { value = getRxKBs( records, ref ); }
         else if ( SmPlotYAxis.TX_KB.equals( yAxis ) ) { value = getTxKBs( records, ref ); }
         else if ( SmPlotYAxis.RXTX_KB.equals( yAxis ) ) { value = getRxTxKBs( records, ref ); }
         else if ( SmPlotYAxis.ISCSI_ERROR.equals( yAxis ) ) { value = getErrors( records, ref ); }
         else if ( SmPlotYAxis.RX_PKT_PER_SEC.equals( yAxis ) ) { value = getRxPacketsPerSec( records, ref, date, ports ); }
         else if ( SmPlotYAxis.TX_PKT_PER_SEC.equals( yAxis ) ) { value = getTxPacketsPerSec( records, ref, date, ports ); }
         else if ( SmPlotYAxis.RXTX_PKT_PER_SEC.equals( yAxis ) ) { value = getRxTxPacketsPerSec( records, ref, date, ports ); }
         else if ( SmPlotYAxis.RX_KB_PER_SEC.equals( yAxis ) ) { value = getRxKBsPerSec( records, ref, date, ports ); }
         else if ( SmPlotYAxis.TX_KB_PER_SEC.equals( yAxis ) ) { value = getTxKBsPerSec( records, ref, date, ports ); }
         else if ( SmPlotYAxis.RXTX_KB_PER_SEC.equals( yAxis ) ) { value = getRxTxKBsPerSec( records, ref, date, ports ); }
         else if ( SmPlotYAxis.ISCSI_ERROR_PER_SEC.equals( yAxis ) ) { value = getErrorsPerSec( records, ref, date, ports ); }

         //
         // Only append data to the chart once the start sample has been recorded
         //
         if ( m_startInited  && m_chart != null )
         {
            m_chart.appendData( m_plot, date, value );
         }

         // This runs after the append check, so the first sample with records only seeds m_start
         // and is never plotted.
         if ( !m_startInited && records != null )
         {
            m_start = records;
            m_startTime = date.getTime();
            m_startInited = true;
         }

         // Updated every pass, even to null; the next FROM_PREVIOUS pass then has no reference and
         // uses raw counters.
         m_previous = records;

         //
         // Sleep for the polling interval defined by the chart (or a short default if there is no chart)
         //
         try { this.sleep( ( m_chart != null ? m_chart.getPollingInterval() : 5 ) ); }
         catch ( InterruptedException ie ) { m_logger.debug( "Interrupted by ???" ); }
      }
   }
   
   /**
    * Picks which counter set of a record the getters below read; it is called for both current and
    * reference entries.
    */
   protected abstract TPDIscsiCounts getCounts( TPDIscsiStatsRecord stats );

   //
   // count values - FromReset, FromStart, FromPrevious
   //
   private Double getRxPackets( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference )
   {
      // Sums current minus reference receive packets over all entries; with no reference the raw
      // counters are summed. Example: current 1500 and 700, reference 1000 and 600, gives 500 +
      // 100 = 600.
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         // An entry is skipped when its current record or its paired reference entry is null; the
         // reference list must have at least as many entries as current.
         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            // The 0D in the conditional promotes the subtraction to double whatever integral type
            // the counter getter returns.
            deltaCount += ( getCounts( record ).getRxPackets() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getRxPackets() ) );
         }
      }

      return deltaCount;
   }

   /**
    * Same pairing and skip rules as getRxPackets, applied to transmit packets.
    */
   private Double getTxPackets( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            deltaCount += ( getCounts( record ).getTxPackets() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getTxPackets() ) );
         }
      }

      return deltaCount;
   }

   /**
    * Adds both directions per entry, so rx 200 and tx 50 give 250.
    */
   private Double getRxTxPackets( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            deltaCount += ( getCounts( record ).getRxPackets() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getRxPackets() ) );
            deltaCount += ( getCounts( record ).getTxPackets() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getTxPackets() ) );
         }
      }

      return deltaCount;
   }

   /**
    * Same as the packet getters but over bytes, with the whole sum divided by KB at the end.
    */
   private Double getRxKBs( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            deltaCount += ( getCounts( record ).getRxBytes() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getRxBytes() ) );
         }
      }

      // A 3,000,000 byte total returns 3000.0.
      return (deltaCount/KB);
   }

   /**
    * Transmit bytes, scaled by KB after summing.
    */
   private Double getTxKBs( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            deltaCount += ( getCounts( record ).getTxBytes() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getTxBytes() ) );
         }
      }

      return (deltaCount/KB);
   }

   /**
    * Both byte directions per entry, scaled once at the end: 1,000,000 plus 500,000 gives 1500.0.
    */
   private Double getRxTxKBs( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            deltaCount += ( getCounts( record ).getRxBytes() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getRxBytes() ) );
            deltaCount += ( getCounts( record ).getTxBytes() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getTxBytes() ) );
         }
      }

      return (deltaCount/KB);
   }

   /**
    * Error-counter deltas, not scaled.
    */
   private Double getErrors( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            deltaCount += ( getCounts( record ).getErrors() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getErrors() ) );
         }
      }

      return deltaCount;
   }

   /**
    * Returns whole seconds for the chosen reference, truncated by long division; 0 for any
    * reference not handled here.
    */
   private long getTimeDiff( SmPlotReference refPoint, Date samplingTime, TPDBaseObject portObj )
   {
      TPDISCSIPort port = (TPDISCSIPort)portObj;
      long timeDiff = 0;

      if ( SmPlotReference.FROM_START.equals( refPoint ) )
      {
         // Example: a sample 12,900 ms after the start snapshot gives 12.
         timeDiff = ( samplingTime.getTime() - m_startTime ) / 1000;
      }
      else if ( SmPlotReference.FROM_PREVIOUS.equals( refPoint ) )
      {
         // Polling interval in ms divided by 1000: 5000 gives 5, while anything below 1000 gives
         // 0, which makes the rate getters add nothing.
         timeDiff = ( m_chart.getPollingInterval() / 1000 );
      }
      else if ( SmPlotReference.FROM_RESET.equals( refPoint ) )
      {
         List<TPDBaseObject> sessions = port.getSessions();
         TPDISCSISession session = null;

         if ( sessions != null && !sessions.isEmpty() )
         {
            session = (TPDISCSISession)sessions.get( 0 );
         }

         // Uses only the first session's start time; a port with no sessions gives 0. portObj must
         // be a TPDISCSIPort because of the cast above.
         timeDiff = ( session == null ? 0 : ( samplingTime.getTime() - session.getStartTime().getTime().getTime() ) ) / 1000;
      }

      return timeDiff;
   }

   /**
    * Each entry's delta is divided by the elapsed seconds of its own port, ports entry i pairing
    * with record i, then the rates are summed. Example: rx 1500 now, 1000 at reference, 5 seconds,
    * gives 100.
    */
   private Double getRxPacketsPerSec( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference,
         Date samplingTime, List<TPDBaseObject> ports )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      SmPlotReference refPoint = m_plot.getReferencePoint();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            long timeDiff = getTimeDiff( refPoint, samplingTime, ports.get( i ) );
            // A zero time difference adds 0 instead of dividing.
            deltaCount += ( timeDiff == 0 ? 0 : ( getCounts( record ).getRxPackets() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getRxPackets() ) ) / timeDiff );
         }
      }

      return deltaCount;
   }

   /**
    * Transmit-packet rate, with the same per-entry division and zero-time rule.
    */
   private Double getTxPacketsPerSec( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference,
         Date samplingTime, List<TPDBaseObject> ports )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      SmPlotReference refPoint = m_plot.getReferencePoint();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            long timeDiff = getTimeDiff( refPoint, samplingTime, ports.get( i ) );
            deltaCount += ( timeDiff == 0 ? 0 : ( getCounts( record ).getTxPackets() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getTxPackets() ) ) / timeDiff );
         }
      }

      return deltaCount;
   }

   /**
    * Receive and transmit rates are summed per entry with the same time difference: rx 400 and tx
    * 100 over 10 seconds give 40 + 10 = 50.
    */
   private Double getRxTxPacketsPerSec( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference, Date samplingTime, List<TPDBaseObject> ports )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      SmPlotReference refPoint = m_plot.getReferencePoint();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            long timeDiff = getTimeDiff( refPoint, samplingTime, ports.get( i ) );
            deltaCount += ( timeDiff == 0 ? 0 : ( getCounts( record ).getRxPackets() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getRxPackets() ) ) / timeDiff );
            deltaCount += ( timeDiff == 0 ? 0 : ( getCounts( record ).getTxPackets() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getTxPackets() ) ) / timeDiff );
         }
      }

      return deltaCount;
   }

   /**
    * Receive-byte rates are summed first and scaled by KB once at the end.
    */
   private Double getRxKBsPerSec( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference, Date samplingTime, List<TPDBaseObject> ports )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      SmPlotReference refPoint = m_plot.getReferencePoint();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            long timeDiff = getTimeDiff( refPoint, samplingTime, ports.get( i ) );
            deltaCount += ( timeDiff == 0 ? 0 : ( getCounts( record ).getRxBytes() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getRxBytes() ) ) / timeDiff );
         }
      }

      // Example: 2,000,000 bytes over 10 seconds gives 200,000, returned as 200.0.
      return (deltaCount/KB);
   }

   /**
    * Transmit-byte rate, scaled by KB after summing.
    */
   private Double getTxKBsPerSec( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference, Date samplingTime, List<TPDBaseObject> ports )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      SmPlotReference refPoint = m_plot.getReferencePoint();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            long timeDiff = getTimeDiff( refPoint, samplingTime, ports.get( i ) );
            deltaCount += ( timeDiff == 0 ? 0 : ( getCounts( record ).getTxBytes() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getTxBytes() ) ) / timeDiff );
         }
      }

      return (deltaCount/KB);
   }

   /**
    * Both byte directions per entry: rx 2,000,000 and tx 500,000 over 10 seconds give 250,000,
    * returned as 250.0.
    */
   private Double getRxTxKBsPerSec( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference, Date samplingTime, List<TPDBaseObject> ports )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;

      int size = current.size();
      SmPlotReference refPoint = m_plot.getReferencePoint();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            long timeDiff = getTimeDiff( refPoint, samplingTime, ports.get( i ) );
            deltaCount += ( timeDiff == 0 ? 0 : ( getCounts( record ).getRxBytes() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getRxBytes() ) ) / timeDiff );
            deltaCount += ( timeDiff == 0 ? 0 : ( getCounts( record ).getTxBytes() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getTxBytes() ) ) / timeDiff );
         }
      }

      return (deltaCount/KB);
   }

   /**
    * Error-counter rate, not scaled; a zero time difference adds nothing.
    */
   private Double getErrorsPerSec( List<TPDIscsiStatsRecord> current, List<TPDIscsiStatsRecord> reference, Date samplingTime, List<TPDBaseObject> ports )
   {
      if ( current == null ) { return null; }
      double deltaCount = 0D;
      int size = current.size();
      SmPlotReference refPoint = m_plot.getReferencePoint();
      TPDIscsiStatsRecord record = null;

      for ( int i = 0; i < size; i++ )
      {
         record = current.get( i );

         if ( record != null && ( reference == null || reference.get( i ) != null ) )
         {
            long timeDiff = getTimeDiff( refPoint, samplingTime, ports.get( i ) );
            deltaCount += ( timeDiff == 0 ? 0 : ( getCounts( record ).getErrors() - ( reference == null ? 0D : getCounts( reference.get( i ) ).getErrors() ) ) / timeDiff );
         }
      }

      return deltaCount;
   }

}
