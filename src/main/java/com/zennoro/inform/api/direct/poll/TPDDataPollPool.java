package com.zennoro.inform.api.direct.poll;

import com.zennoro.inform.util.TPDThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared pool that registers poll jobs by array UID, so they can be checked, stopped or refused
 * one array at a time.
 */
public final class TPDDataPollPool extends TPDThreadPool {
	private static TPDDataPollPool m_instance = null;

	private Map<String, List<TPDDataPollJob>> m_arrayJobs = null; 
	private List<String> m_rejectArray = null;

	/**
	 * Returns the single shared instance of the pool, creating it on first use.
	 * 
	 * @return the shared pool
	 */
	public static synchronized TPDDataPollPool getInstance() {
		// Synchronized, so concurrent first calls still create exactly one pool of 10 threads.
		if (m_instance == null) {
			// Create a pool that uses 10 threads total.
			m_instance = new TPDDataPollPool(10);
		}
		return m_instance;
	}

	private TPDDataPollPool(int nThreads) {
		super(nThreads);
		this.m_arrayJobs = Collections.synchronizedMap(new HashMap<String, List<TPDDataPollJob>>());
		this.m_rejectArray = Collections.synchronizedList(new ArrayList<String>());
	}

	/**
	 * Adds an instance of Runnable to list of active instances.
	 */
	@Override
	public void execute(Runnable r) {
		if (r instanceof TPDDataPollJob) {
			TPDDataPollJob job = (TPDDataPollJob) r;
			String arrayUid = job.getCommInfo().getArrayUID();

			// Jobs for a rejected array are dropped without being registered or run.
			if (m_rejectArray.contains(arrayUid)) {
				System.out.println("Rejecting job " + job.getUniqueKey());
				return; // Not running job
			}

			synchronized (m_arrayJobs) {
				if (!m_arrayJobs.containsKey(arrayUid)) {
					m_arrayJobs.put(arrayUid, Collections.synchronizedList(new ArrayList<TPDDataPollJob>()));
				}

				// Registered before submission, so hasJobs also reports jobs that are still queued.
				m_arrayJobs.get(arrayUid).add(job);
			}
			super.execute(r);
		}
	}
	
	/** Method invoked upon completion of execution of the given Runnable. 
	 * When you over-ride beforeExecute or afterExecute in a subclass, 
	 * you should also invoke super.beforeExecute or super.afterExecute.
	 */
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		// The map entry is removed once its list is empty, so hasJobs returns false only after
		// every job for that array has finished.
		super.afterExecute(r, t);
		if (r instanceof TPDDataPollJob) {
			TPDDataPollJob job = (TPDDataPollJob) r;
			String arrayUID = job.getCommInfo().getArrayUID();

			synchronized (m_arrayJobs) {
				if (m_arrayJobs.containsKey(arrayUID)) {
					List<TPDDataPollJob> jobs = m_arrayJobs.get(arrayUID);

					if (jobs != null) {
						jobs.remove(job);
						
						if (jobs.isEmpty()) {
							m_arrayJobs.remove(arrayUID);
						}
					}
				}
			}
		}
	}
	
	public boolean hasJobs(String arrayUID) {
		List<TPDDataPollJob> jobs = m_arrayJobs.get(arrayUID);
		if (jobs != null) {
			System.out.print("Remaining Jobs: ");
			synchronized (jobs) {
				for(TPDDataPollJob job : jobs) {
					System.out.print(job.getUniqueKey());
					System.out.println(" ");
				}
			}
			System.out.println("");
		}
		return m_arrayJobs.containsKey(arrayUID);
	}
	
	public void stopJobs(String arrayUID) {
		if (m_arrayJobs.containsKey(arrayUID)) {
			List<TPDDataPollJob> jobs = m_arrayJobs.get(arrayUID);

			// Stopping only flags the jobs. They stay registered until afterExecute removes them.
			if (jobs != null) {
				synchronized (jobs) {
					for (TPDDataPollJob job : jobs) {
						job.stopJob();
					}
				}
			}
		}
	}
	
	public void rejectJobs(String arrayUID) {
		// Duplicates are skipped, so a single acceptJobs call lifts the rejection.
		if (!m_rejectArray.contains(arrayUID)) {
			m_rejectArray.add(arrayUID);
		}
	}

	public void acceptJobs(String arrayUID) {
		if (m_rejectArray.contains(arrayUID)) {
			m_rejectArray.remove(arrayUID);
		}
	}
}
