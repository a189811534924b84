/*
 * Polls one storage array for its alerts and stores them in the shared data cache, recording the
 * run as a POLL_DATA task. run creates and publishes the task, gets a connector for the server and
 * credentials held by the base class, and fetches alerts when the component filter allows
 * SW_ALERT. It then publishes the task again with its final state and result. The stop flag set by
 * stopJob is checked before and after the remote fetch, so a job stopped in time leaves the cache
 * untouched.
 */
package com.zennoro.inform.api.direct.poll;

import com.zennoro.inform.api.direct.TPDApiAdapter;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.comm.TPDConnectorFactory;
import com.zennoro.inform.common.TPDDataCache;
import com.zennoro.inform.common.TPDTaskMaker;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.event.TPDAlert;
import com.zennoro.inform.data.event.TPDGuiEventCompType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TPDAlertDataPollJob extends TPDDataPollJob {

	public TPDAlertDataPollJob(TPDCommInfo server, String user, String pswd) {
		super(server, null, user, pswd);
	}

	public TPDAlertDataPollJob(TPDCommInfo server,
			List<TPDGuiEventCompType> compTypes, String user, String pswd) {
		super(server, compTypes, user, pswd);
	}

	@Override
	public String getUniqueKey() {
		// The key joins the service ID with a fixed suffix, so alert polling for each server has
		// its own key, distinct from the array and capacity poll keys.
		return m_server.getServiceID() + "-AlertPoll";
	}

	@Override
	public void run() {
		TPDDataCache cache = TPDDataCache.getInstance();

		// ---------- Create the task and start the task --------------
		String taskName = "Poll Alert Data - " + this.m_server.getConnectionIP();
		TPDInternalTask task = TPDTaskMaker.createAndStartTask(
				TPDTaskType.POLL_DATA, taskName);
		task.setParentUID(m_server.getArrayUID());
		cache.updateCache(task);

		// ---------- Run the actual commands --------------
		String taskResult = null;
		TPDTaskState taskState = TPDTaskState.UNKNOWN;

		try {
			TPDConnectorFactory factory = TPDConnectorFactory.getInstance();
			TPDConnector conn = factory.getConnector(this.m_server, this.m_user,
					this.m_pswd);
			String arrayUID = this.m_server.getArrayUID();
			List<Class> classes = Collections.synchronizedList(new ArrayList<Class>());

			// ---------- Get Alert --------------
			if (!m_stop && this.contains(COMP_ALERT)) {
				// The class list is passed with the alerts to updateCache, naming TPDAlert as the
				// type of the polled objects.
				classes.add(TPDAlert.class);
				List<TPDBaseObject> alerts = conn.getAlerts();
				if (!m_stop && alerts != null) {
					// Events are marked loaded for the array before the cache update, and only
					// when a non-null list arrived and no stop was requested.
					TPDApiAdapter.getInstance().setEventsLoaded(arrayUID, true);
					cache.updateCache(classes, alerts, arrayUID);
				}
			}

			// ---------- Set Result --------------
			if (m_stop) {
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
