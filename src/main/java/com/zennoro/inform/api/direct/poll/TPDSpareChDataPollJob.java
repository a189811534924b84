/*
 * Polls spare chunklets for one array and replaces their cached entries, tagged with the array
 * UID. This runs only when both the array-wide and spare components pass contains() and no stop
 * was requested. Progress goes into an internal POLL_DATA task written to the cache before and
 * after the poll. Unlike the host and provisioning jobs, this job has no per-step error handling.
 */
package com.zennoro.inform.api.direct.poll;

import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.comm.TPDConnectorFactory;
import com.zennoro.inform.common.TPDDataCache;
import com.zennoro.inform.common.TPDTaskMaker;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.event.TPDGuiEventCompType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.layout.TPDChunklet;
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TPDSpareChDataPollJob extends TPDDataPollJob
{
	public TPDSpareChDataPollJob(TPDCommInfo server, String user, String pswd)
	{
		super(server, null, user, pswd);
	}

	public TPDSpareChDataPollJob(TPDCommInfo server, List<TPDGuiEventCompType> compTypes, String user, String pswd)
	{
		super(server, compTypes, user, pswd);
	}

	@Override
	public String getUniqueKey()
	{
		// The service ID plus a suffix gives each server one key for this poll type.
		return (m_server.getServiceID() + "-" + "SpareChPoll");
	}

	@Override
	public void run()
	{
		TPDDataCache cache = TPDDataCache.getInstance();
		String taskName = "Poll Spare Ch Data - " + m_server.getConnectionIP();
		TPDInternalTask task = TPDTaskMaker.createAndStartTask(TPDTaskType.POLL_DATA, taskName);
		cache.updateCache(task);

		String taskResult = null;
		TPDTaskState taskState = TPDTaskState.UNKNOWN;

		try
		{
			TPDConnectorFactory factory = TPDConnectorFactory.getInstance();
			TPDConnector conn = factory.getConnector(m_server, m_user, m_pswd);

			if (!m_stop && contains(COMP_ARRAY_ALL))
			{
				if (!m_stop && contains(COMP_SPARE))
				{
					List<Class> classes = Collections.synchronizedList(new ArrayList<Class>());
					classes.add(TPDChunklet.class);
	
					// A failure here is not caught locally. It goes to the outer catch, so the
					// task ends FAILED with only this message as its result.
					List<TPDBaseObject> spares = conn.getSpareChunklets();
	
					if (!m_stop && spares != null)
					{
						cache.updateCache(classes, spares, m_server.getArrayUID());
					}
				}
			}

			// The task is COMPLETED when the components are filtered out or a stop was requested.
			// Only the result text tells these cases apart.
			if (m_stop)
			{
				taskResult = "Interrupted";
			}
			else
			{
				taskResult = "Success";
			}
			
			taskState = TPDTaskState.COMPLETED;
		}
		catch (TPDException ex)
		{
			if (m_logger.isDebugEnabled())
			{
				m_logger.debug(ex.getMessage(), ex);
			}

			// The result is replaced with the exception message rather than appended to, because
			// at most one failure can reach this point.
			taskResult = ex.getMessage();
			taskState = TPDTaskState.FAILED;
		}

		TPDTaskMaker.setTaskStateResult(task, taskState, taskResult);
		cache.updateCache(task);
	}

}
