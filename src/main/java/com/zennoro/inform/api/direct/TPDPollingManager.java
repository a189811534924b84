package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDPollingManagerIfc;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.exception.TPDException;

import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 * This is a simple implementation for a polling manager for the
 * direct api (non-web service)
 * 
 */
public class TPDPollingManager implements TPDPollingManagerIfc, Runnable {
	
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms between automatic polls.
	 */
	private static final int POLL_INTERVAL = 30 * 60 * 1000;	// 30 minutes
	private Thread m_thread = null;
	private Logger m_logger = null;
	private TPDApiAdapter m_adapter = null;
	
	private TPDPollingManager() {
		m_logger = Logger.getLogger(TPDPollingManager.class);
		m_adapter = TPDApiAdapter.getInstance();
		m_thread = new Thread(this);
		m_thread.start();
	}
	
	/* (non-Javadoc)
	 * @see com.zennoro.inform.api.TPDPollingManagerIfc#pollNow()
	 */
	@Override
	public void pollNow() throws TPDException {
		// Cuts the sleep short so run() polls every array now. Returns without waiting for that
		// poll.
		m_thread.interrupt();
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.api.TPDPollingManagerIfc#pollNow(java.lang.String)
	 */
	@Override
	public void pollNow(final String arrayUID) throws TPDException {
		
		// Polls on the caller's thread, not the polling thread.
		TPDCommInfo comm = m_adapter.getCommInfo(arrayUID);
		m_adapter.executePoll(comm);
		
	}
	
	/**
	 * Simple execution loop for automated polling.
	 */
	@Override
	public void run() {
		
		while (true) {
			try {
				try {
					// If the interrupt arrives while polling instead of sleeping, the flag stays
					// set. The next sleep then throws at once and a second poll follows
					// immediately.
					Thread.sleep(POLL_INTERVAL);
				} catch (InterruptedException intEx) {
					// interrupted by pollNow(), poll right away.
				}
				
				// check for poll records.
				List<TPDCommInfo> comms = m_adapter.getAllCommInfo();
				
				// perform the poll.
				for (TPDCommInfo comm : comms) {
					
					m_adapter.executePoll(comm);
				}
				
			} catch (Exception ex) {
				m_logger.error("run():" + ex.getMessage(), ex);
			}
		}
		
	}
	
}
