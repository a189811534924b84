/*
 * Discovers arrays over the CLI by probing a list of IP addresses in parallel and keeping the ones
 * that answer. doDiscovery clears the pool's earlier results, submits one TPDCliDiscoveryJob per
 * address, polls once a second until the pool reports all jobs done, then returns the pool's
 * results, one per service ID. The getCommInfo variants probe a single address on the caller's
 * thread and let connection errors reach the caller.
 */
package com.zennoro.inform.comm.cli;

import com.zennoro.inform.comm.TPDDiscovery;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.exception.TPDException;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public final class TPDCliDiscovery implements TPDDiscovery {

	private TPDCliDiscoveryPool m_threadPool = null;
	private Logger m_logger = null;
	
	public TPDCliDiscovery() {
		
		m_threadPool = new TPDCliDiscoveryPool();
		m_logger = Logger.getLogger(TPDCliDiscovery.class);
	}
	
	public List<TPDCommInfo> doDiscovery(List<String> rangeIP) {
	
		// The pool keeps results between runs, so without this an earlier run's arrays would be
		// returned again.
		m_threadPool.clearDiscovered();
    	
		try
        {
			Iterator<String> it = rangeIP.listIterator();
			
			while(it.hasNext()) {
				m_threadPool.execute(new TPDCliDiscoveryJob(it.next()));
			}
			
    		while(!m_threadPool.isAllJobsDone()){
    			
    			try{
    				Thread.sleep(1000); 
    			}
    			catch (Exception e) { }
    		}
    	}
		catch (Exception ex) {
    		// A failure while submitting or waiting discards any partial results and returns null
    		// rather than an empty list.
    		m_logger.error("Error in doDiscovery()", ex);
    		return null;
    	}
    	
    	List<TPDCommInfo> servers = m_threadPool.getDiscovered();
    	
    	if (m_logger.isDebugEnabled()) {
			m_logger.debug("CLI Discovered " + servers.size() + " InServ(s)");
		}
    	
    	return servers;
	}
	
	public TPDCommInfo getCommInfo(String ip) throws TPDException {
		
		return (new TPDCliDiscoveryJob(ip)).createCommInfo();
	}
	
	public TPDCommInfo getCommInfo(String ip, String user, String pswd, boolean secure)
	throws TPDException {
			
		return (new TPDCliDiscoveryJob(ip)).createCommInfo(user, pswd, secure);
	}
}
