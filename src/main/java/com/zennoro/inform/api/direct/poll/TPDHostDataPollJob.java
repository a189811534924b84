/*
 * Polls host and host path objects for one array and replaces their cached copies in a single
 * cache update, tagged with the array UID. Progress goes into an internal POLL_DATA task, which is
 * written to the cache once at the start and again with its final state. The m_stop flag is
 * checked between steps, so a stop request skips the remaining fetches and the cache write. The
 * array is marked as having hosts loaded even when one of the fetches failed.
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
import com.zennoro.inform.data.host.TPDFCHostPath;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TPDHostDataPollJob extends TPDDataPollJob
{
	public TPDHostDataPollJob(TPDCommInfo server, String user, String pswd)
	{
		super(server, null, user, pswd);
	}

	public TPDHostDataPollJob(TPDCommInfo server, List<TPDGuiEventCompType> compTypes, String user, String pswd)
	{
		super(server, compTypes, user, pswd);
	}

	@Override
	public String getUniqueKey()
	{
		// The key combines the server's service ID with a suffix that differs for each poll job
		// type.
		return (m_server.getServiceID() + "-" + "HostPoll");
	}

	@Override
	public void run()
	{
		TPDDataCache cache = TPDDataCache.getInstance();
		String taskName = "Poll Host Data - " + m_server.getConnectionIP();
		TPDInternalTask task = TPDTaskMaker.createAndStartTask(TPDTaskType.POLL_DATA, taskName);
		cache.updateCache(task);

		StringBuilder taskResult = new StringBuilder();
		TPDTaskState taskState = TPDTaskState.UNKNOWN;

		try
		{
			TPDConnectorFactory factory = TPDConnectorFactory.getInstance();
			TPDConnector conn = factory.getConnector(m_server, m_user, m_pswd);

			String arrayUID = m_server.getArrayUID();
			// Both lists gather results from the two fetches and are passed together to one cache
			// update.
			List<TPDBaseObject> dataList = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
			List<Class> classes = Collections.synchronizedList(new ArrayList<Class>());

			if (contains(COMP_HOST))
			{
				if (!m_stop)
				{
					try
					{
						List<TPDBaseObject> hosts = conn.getHosts();

						if (hosts != null)
						{
							dataList.addAll(hosts);
						}

						// A class is added only after its fetch succeeds, so cached objects of a
						// type whose fetch failed are not passed to the cache update.
						classes.add(TPDHost.class);
					}
					catch (TPDException ex)
					{
						if (m_logger.isDebugEnabled())
						{
							m_logger.debug(ex.getMessage(), ex);
						}

						// Each fetch failure is appended to the result and marks the task FAILED,
						// but the next step still runs.
						appendErrorMsg(taskResult, ex.getMessage());
						taskState = TPDTaskState.FAILED;
					}
				}

				if (!m_stop)
				{
					try
					{
						List<TPDBaseObject> paths = conn.getHostPaths();

						if (paths != null)
						{
							dataList.addAll(paths);
						}

						classes.add(TPDFCHostPath.class);
						classes.add(TPDISCSIHostPath.class);
					}
					catch (TPDException ex)
					{
						if (m_logger.isDebugEnabled())
						{
							m_logger.debug(ex.getMessage(), ex);
						}

						appendErrorMsg(taskResult, ex.getMessage());
						taskState = TPDTaskState.FAILED;
					}
				}

				if (!m_stop)
				{
					TPDApiAdapter.getInstance().setHostsLoaded(arrayUID, true);
					cache.updateCache(classes, dataList, arrayUID);
				}
			}

			// An empty result means no step failed, including when the host component was filtered
			// out, and the task is COMPLETED. A stop request reports "Interrupted" rather than
			// "Success".
			if (taskResult.length() == 0)
			{
				if (m_stop)
				{
					taskResult.append("Interrupted");
				}
				else
				{
					taskResult.append("Success");
				}

				taskState = TPDTaskState.COMPLETED;
			}
		}
		catch (TPDException ex)
		{
			if (m_logger.isDebugEnabled())
			{
				m_logger.debug(ex.getMessage(), ex);
			}

			appendErrorMsg(taskResult, ex.getMessage());
			taskState = TPDTaskState.FAILED;
		}

		TPDTaskMaker.setTaskStateResult(task, taskState, taskResult.toString());
		cache.updateCache(task);
	}

}
