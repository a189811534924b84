/*
 * Runs discovery jobs on a thread pool of 10 to 25 threads and gathers what they find. After each
 * job, afterExecute copies a non-null result into a table keyed by service ID, so an array
 * answering at several addresses appears once. clearDiscovered and getDiscovered bracket one
 * discovery run.
 */
package com.zennoro.inform.comm.cli;

import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.util.TPDThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class TPDCliDiscoveryPool extends TPDThreadPool {
	
	private static final int MIN_THREADS = 10;
	private static final int MAX_THREADS = 25;
	
	private Hashtable<String, TPDCommInfo> m_discovered = null;

	public TPDCliDiscoveryPool() {

		super(MIN_THREADS, MAX_THREADS);
		
		m_discovered = new Hashtable<String, TPDCommInfo>();
	}

	protected void afterExecute(Runnable r, Throwable t) {
		
		super.afterExecute(r, t);
		
		if (r instanceof TPDCliDiscoveryJob) {
			
			TPDCliDiscoveryJob task = (TPDCliDiscoveryJob)r;
			TPDCommInfo server = task.getCommInfo();
			
			if (server != null) {
				
				String key = server.getServiceID();
				
				// Of two results with the same service ID, the first one stored stays.
				if (!m_discovered.containsKey(key)) {
					m_discovered.put(key, server);
				}
			}
		}
	}
	
	public void clearDiscovered() {
		
		m_discovered.clear();
	}
	
	public List<TPDCommInfo> getDiscovered() {
		
		// The values are copied into a new list, so clearing the table for a later run doesn't
		// empty a list already returned.
		List<TPDCommInfo> servers = Collections.synchronizedList(new ArrayList<TPDCommInfo>());
		Iterator<TPDCommInfo> it = m_discovered.values().iterator();
		
		while (it.hasNext()) {
			servers.add(it.next());
		}
		
		return servers;
	}
}
