package com.zennoro.inform.ui.sm.performance.plotter;

import com.zennoro.inform.api.TPDStatsManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.port.TPDISCSISession;
import com.zennoro.inform.data.stats.TPDIscsiSessionStatsRecord;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.performance.SmPlot;
import com.zennoro.inform.ui.sm.performance.SmPlotReference;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxis;
import com.zennoro.inform.ui.sm.performance.SmPlotYAxisType;
import com.zennoro.inform.ui.sm.performance.chart.SmChart;
import com.zennoro.inform.ui.sm.util.SmExceptionHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The iSCSI Session Stats Plotter class is thread used to poll the stats manager and retrieve the associated iSCSI
 * Session statistics and update a plot in an SmChart.
 * 
 */
public class SmISCSISessionStatsPlotter extends Thread {
	/**
	 * Class logger
	 */
	private static Logger m_logger = Logger.getLogger(SmISCSISessionStatsPlotter.class);

	/**
	 * 1000
	 */
	private static final int KB = 1000;

	/**
	 * Main Gui class
	 */
	protected SmGUI m_gui = SmGUI.getInstance();

	/**
	 * Exception Handler
	 */
	protected SmExceptionHandler m_exHandler = m_gui.getExceptionHandler();

	/**
	 * The stats manager.
	 */
	protected TPDStatsManagerIfc m_statsManager = m_gui.getStatsManager();

	/**
	 * A reference to the plot to be updated
	 */
	protected SmPlot m_plot = null;

	/**
	 * A reference to the chart to plot on.
	 */
	protected SmChart m_chart = null;

	/**
	 * The system system.
	 */
	protected TPDStorageArray m_system = null;

	/**
	 * Record at start
	 */
	protected List<TPDIscsiSessionStatsRecord> m_start = null;

	/**
	 * Record at previous sampling point
	 */
	protected List<TPDIscsiSessionStatsRecord> m_previous = null;

	/**
	 * Start time
	 */
	protected long m_startTime = 0;

	/**
	 * Indicate that the start has been initialized
	 */
	protected boolean m_startInited = false;

	/**
	 * Shutdown flag
	 */
	protected boolean m_shutdown = false;

	/**
	 * Constructor
	 */
	public SmISCSISessionStatsPlotter(SmPlot plot, SmChart chart) {
		m_plot = plot;
		m_chart = chart;
		// The polling thread runs at the lowest priority so that sampling competes as little as
		// possible with other threads.
		setPriority(MIN_PRIORITY);
	}

	/**
	 * Get the original plot
	 * 
	 * @return The original plot.
	 */
	public SmPlot getPlot() {
		return m_plot;
	}

	/**
	 * Return the TPDIscsiSessionStatsRecords associated with the plot
	 * 
	 * @return
	 */
	public List<TPDIscsiSessionStatsRecord> getStatsRecords() {
		// Resultant records
		List<TPDIscsiSessionStatsRecord> records = null;

		// Returns null when the stats manager returns null or throws, and callers treat null as
		// "no sample".
		try {
			// Depending on the type of plot object...
			Object obj = m_plot.getPlotObject();
			// A null plot object means the whole system: every session record of the plot's system
			// is used.
			if (obj == null) {
				// System
				List<TPDBaseObject> list = m_statsManager.getIscsiSessionStats(m_plot.getSystem());
				if (list != null) {
					// Build the list
					records = new ArrayList<TPDIscsiSessionStatsRecord>();
					// Every element is cast, so the stats manager must return only session stats
					// records here.
					for (int i = 0; i < list.size(); i++) {
						records.add((TPDIscsiSessionStatsRecord) list.get(i));
					}
				}
			}
			else if (obj instanceof TPDISCSIPort) {
				// Single port
				// Get the record for this port only
				TPDISCSIPort port = (TPDISCSIPort) obj;
				List<TPDBaseObject> list = m_statsManager.getIscsiSessionStats(port);
				if (list != null) {
					// Build the list
					records = new ArrayList<TPDIscsiSessionStatsRecord>();
					for (int i = 0; i < list.size(); i++) {
						TPDIscsiSessionStatsRecord record = (TPDIscsiSessionStatsRecord) list.get(i);
						// Lpid must match the port lpid
						if (record.getLpid().equals(port.getLpid())) {
							records.add(record);
						}
					}
				}
			}
			else if (obj instanceof List) {
				// List of multiple ports.
				List<?> ports = (List<?>) obj;
				// In the multi-port case the result is never null, but it is empty when every port
				// returns null.
				records = new ArrayList<TPDIscsiSessionStatsRecord>();
				for (Object port : ports) {
					List<TPDBaseObject> list = m_statsManager.getIscsiSessionStats((TPDISCSIPort) port);
					if (list != null) {
						// Append to the list
						for (int i = 0; i < list.size(); i++) {
							records.add((TPDIscsiSessionStatsRecord) list.get(i));
						}
					}
				}
			}
		}
		catch (TPDException e) {
			// In the multi-port case, records gathered before the failing port are still returned.
			m_exHandler.handleTPDException(m_logger, e, "smPerformancePanel.title");
		}
		return records;
	}

	/**
	 * Shutdown this thread.
	 */
	public synchronized void shutdown() {
		// Release any reference
		m_shutdown = true;
		// Setting the flag first lets the run loop exit at its next check, after which the nulled
		// fields are no longer read.
		m_gui = null;
		m_exHandler = null;
		m_statsManager = null;
		m_plot = null;
		m_chart = null;
		m_system = null;
		// On the first pass m_start and m_previous are the same list, so clearing one clears the
		// other.
		if (m_start != null) {
			m_start.clear();
		}
		m_start = null;
		if (m_previous != null) {
			m_previous.clear();
		}
		m_previous = null;
	}

	@Override
	public void run() {
		// Save the plot parameters
		SmPlotYAxis yAxis = m_plot.getYAxis();
		// The axis, type and reference point are read once, so changing them on the plot later
		// does not affect this thread.
		SmPlotYAxisType type = m_plot.getYAxisType();
		SmPlotReference refPoint = m_plot.getReferencePoint();

		// For session data, we ALWAYS need a list of ports.
		// We will always require information such as:
		// - Is a port Ready?
		// - What is the current sessions on a port?
		// If this plot is associated with ONE Port, we will just this port reference
		// If this plot is associated with multiple Ports, this variable will have those ports
		// If this plot is associated with an entire SYSTEM, we will find ALL the READY port AND retain them
		Object obj = m_plot.getPlotObject();
		// getSession maps record index i to the i-th session, counting across these ports in
		// order, so the ports must come in the same order as the records.
		List<TPDBaseObject> ports = new ArrayList<TPDBaseObject>();
		if (obj instanceof TPDISCSIPort) {
			ports.add((TPDBaseObject) obj);
		}
		else if (obj instanceof List) {
			// All the PORTS
			ports = (List<TPDBaseObject>) obj;
		}
		else if (obj == null) {
			TPDStorageArray system = m_plot.getSystem();
			if (system != null) {
				// Find the READY ports
				List<TPDBaseObject> list = system.getISCSIPorts();
				ports = new ArrayList<TPDBaseObject>();
				for (TPDBaseObject o : list) {
					TPDISCSIPort port = (TPDISCSIPort) o;
					TPDComponentState state = port.getState();
					if (state != null && "Ready".equals(state.getActual().getDescription())) {
						ports.add(port);
					}
				}
			}
		}

		while (!m_shutdown) {
			// Get all the stats records associated with this plot
			List<TPDIscsiSessionStatsRecord> records = null;
			// When the system or object is unavailable, records stays null and every value method
			// then returns null, which is what gets appended.
			if (m_plot != null && m_plot.getSystem() != null && m_plot.isSystemAvailable() && m_plot.isObjectAvailable()) {
				records = getStatsRecords();
			}

			// Get the value and date/time associated with this record
			Double value = (double) 0;
			// A single Date is used both as the plotted x value and as the sampling time in the
			// per-second calculations.
			Date date = new Date();

			// Get the reference
			List<TPDIscsiSessionStatsRecord> ref = null;
			// For FROM_RESET ref stays null and the value methods use the raw counters; for the
			// other reference points a null ref makes every value method return null.
			if (SmPlotReference.FROM_START.equals(refPoint)) {
				ref = m_start;
			}
			else if (SmPlotReference.FROM_PREVIOUS.equals(refPoint)) {
				ref = m_previous;
			}

			// Determine what data to display
			if (SmPlotYAxis.PDU.equals(yAxis)) {
				// PDUs
				if (SmPlotYAxisType.COMMAND.equals(type)) {
					value = getCommandPDUs(records, ref);
				}
				else if (SmPlotYAxisType.RESPONSE.equals(type)) {
					value = getResponsePDUs(records, ref);
				}
				else if (SmPlotYAxisType.CMD_RESP.equals(type)) {
					value = getTotalPDUs(records, ref);
				}
			}
			else if (SmPlotYAxis.ISESSION_KB.equals(yAxis)) {
				// Kilo-Bytes
				if (SmPlotYAxisType.RX.equals(type)) {
					value = getRxKBs(records, ref);
				}
				else if (SmPlotYAxisType.TX.equals(type)) {
					value = getTxKBs(records, ref);
				}
				else if (SmPlotYAxisType.RX_TX.equals(type)) {
					value = getRxTxKBs(records, ref);
				}
			}
			else if (SmPlotYAxis.ISESSION_ERROR.equals(yAxis)) {
				// Errors
				if (SmPlotYAxisType.DIGEST.equals(type)) {
					value = getDigestErrors(records, ref);
				}
				else if (SmPlotYAxisType.TIMEOUT.equals(type)) {
					value = getTimeoutErrors(records, ref);
				}
			}
			else if (SmPlotYAxis.PDU_PER_SEC.equals(yAxis)) {
				// PDUs per second
				if (SmPlotYAxisType.COMMAND.equals(type)) {
					value = getCommandPDUsPerSec(records, ref, date, ports);
				}
				else if (SmPlotYAxisType.RESPONSE.equals(type)) {
					value = getResponsePDUsPerSec(records, ref, date, ports);
				}
				else if (SmPlotYAxisType.CMD_RESP.equals(type)) {
					value = getTotalPDUsPerSec(records, ref, date, ports);
				}
			}
			else if (SmPlotYAxis.ISESSION_KB_PER_SEC.equals(yAxis)) {
				// Kilo-Bytes per second
				if (SmPlotYAxisType.RX.equals(type)) {
					value = getRxKBsPerSec(records, ref, date, ports);
				}
				else if (SmPlotYAxisType.TX.equals(type)) {
					value = getTxKBsPerSec(records, ref, date, ports);
				}
				else if (SmPlotYAxisType.RX_TX.equals(type)) {
					value = getRxTxKBsPerSec(records, ref, date, ports);
				}
			}
			else if (SmPlotYAxis.ISESSION_ERROR_PER_SEC.equals(yAxis)) {
				// Errors per second
				if (SmPlotYAxisType.DIGEST.equals(type)) {
					value = getDigestErrorsPerSec(records, ref, date, ports);
				}
				else if (SmPlotYAxisType.TIMEOUT.equals(type)) {
					value = getTimeoutErrorsPerSec(records, ref, date, ports);
				}
			}

			// Update the chart only after we have initialized it.
			if (m_startInited && m_chart != null) {
				m_chart.appendData(m_plot, date, value);
			}

			// Init the start time
			// A null sample, taken while the system is unavailable, leaves the start for a later pass.
			if (!m_startInited && records != null) {
				m_start = records;
				m_startTime = date.getTime();
				m_startInited = true;
			}

			// Maintain the previous reference
			m_previous = records;

			// Sleep for the proper interval.
			try {
				// The polling interval is in milliseconds, matching the /1000 in getTimeDiff. The
				// fallback of 5 is also in milliseconds.
				sleep((m_chart != null) ? m_chart.getPollingInterval() : 5);
			}
			catch (InterruptedException ie) {
				// An interrupt does not end the loop; only m_shutdown does.
				m_logger.debug("Interrupted by ???");
			}
		}
	}

	/**
	 * Whether a value can be computed with this reference. A null reference counts as zero for
	 * FROM_RESET, where the counters already run from the session reset.
	 */
	private boolean hasReference(List<TPDIscsiSessionStatsRecord> reference) {
		return reference != null || (m_plot != null && SmPlotReference.FROM_RESET.equals(m_plot.getReferencePoint()));
	}

	/**
	 * Compute the number of command PDUs.
	 * 
	 * @param records
	 * @param reference
	 * @return
	 */
	private Double getCommandPDUs(List<TPDIscsiSessionStatsRecord> records,
			List<TPDIscsiSessionStatsRecord> reference) {
		// Sums the per-session difference against the reference, pairing records by index.
		// Example: current 120 and 50, reference 100 and 40, gives 30.
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			// Records past the shorter of the two lists are ignored, so sessions that were added
			// or removed are not counted.
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				// Null entries in the current list are skipped, but the reference entry at the
				// same index must not be null.
				if (record != null) {
					// reference is null only for FROM_RESET, where 0.0 is used so the raw counter
					// is taken.
					count += record.getTxCommandPDUs() - ((reference == null) ? 0.0 : reference.get(i).getTxCommandPDUs());
				}
			}
			value = count;
		}
		return value;
	}

	/**
	 * Compute the number of response PDUs.
	 * 
	 * @param records
	 * @param reference
	 * @return
	 */
	private Double getResponsePDUs(List<TPDIscsiSessionStatsRecord> records,
			List<TPDIscsiSessionStatsRecord> reference) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += record.getTxResponsePDUs() - ((reference == null) ? 0.0 : reference.get(i).getTxResponsePDUs());
				}
			}
			value = count;
		}
		return value;
	}

	/**
	 * Compute the number of total PDUs.
	 * 
	 * @param records
	 * @param reference
	 * @return
	 */
	private Double getTotalPDUs(List<TPDIscsiSessionStatsRecord> records,
			List<TPDIscsiSessionStatsRecord> reference) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += record.getTxCommandPDUs() - ((reference == null) ? 0.0 : reference.get(i).getTxCommandPDUs());
					// Command and response differences are added together for each session.
					count += record.getTxResponsePDUs() - ((reference == null) ? 0.0 : reference.get(i).getTxResponsePDUs());
				}
			}
			value = count;
		}
		return value;
	}

	/**
	 * Compute the number of KB received.
	 * 
	 * @param records
	 * @param reference
	 * @return
	 */
	private Double getRxKBs(List<TPDIscsiSessionStatsRecord> records, List<TPDIscsiSessionStatsRecord> reference) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += record.getRxBytes() - ((reference == null) ? 0.0 : reference.get(i).getRxBytes());
				}
			}
			// KB is decimal: 2,500,000 bytes gives 2500.
			value = count / KB;
		}
		return value;
	}

	/**
	 * Compute the number of KB sent.
	 * 
	 * @param records
	 * @param reference
	 * @return
	 */
	private Double getTxKBs(List<TPDIscsiSessionStatsRecord> records, List<TPDIscsiSessionStatsRecord> reference) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += record.getTxBytes() - ((reference == null) ? 0.0 : reference.get(i).getTxBytes());
				}
			}
			value = count / KB;
		}
		return value;
	}

	/**
	 * Compute the total number of KB sent/received.
	 * 
	 * @param records
	 * @param reference
	 * @return
	 */
	private Double getRxTxKBs(List<TPDIscsiSessionStatsRecord> records, List<TPDIscsiSessionStatsRecord> reference) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					// Received and sent bytes are summed before the single division by KB.
					count += record.getRxBytes() - ((reference == null) ? 0.0 : reference.get(i).getRxBytes());
					count += record.getTxBytes() - ((reference == null) ? 0.0 : reference.get(i).getTxBytes());
				}
			}
			value = count / KB;
		}
		return value;
	}

	/**
	 * Compute the number of digest errors detected
	 * 
	 * @param records
	 * @param reference
	 * @return
	 */
	private Double getDigestErrors(List<TPDIscsiSessionStatsRecord> records, List<TPDIscsiSessionStatsRecord> reference) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += record.getDigestErrors() - ((reference == null) ? 0.0 : reference.get(i).getDigestErrors());
				}
			}
			value = count;
		}
		return value;
	}

	/**
	 * Compute the number of timeout errors detected
	 * 
	 * @param records
	 * @param reference
	 * @return
	 */
	private Double getTimeoutErrors(List<TPDIscsiSessionStatsRecord> records,
			List<TPDIscsiSessionStatsRecord> reference) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					// Uses connection timeout errors only.
					count += record.getConnTimeoutErrors()
							- ((reference == null) ? 0.0 : reference.get(i).getConnTimeoutErrors());
				}
			}
			value = count;
		}
		return value;
	}

	/**
	 * Compute the time difference to be used in per sec calculation.
	 * 
	 * @param refPoint
	 * @param samplingTime
	 * @param session
	 * @return
	 */
	private long getTimeDiff(SmPlotReference refPoint, Date samplingTime, TPDISCSISession session) {
		// Get the reference point.
		long timeDiff = 0;
		// The result is whole seconds from integer division: 4,999 ms gives 4, anything under
		// 1,000 ms gives 0, and an unmatched reference point gives 0.
		if (SmPlotReference.FROM_START.equals(refPoint)) {
			// This must be the time duration since start
			timeDiff = (samplingTime.getTime() - m_startTime) / 1000;
		}
		else if (SmPlotReference.FROM_PREVIOUS.equals(refPoint)) {
			// We can use the polling interval.
			timeDiff = m_chart.getPollingInterval() / 1000;
		}
		else if (SmPlotReference.FROM_RESET.equals(refPoint)) {
			// Use the session start time
			timeDiff = (session == null) ? 1 : (samplingTime.getTime() - session.getStartTime().getTime().getTime()) / 1000;
		}
		return timeDiff;
	}

	/**
	 * Get the session that is associated with an index position in the list.
	 * 
	 * @param list
	 * @param index
	 * @return
	 */
	private TPDISCSISession getSession(List<TPDBaseObject> list, int index) {
		// Locate the proper index.
		int total = 0;
		// Walks the ports, adding up session counts until the running total passes the index.
		// Example: ports with 2 and 3 sessions and index 3 gives the second port's session 1.
		// Returns null when the index is beyond all sessions.
		int count = 0;
		for (TPDBaseObject obj : list) {
			TPDISCSIPort port = (TPDISCSIPort) obj;
			List<TPDBaseObject> sessions = port.getSessions();
			count = (sessions == null) ? 0 : sessions.size();
			total += count;
			// This branch is taken only while no earlier port has contributed sessions, so the
			// index is used unchanged.
			if (count == total && count > index) {
				return (TPDISCSISession) sessions.get(index);
			}
			else if (total > index) {
				return (TPDISCSISession) sessions.get(index - (total - count));
			}
		}
		return null;
	}

	/**
	 * Compute the number of command PDUs per second
	 * 
	 * @param records
	 * @param reference
	 * @param time
	 * @param list
	 * @return
	 */
	private Double getCommandPDUsPerSec(List<TPDIscsiSessionStatsRecord> records,
			List<TPDIscsiSessionStatsRecord> reference, Date time, List<TPDBaseObject> list) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			// Read again from the plot on every call, unlike run, which caches its reference point
			// once.
			SmPlotReference refPoint = m_plot.getReferencePoint();
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					// Each session's difference is divided by that session's own time span before
					// summing, so the spans can differ under FROM_RESET.
					count += (record.getTxCommandPDUs() - ((reference == null) ? 0.0 : reference.get(i).getTxCommandPDUs()))
							/ getTimeDiff(refPoint, time, getSession(list, i));
				}
			}
			value = count;
		}
		return value;
	}

	/**
	 * Compute the number of response PDUs per second.
	 * 
	 * @param records
	 * @param reference
	 * @param time
	 * @param list
	 * @return
	 */
	private Double getResponsePDUsPerSec(List<TPDIscsiSessionStatsRecord> records,
			List<TPDIscsiSessionStatsRecord> reference, Date time, List<TPDBaseObject> list) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			SmPlotReference refPoint = m_plot.getReferencePoint();
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += (record.getTxResponsePDUs()
							- ((reference == null) ? 0.0 : reference.get(i).getTxResponsePDUs()))
							/ getTimeDiff(refPoint, time, getSession(list, i));
				}
			}
			value = count;
		}
		return value;
	}

	/**
	 * Compute the total number of PDUs per second.
	 * 
	 * @param records
	 * @param reference
	 * @param time
	 * @param list
	 * @return
	 */
	private Double getTotalPDUsPerSec(List<TPDIscsiSessionStatsRecord> records,
			List<TPDIscsiSessionStatsRecord> reference, Date time, List<TPDBaseObject> list) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			SmPlotReference refPoint = m_plot.getReferencePoint();
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += (record.getTxCommandPDUs() - ((reference == null) ? 0.0 : reference.get(i).getTxCommandPDUs()))
							/ getTimeDiff(refPoint, time, getSession(list, i));
					// The session lookup and time span are computed again for the response term.
					count += (record.getTxResponsePDUs() - ((reference == null) ? 0.0 : reference.get(i)
							.getTxResponsePDUs()))
							/ getTimeDiff(refPoint, time, getSession(list, i));
				}
			}
			value = count;
		}
		return value;
	}

	/**
	 * Compute the number of KB per second received.
	 * 
	 * @param records
	 * @param reference
	 * @param time
	 * @param list
	 * @return
	 */
	private Double getRxKBsPerSec(List<TPDIscsiSessionStatsRecord> records, List<TPDIscsiSessionStatsRecord> reference,
			Date time, List<TPDBaseObject> list) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			SmPlotReference refPoint = m_plot.getReferencePoint();
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += (record.getRxBytes() - ((reference == null) ? 0.0 : reference.get(i).getRxBytes()))
							/ getTimeDiff(refPoint, time, getSession(list, i));
				}
			}
			// The division by KB happens after the per-second sum: 3000 bytes over 2 s gives 1.5.
			value = count / KB;
		}
		return value;
	}

	/**
	 * Compute the number of KB per second sent
	 * 
	 * @param records
	 * @param reference
	 * @param time
	 * @param list
	 * @return
	 */
	private Double getTxKBsPerSec(List<TPDIscsiSessionStatsRecord> records, List<TPDIscsiSessionStatsRecord> reference,
			Date time, List<TPDBaseObject> list) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			SmPlotReference refPoint = m_plot.getReferencePoint();
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += (record.getTxBytes() - ((reference == null) ? 0.0 : reference.get(i).getTxBytes()))
							/ getTimeDiff(refPoint, time, getSession(list, i));
				}
			}
			value = count / KB;
		}
		return value;
	}

	/**
	 * Compute the number of KB per second sent/received.
	 * 
	 * @param records
	 * @param reference
	 * @param time
	 * @param list
	 * @return
	 */
	private Double getRxTxKBsPerSec(List<TPDIscsiSessionStatsRecord> records,
			List<TPDIscsiSessionStatsRecord> reference, Date time, List<TPDBaseObject> list) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			SmPlotReference refPoint = m_plot.getReferencePoint();
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += (record.getRxBytes() - ((reference == null) ? 0.0 : reference.get(i).getRxBytes()))
							/ getTimeDiff(refPoint, time, getSession(list, i));
					count += (record.getTxBytes() - ((reference == null) ? 0.0 : reference.get(i).getTxBytes()))
							/ getTimeDiff(refPoint, time, getSession(list, i));
				}
			}
			value = count / KB;
		}
		return value;
	}

	/**
	 * Compute the number of digest errors detected per second
	 * 
	 * @param records
	 * @param reference
	 * @param time
	 * @param list
	 * @return
	 */
	private Double getDigestErrorsPerSec(List<TPDIscsiSessionStatsRecord> records,
			List<TPDIscsiSessionStatsRecord> reference, Date time, List<TPDBaseObject> list) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			SmPlotReference refPoint = m_plot.getReferencePoint();
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += (record.getDigestErrors() - ((reference == null) ? 0.0 : reference.get(i).getDigestErrors()))
							/ getTimeDiff(refPoint, time, getSession(list, i));
				}
			}
			value = count;
		}
		return value;
	}

	/**
	 * Compute the number of timeout errors detected per second
	 * 
	 * @param records
	 * @param reference
	 * @param time
	 * @param list
	 * @return
	 */
	private Double getTimeoutErrorsPerSec(List<TPDIscsiSessionStatsRecord> records,
			List<TPDIscsiSessionStatsRecord> reference, Date time, List<TPDBaseObject> list) {
		Double value = null;
		if (records != null && hasReference(reference)) {
			double count = 0.0;
			int size = (reference == null) ? records.size() : Math.min(records.size(), reference.size());
			TPDIscsiSessionStatsRecord record = null;
			SmPlotReference refPoint = m_plot.getReferencePoint();
			for (int i = 0; i < size; i++) {
				record = records.get(i);
				if (record != null) {
					count += (record.getConnTimeoutErrors() - ((reference == null) ? 0.0 : reference.get(i)
							.getConnTimeoutErrors()))
							/ getTimeDiff(refPoint, time, getSession(list, i));
				}
			}
			value = count;
		}
		return value;
	}
}
