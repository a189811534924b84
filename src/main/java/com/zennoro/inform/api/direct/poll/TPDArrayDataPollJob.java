/*
 * Polls one storage array for its array record, controller nodes, disks and drive cages, applies
 * them to the array object already held in the data cache, and derives the array's overall state.
 * run creates a POLL_DATA task, fetches each component group the filter allows, and finishes the
 * task with a result built from any per-component error messages. On an initial load each change
 * is announced to the cache at once. On later polls changes are gathered and announced with one
 * notification at the end. setOverallState runs after cages and nodes are stored, so it sees the
 * newest lists.
 */
package com.zennoro.inform.api.direct.poll;

import com.zennoro.inform.api.direct.TPDApiAdapter;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.comm.TPDConnectorFactory;
import com.zennoro.inform.common.TPDDataCache;
import com.zennoro.inform.common.TPDTaskMaker;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.event.TPDGuiEventCompType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.List;

public class TPDArrayDataPollJob extends TPDDataPollJob {
	/**
	 * Set only by the first constructor; jobs built with a component filter always poll as a
	 * later, non-initial load.
	 */
	private boolean m_initialLoad = false;

	public TPDArrayDataPollJob(TPDCommInfo server, String user, String pswd, boolean initialLoad) {
		super(server, null, user, pswd);
		m_initialLoad = initialLoad;
	}

	public TPDArrayDataPollJob(TPDCommInfo server,
			List<TPDGuiEventCompType> compTypes, String user, String pswd) {
		super(server, compTypes, user, pswd);
	}

	@Override
	public String getUniqueKey() {
		return m_server.getServiceID() + "-ArrayPoll";
	}

	@Override
	public void run() {
		TPDDataCache cache = TPDDataCache.getInstance();

		// ---------- Create the task and start the task --------------
		String taskName = "Poll Array Data - "
				+ this.m_server.getConnectionIP();
		TPDInternalTask task = TPDTaskMaker.createAndStartTask(
				TPDTaskType.POLL_DATA, taskName);
		cache.updateCache(task);

		// ---------- Run the actual commands --------------
		StringBuilder taskResult = new StringBuilder();
		TPDTaskState taskState = TPDTaskState.UNKNOWN;

		try {
			TPDConnectorFactory factory = TPDConnectorFactory.getInstance();
			TPDConnector conn = factory.getConnector(this.m_server, this.m_user,
					this.m_pswd);
			// The array comes from the cache, not the connector; when it is null, the node, disk
			// and cage steps are skipped and any fetched array data is dropped.
			TPDStorageArray array = (TPDStorageArray) cache.getObject(this.m_server.getArrayUID());
			boolean sendSingleEvent = false;

			// ---------- Get Basic Data - Ignore Previous Failures --------------
			if (!m_stop && this.contains(COMP_ARRAY_ALL)) {
				// ---------- Get Array --------------
				if (!m_stop && !m_initialLoad && this.contains(COMP_ARRAY)) { // never do this on the initial poll
					// The fetched copy is merged into the cached array through noCompsUpdate
					// rather than replacing it.
					TPDStorageArray temp = (TPDStorageArray) conn.getArray();
					if (!m_stop && array != null) {
						array.noCompsUpdate(temp);
						sendSingleEvent = true;

						TPDApiAdapter.getInstance().arrayUpdated(array);
					}
	
				}
	
				// ---------- Get Nodes --------------
				if (!m_stop && array != null	&& this.contains(COMP_ARRAY_NODE)) {
					// Each component fetch has its own catch, so a failed node fetch still lets
					// disks and cages be polled; the failure marks the task FAILED and adds its
					// message.
					try {
						List<TPDBaseObject> nodes = conn.getNodes();
						if (!m_stop) {
							array.setNodes(nodes);
							if (m_initialLoad) {
								cache.sendNotification(array);
							} else {
								sendSingleEvent = true;
							}
						}
					} catch (TPDException ex) {
						if (m_logger.isDebugEnabled()) {
							m_logger.debug(ex.getMessage(), ex);
						}
						this.appendErrorMsg(taskResult, ex.getMessage());
						taskState = TPDTaskState.FAILED;
					}
				}
	
				// ---------- Get Disks --------------
				if (!m_stop && array != null
						&& this.contains(COMP_ARRAY_DISK)) {
					try {
						List<TPDBaseObject> disks = conn.getDisks();
						if (!m_stop) {
							array.setDisks(disks);
							if (m_initialLoad) {
								cache.sendNotification(array);
							} else {
								sendSingleEvent = true;
							}
						}
					} catch (TPDException ex) {
						if (m_logger.isDebugEnabled()) {
							m_logger.debug(ex.getMessage(), ex);
						}
						this.appendErrorMsg(taskResult, ex.getMessage());
						taskState = TPDTaskState.FAILED;
					}
				}
	
				// ---------- Get Cages --------------
				if (!m_stop && array != null
						&& this.contains(COMP_ARRAY_CAGE)) {
					try {
						List<TPDBaseObject> cages = conn.getCages();
						if (!m_stop) {
							array.setCages(cages);
							if (m_initialLoad) {
								cache.sendNotification(array);
							} else {
								sendSingleEvent = true;
							}
						}
					} catch (TPDException ex) {
						if (m_logger.isDebugEnabled()) {
							m_logger.debug(ex.getMessage(), ex);
						}
						this.appendErrorMsg(taskResult, ex.getMessage());
						taskState = TPDTaskState.FAILED;
					}
				}
	
				// ---------- Set Overall State From Components --------------
				if (!m_stop && array != null && this.setOverallState(array)) {
					// Refresh with new overall status
					if (m_initialLoad) {
						cache.sendNotification(array);
					} else {
						sendSingleEvent = true;
					}
				}
			}
			
			// Outside the initial load, all changes are announced with one notification
			if (sendSingleEvent) {
				// sendSingleEvent is only set inside steps that require a non-null array, so this
				// never notifies with a null array.
				cache.sendNotification(array);
			}

			// ---------- Set Result --------------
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

			this.appendErrorMsg(taskResult, ex.getMessage());
			taskState = TPDTaskState.FAILED;
		}

		TPDTaskMaker.setTaskStateResult(task, taskState, taskResult.toString());
		cache.updateCache(task);
	}

	/**
	 * Derives the overall state of the array from its cages and nodes.
	 * 
	 * @param array
	 * @return true if the array's state was changed
	 */
	private boolean setOverallState(TPDStorageArray array) {
		// Starts at NORMAL; any cage or node whose own overall state is not NORMAL makes the array
		// DEGRADED. Disks are not considered, and null or empty lists leave NORMAL. For example,
		// an array stored as DEGRADED whose cages and nodes are now all NORMAL is set back to
		// NORMAL and true is returned.
		TPDOverallState state = TPDOverallState.NORMAL;

		// Degraded if any cage has anything other than an Overall STATE of
		// NORMAL
		List<TPDBaseObject> cages = array.getCages();
		if (cages != null) {
			for (TPDBaseObject temp : cages) {
				TPDDriveCage cage = (TPDDriveCage) temp;
				if (cage.getOverallState() != TPDOverallState.NORMAL) {
					state = TPDOverallState.DEGRADED;
					break;
				}
			}
		}

		List<TPDBaseObject> nodes = array.getNodes();
		if (nodes != null) {
			for (TPDBaseObject temp : nodes) {
				TPDControllerNode node = (TPDControllerNode) temp;
				if (node.getOverallState() != TPDOverallState.NORMAL) {
					state = TPDOverallState.DEGRADED;
					break;
				}
			}
		}

		if (array.getState() != state) {
			array.setState(state);
			return true;
		}

		return false;
	}
}
