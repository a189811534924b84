/*
 * Polls one array's domains, users and user connections through a shared connector and writes each
 * list into the data cache under the array UID. Each section runs only if its component is
 * selected by contains and the job has not been stopped, and a failure in one section is recorded
 * without skipping the later ones. An internal task is cached before the work starts and updated
 * with the final state and result text afterwards.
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
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDUserConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TPDUserDataPollJob extends TPDDataPollJob {

	public TPDUserDataPollJob(TPDCommInfo server, String user, String pswd) {
		super(server, null, user, pswd);
	}

	public TPDUserDataPollJob(TPDCommInfo server, List<TPDGuiEventCompType> compTypes, String user, String pswd) {
		super(server, compTypes, user, pswd);
	}

	@Override
	public String getUniqueKey() {
		return m_server.getServiceID() + "-UserPoll";
	}

	@Override
	public void run() {
		TPDDataCache cache = TPDDataCache.getInstance();
		String taskName = "Poll User Data - " + m_server.getConnectionIP();
		// The task is cached before any remote call so it can be seen while the poll is still
		// running.
		TPDInternalTask task = TPDTaskMaker.createAndStartTask(TPDTaskType.POLL_DATA, taskName);
		cache.updateCache(task);

		StringBuilder taskResult = new StringBuilder();
		TPDTaskState taskState = TPDTaskState.UNKNOWN;

		try {
			TPDConnectorFactory factory = TPDConnectorFactory.getInstance();
			// The factory returns the connector already stored for this service ID, or creates and
			// connects a new one. A connect failure lands in the outer catch and marks the whole
			// task FAILED.
			TPDConnector conn = factory.getConnector(m_server, m_user, m_pswd);
			String arrayUID = m_server.getArrayUID();
			// One list is cleared and refilled for each section, so each updateCache call sees
			// only the class being refreshed.
			List<Class> classes = Collections.synchronizedList(new ArrayList<Class>());
			List<TPDBaseObject> objects;

			if (!m_stop && this.contains(COMP_DOMAIN)) {
				try {
					// domains
					classes.add(TPDDomain.class);
					objects = conn.getDomains();
					// The stop flag is checked again after the fetch so that a stop during a slow
					// call does not write to the cache. A null list skips the update without
					// failing.
					if (!m_stop && objects != null) {
						cache.updateCache(classes, objects, arrayUID);
					}
				} catch (TPDException ex) {
					if (m_logger.isDebugEnabled()) {
						m_logger.debug(ex.getMessage(), ex);
					}
					appendErrorMsg(taskResult, ex.getMessage());
					taskState = TPDTaskState.FAILED;
				}
			}
			
			if (!m_stop && this.contains(COMP_USER)) {
				try {
					// users
					classes.clear();
					classes.add(TPDArrayUser.class);
					objects = conn.getUsers();
					if (!m_stop && objects != null) {
						cache.updateCache(classes, objects, arrayUID);
					}
				} catch (TPDException ex) {
					if (m_logger.isDebugEnabled()) {
						m_logger.debug(ex.getMessage(), ex);
					}
					appendErrorMsg(taskResult, ex.getMessage());
					taskState = TPDTaskState.FAILED;
				}
			}
			
			if (!m_stop && this.contains(COMP_USER_CONN)) {
				try {
					// user connections
					classes.clear();
					classes.add(TPDUserConnection.class);
					objects = conn.getUserConnections();
					if (!m_stop && objects != null) {
						cache.updateCache(classes, objects, arrayUID);
					}
				} catch (TPDException ex) {
					if (m_logger.isDebugEnabled()) {
						m_logger.debug(ex.getMessage(), ex);
					}
					appendErrorMsg(taskResult, ex.getMessage());
					taskState = TPDTaskState.FAILED;
				}
			}
			
			// done with all objects
			if (!m_stop) {
				// This is set whenever the job was not stopped, even if some sections failed.
				TPDApiAdapter.getInstance().setUsersLoaded(arrayUID, true);
			}

			// COMPLETED is chosen only when no error text was appended. For example, if domains
			// fail and users succeed, the result holds the domain message and the state stays
			// FAILED. A stop with no errors gives "Interrupted" with the state COMPLETED.
			if (taskResult.length() == 0) {
				if (m_stop) {
					taskResult.append("Interrupted");
				} else {
					taskResult.append("Success");
				}
				taskState = TPDTaskState.COMPLETED;
			}
		} catch (TPDException ex) {
			if (m_logger.isDebugEnabled()) {
				m_logger.debug(ex.getMessage(), ex);
			}
			appendErrorMsg(taskResult, ex.getMessage());
			taskState = TPDTaskState.FAILED;
		}

		TPDTaskMaker.setTaskStateResult(task, taskState, taskResult.toString());
		cache.updateCache(task);
	}
}
