/*
 * Exposes internal and array tasks, reading both from the shared cache, on which it registers
 * itself as a listener at construction. History queries, removal and cancellation of array tasks
 * go to the owning array's connector, while internal tasks exist only in the cache and are removed
 * from there. Initial-load checks delegate to the adapter's task-loaded flags.
 */
package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDTaskManagerIfc;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.op.TPDBaseOp;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.task.TPDArrayTask;
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.List;

public class TPDTaskManager extends TPDNotificationManager
		implements TPDTaskManagerIfc {

	private TPDApiAdapter m_adapter = null;

	private TPDTaskManager() {
		super();

		// Both task classes are registered so that this notification manager hears cache changes
		// to either kind; m_cache comes from the superclass.
		m_cache.addListener(TPDInternalTask.class, this);
		m_cache.addListener(TPDArrayTask.class, this);

		m_adapter = TPDApiAdapter.getInstance();
	}

	@Override
	public List<TPDBaseObject> getAllInternalTasks() throws TPDException {
		return m_cache.getObjects(TPDInternalTask.class);
	}

	@Override
	public boolean isInternalTasksDone(TPDTaskType type) throws TPDException {
		// Returns false as soon as one task of the given type is RUNNING, and true when none are
		// running, including when no task of that type exists.
		List<TPDBaseObject> all = m_cache.getObjects(TPDInternalTask.class);

		for (TPDBaseObject obj : all) {
			TPDInternalTask task = (TPDInternalTask) obj;

			if (task.getType() == type) {

				if (task.getState() == TPDTaskState.RUNNING)
					return false;
			}
		}

		return true;
	}

	@Override
	public List<TPDBaseObject> getAllArrayTasks() throws TPDException {
		return m_cache.getObjects(TPDArrayTask.class);
	}

	@Override
	public List<TPDBaseObject> getArrayTasks(TPDStorageArray array) throws TPDException {

		return m_cache.getObjects(TPDArrayTask.class, array.getUID());
	}

	@Override
	public List<TPDBaseObject> getArrayTasks(TPDStorageArray array, long hours) throws TPDException {
		String arrayUID = array.getUID();

		// Unlike the cache reads, this asks the array directly for tasks within the given number
		// of hours; the connector is used without a null check.
		TPDConnector conn = m_adapter.getConnector(arrayUID);

		return conn.getTasks(hours);
	}

	@Override
	public void removeTask(TPDTask task) throws TPDException {

		// A running task is silently left in place; it has to finish or be cancelled before
		// removal takes effect.
		if (task.getState() != TPDTaskState.RUNNING) {
			
			if (task instanceof TPDArrayTask) {
				String arrayUID = task.getParentUID();

				TPDConnector conn = m_adapter.getConnector(arrayUID);

				// The array identifies the task by its numeric ID, which is converted to a string
				// inside a TPDBaseOp.
				conn.removeTask(new TPDBaseOp(String.valueOf(task.getID())));
			} else {
				// Any task that is not an array task is cast to TPDInternalTask, so another
				// subclass would throw ClassCastException.
				m_cache.removeFromCache((TPDInternalTask) task);
			}
		}
	}

	@Override
	public void cancelTask(TPDArrayTask task) throws TPDException {

		// Cancelling a task that is not running does nothing, and no exception is raised.
		if (task.getState() == TPDTaskState.RUNNING) {

			String arrayUID = task.getParentUID();

			TPDConnector conn = m_adapter.getConnector(arrayUID);

			conn.cancelTask(new TPDBaseOp(String.valueOf(task.getID())));
		}
	}

	@Override
	public boolean isInitialDataLoadComplete(TPDStorageArray array) throws TPDException {
		String arrayUID = array.getUID();

		return TPDApiAdapter.getInstance().isTasksLoaded(arrayUID);
	}

	@Override
	public boolean isAnyInitialDataLoadComplete() throws TPDException {
		return TPDApiAdapter.getInstance().isAnyTasksLoaded();
	}

}
