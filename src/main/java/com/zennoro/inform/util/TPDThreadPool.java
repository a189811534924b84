package com.zennoro.inform.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that runs at most one job per unique key at a time; a job
 * submitted while another with the same key is running waits for it.
 *
 */
public class TPDThreadPool extends ThreadPoolExecutor {

	/** map of all the running jobs, keyed by unique key */
	private Map<String, TPDThreadPoolJob> m_runningJobs = null;

	/** map of waiting jobs, keyed by unique key */
	private Map<String, TPDThreadPoolJob> m_waitingJobs = null;

	/** flag indicating whether the pool has been shut down */
	private boolean m_stopped = false;

	/**
	 * Constructor.
	 * @param nThreads core and max threads size
	 */
	public TPDThreadPool(int nThreads) {
		this(nThreads, nThreads);
	}

	/**
	 * Constructor.
	 * @param coreThreads core thread size
	 * @param maxThreads max thread size
	 */
	public TPDThreadPool(int coreThreads, int maxThreads) {
		// Threads idle for 300 seconds above the core size end. With an unbounded queue,
		// ThreadPoolExecutor never starts more than coreThreads.
		super(coreThreads, maxThreads, 300L, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

		// Synchronized maps because execute runs on callers' threads and afterExecute runs on
		// worker threads.
		m_runningJobs = Collections.synchronizedMap(new HashMap<String, TPDThreadPoolJob>());
		m_waitingJobs = Collections.synchronizedMap(new HashMap<String, TPDThreadPoolJob>());
	}

	/**
	 * Stops all running jobs and clears all waiting ones
	 */
	@Override
	public void shutdown() {
		// Later execute calls are dropped, and each running job is asked to stop through stopJob.
		// The map is locked while iterated, as afterExecute removes finished jobs on worker threads,
		// and while the flag is set, so no job reaches the executor after it has shut down.
		synchronized (m_runningJobs) {
			m_stopped = true;
			m_waitingJobs.clear();

			for (TPDThreadPoolJob job: m_runningJobs.values()) {
				job.stopJob();
			}
		}
		super.shutdown();
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		if (r instanceof TPDThreadPoolJob) {
			TPDThreadPoolJob job = (TPDThreadPoolJob) r;
			String key = job.getUniqueKey();
			// The finished key is freed before its waiting job, if any, is promoted into the
			// running map.
			synchronized (m_runningJobs) {
				m_runningJobs.remove(key);

				if (m_waitingJobs.containsKey(key)) {
					TPDThreadPoolJob waitJob = m_waitingJobs.remove(key);
					m_runningJobs.put(key, waitJob);
					// The job is handed straight to the executor, because it is already registered as
					// running under its key.
					super.execute(waitJob);

				}
			}
		}
	}

    @Override
	public void execute(Runnable r) {
		// Only TPDThreadPoolJob instances run; any other Runnable is ignored.
		if (r instanceof TPDThreadPoolJob) {
			TPDThreadPoolJob job = (TPDThreadPoolJob) r;
			String key = job.getUniqueKey();

			synchronized (m_runningJobs) {
				if (m_stopped) {
					return;
				}

				if (!m_runningJobs.containsKey(key)) {
					m_runningJobs.put(key, job);
					super.execute(r);

				} else {
					// Only one job waits per key. A newer submission replaces the waiting one, so only
					// the latest runs.
					m_waitingJobs.put(key, job);
				}
			}
		}
	}

	public boolean isAllJobsDone() {
		// A job waits only while another with its key runs, so an empty running map also means
		// nothing is waiting.
		return m_runningJobs.isEmpty();
	}

        public boolean isJobRunning(String jobKey) {
                return m_runningJobs.containsKey(jobKey);
        }
}
