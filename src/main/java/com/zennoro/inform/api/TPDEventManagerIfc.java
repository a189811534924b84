package com.zennoro.inform.api;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.event.TPDAlert;
import com.zennoro.inform.data.event.TPDAlertState;
import com.zennoro.inform.data.exception.TPDException;

import java.util.Calendar;
import java.util.List;

/**
 * Access to alerts and events. The "all" variants span every array, and the others take one
 * system. State changes such as acknowledge, mark new, mark fixed and remove come in both list and
 * single-alert forms. Events are selected by a start and an end Calendar.
 */
public interface TPDEventManagerIfc extends TPDNotificationManagerIfc {
    /**
     * Per-system event limit. As an interface field it is implicitly public, static and final.
     */
    int MAX_EVENTS_PER_SYSTEM = 5000;

    /**
     * Returns all alerts for all arrays.
     * @return
     * 	List of all alerts for all arrays.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getAllAlerts() throws TPDException;

    /**
     * Returns alerts for all arrays by alert state.
     * @param alertState
     * @return
     * 	List of all alerts for all arrays by alert state.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getAllAlerts(TPDAlertState alertState) throws TPDException;

    /**
     * Returns all alerts for user to user specified systems.
     * @param system
     * @return
     * 	List of all alerts for user to user specified systems.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getAlerts(TPDStorageArray system) throws TPDException;

    /**
     * Returns alerts for user to user specified systems by alert state.
     * @param system
     * @param alertState
     * @return
     * 	List of all alerts for user to user specified systems by alert state.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getAlerts(TPDStorageArray system, TPDAlertState alertState) throws TPDException;

    /**
     * Returns all events between start and end for user specified system.
     * @param system
     * @param start
     * @param end
     * @return
     * 	List of all events between start and end for user specified system.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getEvents(TPDStorageArray system, Calendar start, Calendar end) throws TPDException;

    /**
     * Returns all events between start and end for all systems.
     * @param start
     * @param end
     * @return List of all events between start and end for all systems.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getEvents(Calendar start, Calendar end) throws TPDException;

    /**
     * Acknowledges list of alerts.
     * @param alerts
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void acknowledge(List<TPDAlert> alerts) throws TPDException;

    /**
     * Marks list of alerts as "new"
     * @param alerts
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void markNew(List<TPDAlert> alerts) throws TPDException;

    /**
     * Marks list of alerts as "fixed".
     * @param alerts
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void markFixed(List<TPDAlert> alerts) throws TPDException;

    /**
     * Removes alerts.
     * @param alerts
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void remove(List<TPDAlert> alerts) throws TPDException;

    /**
     * Acknowledges alert.
     * @param alert
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void acknowledge(TPDAlert alert) throws TPDException;

    /**
     * Marks alert as "new".
     * @param alert
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void markNew(TPDAlert alert) throws TPDException;

    /**
     * Marks alert as "fixed".
     * @param alert
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void markFixed(TPDAlert alert) throws TPDException;

    /**
     * Removes a single alert, the single form of remove(List). It throws TPDException when a
     * connection or data processing error happens.
     */
    public void remove(TPDAlert alert) throws TPDException;

}
