/*
 * Polls one storage array for capacity data, merges in the per-domain capacity, and stores the
 * combined list in the data cache under the array UID, recording the run as a POLL_DATA task. The
 * task is published when started and again with its final state. A TPDException from the connector
 * marks it FAILED with the exception message.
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
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.List;

public class TPDCapacityDataPollJob extends TPDDataPollJob {

	public TPDCapacityDataPollJob(TPDCommInfo server, String user, String pswd) {
		super(server, null, user, pswd);
	}

	public TPDCapacityDataPollJob(TPDCommInfo server,
			List<TPDGuiEventCompType> compTypes, String user, String pswd) {
		super(server, compTypes, user, pswd);
	}

	@Override
	public String getUniqueKey() {
		return m_server.getServiceID() + "-CapacityPoll";
	}

	@Override
	public void run() {
		TPDDataCache cache = TPDDataCache.getInstance();

		// ---------- Create the task and start the task --------------
		String taskName = "Poll Capacity Data - " + this.m_server.getConnectionIP();
		TPDInternalTask task = TPDTaskMaker.createAndStartTask(
				TPDTaskType.POLL_DATA, taskName);
		cache.updateCache(task);

		// ---------- Run the actual commands --------------
		String taskResult = null;
		TPDTaskState taskState = TPDTaskState.UNKNOWN;

		try {
			TPDConnectorFactory factory = TPDConnectorFactory.getInstance();
			TPDConnector conn = factory.getConnector(this.m_server, this.m_user,
					this.m_pswd);
			String arrayUID = this.m_server.getArrayUID();

			// ---------- Get Capacity --------------
			if (!m_stop && this.contains(COMP_CAPA)) {
				List<TPDBaseObject> capacity = conn.getCapacity();
				if (!m_stop && capacity != null) {
					// Domain capacity is appended to the list returned by getCapacity, so the
					// cache receives both in one list; it is fetched only if the first fetch
					// returned a list and no stop was requested.
					List<TPDBaseObject> domCapacity = conn.getDomainCapacity();
					capacity.addAll(domCapacity);
				}
				// Checked again because a stop can arrive during the domain fetch; a job stopped
				// at this point leaves the cache unchanged.
				if (!m_stop && capacity != null) {
					cache.updateCache(capacity, arrayUID);
				}
			}

			// ---------- Set Result --------------
			if (m_stop) {
				// Interrupted runs still finish as COMPLETED, with only the result text differing.
				taskResult = "Interrupted";
			} else {
				taskResult = "Success";
			}
			taskState = TPDTaskState.COMPLETED;
		} catch (TPDException ex) {

			if (m_logger.isDebugEnabled()) {
				m_logger.debug(ex.getMessage(), ex);
			}

			taskResult = ex.getMessage();
			taskState = TPDTaskState.FAILED;
		}

		TPDTaskMaker.setTaskStateResult(task, taskState, taskResult);
		cache.updateCache(task);
	}
}
