/*
 * Forces a garbage collection on a run only when heap headroom is low or usage has grown sharply,
 * and logs memory before and after at info level. The decision in doRun keeps counters and a
 * baseline across calls, so the same instance has to be reused between runs.
 */
package com.zennoro.inform.api.direct.poll;

import org.apache.log4j.Logger;

public class TPDGcJob implements Runnable
{
	public final static int INTERVAL = 3 * 60;
	private static final long MB = 1024 * 1024;
	private static final long CRITICAL_DIFF = 32 * MB;
	private static final int CRITICAL_RUNS = 5;
	private static final long OVER_DIFF = 64 * MB;
	private static final int OVER_DIFF_MAX_COUNT = 3;

	private Logger m_logger = null;
	private int m_criticalRunsCount = 0;
	private int m_overDiffCount = 0;
	private long m_lastUsed = 0;

	public TPDGcJob()
	{
		m_logger = Logger.getLogger(TPDGcJob.class);
	}

	@Override
	public void run()
	{
		try
		{
			if (doRun())
			{
				if (m_logger.isInfoEnabled())
				{
					m_logger.info("Before GC " + printMemory());
					m_logger.info("Running GC");
				}

				Runtime rt = Runtime.getRuntime();
				rt.gc();
				// The growth checks compare against heap use measured right after this collection.
				m_lastUsed = (rt.totalMemory() - rt.freeMemory());

				if (m_logger.isInfoEnabled())
				{
					m_logger.info("After GC " + printMemory());
				}
			}
		}
		catch (Exception ex)
		{
			m_logger.warn(ex);
		}
	}

	private boolean doRun()
	{
		Runtime rt = Runtime.getRuntime();
		long max = rt.maxMemory();
		long total = rt.totalMemory();
		long free = rt.freeMemory();
		long used = (total - free);

		// Headroom of 32 MB or less forces a collection, but at most five in a row. Each run that
		// does not collect lowers the count by one, so with headroom staying low, runs 1 to 5
		// collect and run 6 falls through to the growth check.
		if (((max - used) <= CRITICAL_DIFF) && (m_criticalRunsCount < CRITICAL_RUNS))
		{
			m_criticalRunsCount++;
			return true;
		}

		if (m_lastUsed == 0)
		{
			m_lastUsed = used;
		}
		else if (m_lastUsed != 0)
		{
			long diff = (used - m_lastUsed);
			
			// Smaller growth never resets this count, so the third poll above the 64 MB limit
			// triggers a collection even if those polls were not consecutive.
			if (diff > OVER_DIFF)
			{
				m_overDiffCount++;
				
				if (m_overDiffCount == OVER_DIFF_MAX_COUNT)
				{
					m_overDiffCount = 0;
					return true;
				}
			}
		}

		if (m_criticalRunsCount > 0)
		{
			m_criticalRunsCount--;
		}

		return false;
	}

	private String printMemory()
	{
		Runtime rt = Runtime.getRuntime();
		StringBuilder buf = new StringBuilder();

		buf.append("Memory: Total=");
		buf.append(rt.totalMemory() / MB);
		buf.append("MB, ");

		buf.append("Free=");
		buf.append(rt.freeMemory() / MB);
		buf.append("MB, ");

		buf.append("Max=");
		buf.append(rt.maxMemory() / MB);
		buf.append("MB");

		return buf.toString();
	}

}
