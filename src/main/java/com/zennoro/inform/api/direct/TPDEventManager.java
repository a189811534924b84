/*
 * Serves alert and event requests for storage arrays. Alert reads are answered from the shared
 * cache, filtered by class, array UID and state. Event reads and alert changes go through a
 * per-array connector obtained from the adapter. Each event fetch is wrapped in an internal poll
 * task, which is pushed into the cache once when started and again after its final state and
 * result are set, so cache observers see both steps. Bulk alert operations group the alerts by
 * parent array UID and send one request per array. The constructor registers this object with the
 * cache as the listener for TPDAlert.
 */
package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDEventManagerIfc;
import com.zennoro.inform.comm.TPDConnector;
import com.zennoro.inform.common.TPDTaskMaker;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.event.TPDAlert;
import com.zennoro.inform.data.event.TPDAlertState;
import com.zennoro.inform.data.event.op.TPDRemoveAlert;
import com.zennoro.inform.data.event.op.TPDSetAlert;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.task.TPDInternalTask;
import com.zennoro.inform.data.task.TPDTaskState;
import com.zennoro.inform.data.task.TPDTaskType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * This class is an implementation of the event manager
 */
public class TPDEventManager extends TPDNotificationManager implements TPDEventManagerIfc {

    //the powerful man behind the scenes
    protected TPDApiAdapter m_adapter = null;

    /**
     * Registering for TPDAlert sends alert additions and removals to this manager through the
     * listener code it inherits. The adapter is fetched once here and reused by every connector
     * lookup below.
     */
    private TPDEventManager() {

        //we will respond directly to TPDAlert add/removes
        m_cache.addListener(TPDAlert.class, this);
        m_adapter = TPDApiAdapter.getInstance();
    }

    @Override
    public List<TPDBaseObject> getAllAlerts() throws TPDException {
        return m_cache.getObjects(TPDAlert.class);
    }

    @Override
    public List<TPDBaseObject> getAllAlerts(TPDAlertState state) throws TPDException {
        // "getState" names the accessor the cache calls on each alert; only alerts whose state
        // equals the given value are returned.
        return m_cache.getObjects(TPDAlert.class, "getState", state);
    }

    @Override
    public List<TPDBaseObject> getAlerts(TPDStorageArray array) throws TPDException {
        // A null array widens the query to the alerts of all arrays instead of failing.
        if (array == null) {
            return getAllAlerts();
        }

        return m_cache.getObjects(TPDAlert.class, array.getUID());
    }

    @Override
    public List<TPDBaseObject> getAlerts(TPDStorageArray array, TPDAlertState state) throws TPDException {
        // This overload has no null check like getAlerts(array), so array must be non-null here.
        return m_cache.getObjects(TPDAlert.class, array.getUID(), "getState", state);
    }

    @Override
    public List<TPDBaseObject> getEvents(TPDStorageArray array, Calendar start, Calendar end) throws TPDException {

        List<TPDBaseObject> events = null;
        TPDCommInfo comm = m_adapter.getCommInfo(array.getUID());
        // Without comm info for the array the method returns null before any task is created, so
        // nothing appears in the cache.
        if (comm == null) {
            return null;
        }

        String taskName = "Get Events - " + comm.getConnectionIP(); //NOI18N 
        // The task is created and cached before the connector call so it is visible while the
        // fetch is running.
        TPDInternalTask task = TPDTaskMaker.createAndStartTask(TPDTaskType.POLL_DATA, taskName);
        m_cache.updateCache(task);
        String taskResult = null;
        TPDTaskState taskState = TPDTaskState.UNKNOWN;

        try {
            TPDConnector conn = m_adapter.getConnector(comm);
            if (conn != null) {
                // If no connector exists, events stays null, yet the task is still recorded as
                // Success and null is returned.
                events = conn.getEvents(start, end, 5000);
            }
            taskResult = "Success"; //NOI18N 
            taskState = TPDTaskState.COMPLETED;
        } catch (Exception ex) {
            taskResult = ex.getMessage();
            taskState = TPDTaskState.FAILED;
        }

        TPDTaskMaker.setTaskStateResult(task, taskState, taskResult);
        // The second cache update publishes the task's final state and result.
        m_cache.updateCache(task);

        return events;
    }

    @Override
    public List<TPDBaseObject> getEvents(Calendar start, Calendar end) throws TPDException {

        // Events from every array are gathered into this one list, which is returned even when the
        // task fails.
        List<TPDBaseObject> all = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        String taskName = "Get Events - All InServs"; //NOI18N
        TPDInternalTask task = TPDTaskMaker.createAndStartTask(TPDTaskType.POLL_DATA, taskName);
        m_cache.updateCache(task);
        String taskResult = null;
        TPDTaskState taskState = TPDTaskState.UNKNOWN;

        try {
            List<TPDCommInfo> comms = m_adapter.getAllCommInfo();
            if (comms != null) {
                // An exception from one array ends the loop: events already added stay in the
                // list, later arrays are skipped, and the task is marked FAILED. A null list from
                // a connector makes addAll throw and takes the same path.
                for (TPDCommInfo comm : comms) {
                    TPDConnector conn = m_adapter.getConnector(comm);
                    if (conn != null) {
                        all.addAll(conn.getEvents(start, end, 5000));
                    }
                }
            }
            taskResult = "Success"; //NOI18N 
            taskState = TPDTaskState.COMPLETED;
        } catch (Exception ex) {
            taskResult = ex.getMessage();
            taskState = TPDTaskState.FAILED;
        }

        TPDTaskMaker.setTaskStateResult(task, taskState, taskResult);
        m_cache.updateCache(task);

        return all;
    }

    @Override
    public void acknowledge(List<TPDAlert> alerts) throws TPDException {

        // Example: alerts A1 (array X, ID 3), A2 (array Y, ID 7) and A3 (array X, ID 9) give UIDs
        // [X, Y]; X gets IDs [3, 9] and Y gets [7], so setAlerts is called twice.
        List<String> arrayUIDs = getArrayUIDs(alerts);

        for (String arrayUID : arrayUIDs) {
            List<Long> IDs = getIDs(arrayUID, alerts);
            TPDConnector conn = m_adapter.getConnector(arrayUID);
            // Arrays with no connector are skipped silently, and their alerts stay unchanged
            // without any error.
            if (conn != null) {
                // The methods differ only in the TPDSetAlert flags: acknowledge sets the first,
                // markFixed the second and markNew the third.
                conn.setAlerts(new TPDSetAlert(IDs, true, false, false));
            }
        }
    }

    @Override
    public void markNew(List<TPDAlert> alerts) throws TPDException {

        List<String> arrayUIDs = getArrayUIDs(alerts);

        for (String arrayUID : arrayUIDs) {
            List<Long> IDs = getIDs(arrayUID, alerts);
            TPDConnector conn = m_adapter.getConnector(arrayUID);
            if (conn != null) {
                conn.setAlerts(new TPDSetAlert(IDs, false, false, true));
            }
        }
    }

    @Override
    public void markFixed(List<TPDAlert> alerts) throws TPDException {

        List<String> arrayUIDs = getArrayUIDs(alerts);

        for (String arrayUID : arrayUIDs) {
            List<Long> IDs = getIDs(arrayUID, alerts);
            TPDConnector conn = m_adapter.getConnector(arrayUID);
            if (conn != null) {
                conn.setAlerts(new TPDSetAlert(IDs, false, true, false));
            }
        }
    }

    @Override
    public void remove(List<TPDAlert> alerts) throws TPDException {

        List<String> arrayUIDs = getArrayUIDs(alerts);

        for (String arrayUID : arrayUIDs) {
            List<Long> IDs = getIDs(arrayUID, alerts);
            TPDConnector conn = m_adapter.getConnector(arrayUID);
            if (conn != null) {
                // Removal sends a TPDRemoveAlert with the same per-array ID grouping as the set
                // operations.
                conn.removeAlerts(new TPDRemoveAlert(IDs));
            }
        }
    }

    @Override
    public void acknowledge(TPDAlert alert) throws TPDException {

        // The single-alert variants build a one-element ID list for the alert's parent array
        // instead of grouping.
        TPDConnector conn = m_adapter.getConnector(alert.getParentUID());
        List<Long> IDs = new ArrayList<Long>();
        IDs.add(Long.valueOf(alert.getID()));
        if (conn != null) {
            conn.setAlerts(new TPDSetAlert(IDs, true, false, false));
        }
    }

    @Override
    public void markNew(TPDAlert alert) throws TPDException {

        TPDConnector conn = m_adapter.getConnector(alert.getParentUID());
        List<Long> IDs = new ArrayList<Long>();
        IDs.add(Long.valueOf(alert.getID()));
        if (conn != null) {
            conn.setAlerts(new TPDSetAlert(IDs, false, false, true));
        }
    }

    @Override
    public void markFixed(TPDAlert alert) throws TPDException {

        TPDConnector conn = m_adapter.getConnector(alert.getParentUID());
        List<Long> IDs = new ArrayList<Long>();
        IDs.add(Long.valueOf(alert.getID()));
        if (conn != null) {
            conn.setAlerts(new TPDSetAlert(IDs, false, true, false));
        }
    }

    @Override
    public void remove(TPDAlert alert) throws TPDException {

        TPDConnector conn = m_adapter.getConnector(alert.getParentUID());
        List<Long> IDs = new ArrayList<Long>();
        IDs.add(Long.valueOf(alert.getID()));
        if (conn != null) {
            conn.removeAlerts(new TPDRemoveAlert(IDs));
        }
    }

    @Override
    public boolean isInitialDataLoadComplete(TPDStorageArray array) throws TPDException {
        String arrayUID = array.getUID();
        // The load flag is kept by the adapter per array UID; this manager keeps no loading state
        // of its own.
        return TPDApiAdapter.getInstance().isEventsLoaded(arrayUID);
    }

    @Override
    public boolean isAnyInitialDataLoadComplete() throws TPDException {
        return TPDApiAdapter.getInstance().isAnyEventsLoaded();
    }

    //listener implementation is provided by TPDNotificationManager
    private List<String> getArrayUIDs(List<TPDAlert> alerts) {
        // Unique parent UIDs are kept in first-seen order. contains is a linear scan, so the cost
        // grows with alerts times arrays.
        List<String> UIDs = Collections.synchronizedList(new ArrayList<String>());
        for (TPDAlert alert : alerts) {
            String UID = alert.getParentUID();
            if (!UIDs.contains(UID)) {
                UIDs.add(UID);
            }
        }
        return UIDs;
    }

    private List<Long> getIDs(String arrayUID, List<TPDAlert> alerts) {
        List<Long> IDs = Collections.synchronizedList(new ArrayList<Long>());
        for (TPDAlert alert : alerts) {
            // The IDs keep the input order and include only alerts whose parent UID matches
            // exactly.
            if (alert.getParentUID().equals(arrayUID)) {
                IDs.add(Long.valueOf(alert.getID()));
            }
        }
        return IDs;
    }
}
