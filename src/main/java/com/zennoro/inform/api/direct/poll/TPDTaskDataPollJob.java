/*
 * Polls the array's task list and replaces the cached TPDArrayTask entries for that array UID. It
 * then marks tasks as loaded for the array. Its own progress goes into an internal POLL_DATA task
 * written to the cache at the start and again with the final state. Any connector or fetch failure
 * ends the run FAILED through the single catch.
 */
package com.zennoro.inform.api.direct.poll;

import com.zennoro.inform.api.direct.TPDApiAdapter;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.comm.TPDConnectorFactory;
import com.zennoro.inform.common.TPDDataCache;
import com.zennoro.inform.common.TPDTaskMaker;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.event.TPDGuiEventCompType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.task.TPDArrayTask;
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TPDTaskDataPollJob extends TPDDataPollJob
{
	public TPDTaskDataPollJob(TPDCommInfo server, String user, String pswd)
	{
		super(server, null, user, pswd);
	}

	public TPDTaskDataPollJob(TPDCommInfo server, List<TPDGuiEventCompType> compTypes, String user, String pswd)
	{
		super(server, compTypes, user, pswd);
	}

	@Override
	public String getUniqueKey()
	{
		// The key pairs the server's service ID with this job's suffix.
		return (m_server.getServiceID() + "-" + "TaskPoll");
	}

	@Override
	public void run()
	{
		TPDDataCache cache = TPDDataCache.getInstance();
		String taskName = "Poll Task Data - " + m_server.getConnectionIP();
		TPDInternalTask task = TPDTaskMaker.createAndStartTask(TPDTaskType.POLL_DATA, taskName);
		cache.updateCache(task);

		String taskResult = null;
		TPDTaskState taskState = TPDTaskState.UNKNOWN;

		try
		{
			TPDConnectorFactory factory = TPDConnectorFactory.getInstance();
			TPDConnector conn = factory.getConnector(m_server, m_user, m_pswd);

			String arrayUID = m_server.getArrayUID();

			if (!m_stop && contains(COMP_TASK))
			{
				List<Class> classes = Collections.synchronizedList(new ArrayList<Class>());
				classes.add(TPDArrayTask.class);

				List<TPDBaseObject> tasks = conn.getTasks();

				if (!m_stop && tasks != null)
				{
					cache.updateCache(classes, tasks, arrayUID);
				}
			}

			// Tasks are marked as loaded whenever no stop was requested, including when COMP_TASK
			// is filtered out and nothing was fetched. They are not marked when getTasks throws,
			// because control jumps to the catch.
			if (!m_stop)
			{
				TPDApiAdapter.getInstance().setTasksLoaded(arrayUID, true);
			}

			// A stop request still yields COMPLETED, with "Interrupted" as the result.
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

			taskResult = ex.getMessage();
			taskState = TPDTaskState.FAILED;
		}

		TPDTaskMaker.setTaskStateResult(task, taskState, taskResult);
		cache.updateCache(task);
	}

}
