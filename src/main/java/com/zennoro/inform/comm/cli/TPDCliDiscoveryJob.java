/*
 * Probes one IP address by opening a CLI client, reading the array's service ID and UID, and
 * disconnecting. When the pool runs the job, run stores the result for getCommInfo to read
 * afterwards, leaving it null on any failure; the package-private createCommInfo methods do the
 * same work directly and throw on connection errors.
 */
package com.zennoro.inform.comm.cli;

import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.util.TPDThreadPoolJob;

import org.apache.log4j.Logger;

public class TPDCliDiscoveryJob implements TPDThreadPoolJob {
	
	private TPDCommInfo m_server = null;
	private Logger m_logger = null;
	private String m_ipAddress = null;
	
	public TPDCliDiscoveryJob(String ipAddress) {
		
		m_logger = Logger.getLogger(TPDCliDiscoveryJob.class);
		m_ipAddress = ipAddress;
	}
	
	/**
	 * Returns the probed address as the key the pool identifies this job by.
	 */
	public String getUniqueKey() {
		
		return m_ipAddress;
	}
	
	public void stopJob() {}
	
	public void run() {
		
		try {
			m_server = createCommInfo();
		}
		catch (Exception ex) {
			
			m_logger.error(ex);
		}
	}
	
	public TPDCommInfo getCommInfo() {
		
		return m_server;
	}
	
	/**
	 * Probe without credentials, over a secure connection.
	 */
	TPDCommInfo createCommInfo() throws TPDException {
		
		return createCommInfo(null, null, true);
	}
	
	TPDCommInfo createCommInfo(String user, String pswd, boolean secure)
	throws TPDException {
	
		TPDCliClient cliClient = null;
				
		try {
			
			TPDCommInfo host = new TPDCommInfo(m_ipAddress, secure);
			
			cliClient = new TPDCliClient(host, true);
			
			if (user != null) {
				cliClient.connect(user, pswd, 2000);
			}
			else {
				cliClient.connect(2000);
			}
			
			// The array must report both a service ID and a UID to be usable.
			if (!setCommInfo(host, cliClient)) {
				
				return null;
			}
			
			return host;
		}
		finally {
			
			// Runs whether the probe returned a host, returned null or threw, so the client is
			// always disconnected.
			if (cliClient != null) {
				cliClient.disconnect();
			}
		}
	}
	
	private boolean setCommInfo(TPDCommInfo server, TPDCliClient cliClient) {
		
		String serviceID = cliClient.getServiceID();
		String arrayUID = cliClient.getArrayUID();
		
		if (serviceID == null || arrayUID == null) {
			return false;
		}
		
		server.setServiceID(serviceID);
		server.setArrayUID(arrayUID);
		
		return true;
	}

}
