/*
 * Holds one alert: an id, a state, an occurrence count, a last time, a message code, a linked
 * TPDEvent and a second fix TPDEvent. Setters and getters give plain access to the fields. update
 * merges another alert into this instance, and equals compares every field after the base-class
 * check, so the two must list the same fields.
 */
package com.zennoro.inform.data.event;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;

import java.util.Calendar;

public class TPDAlert extends TPDBaseObject {
  /**
   * Defaults stay until a setter or update replaces them: -1 for the numbers, UNKNOWN for the
   * state, and null for the time and both events.
   */
  private long              m_id       = -1;

  private TPDAlertState     m_state    = TPDAlertState.UNKNOWN;

  private long              m_count    = -1;

  private Calendar          m_lastTime = null;

  private long              m_msgCode  = -1;

  private TPDEvent          m_event    = null;

  private TPDEvent          m_fixEvent = null;

  /**
   * @param newID
   */
  public void setID(final long newID) {
    m_id = newID;
  }

  /**
   * @param newState
   */
  public void setState(final TPDAlertState newState) {
    m_state = newState;
  }

  /**
   * @param newCount
   */
  public void setCount(final long newCount) {
    m_count = newCount;
  }

  /**
   * @param newTime
   */
  public void setLastTime(final Calendar newTime) {
    m_lastTime = newTime;
  }

  /**
   * @param newCode
   */
  public void setMsgCode(final long newCode) {
    m_msgCode = newCode;
  }

  /**
   * @param newEvent
   */
  public void setEvent(final TPDEvent newEvent) {
    m_event = newEvent;
  }

  /**
   * @param newEvent
   */
  public void setFixEvent(final TPDEvent newEvent) {
    m_fixEvent = newEvent;
  }

  /**
   * @return id
   */
  public long getID() {
    return m_id;
  }

  /**
   * @return state
   */
  public TPDAlertState getState() {
    return m_state;
  }

  /**
   * @return count
   */
  public long getCount() {
    return m_count;
  }

  /**
   * @return time
   */
  public Calendar getLastTime() {
    // Only a count of exactly 0 falls back to the event's first time, so m_event must be set then.
    // The default count of -1, or any nonzero count, returns m_lastTime, which may be null.
    if (m_count != 0) {
      return m_lastTime;
    }

    return m_event.getFirstTime();
  }

  /**
   * @return code
   */
  public long getMsgCode() {
    return m_msgCode;
  }

  /**
   * @return event
   */
  public TPDEvent getEvent() {
    return m_event;
  }

  /**
   * @return event
   */
  public TPDEvent getFixEvent() {
    return m_fixEvent;
  }

  /**
   * @param objIn
   */
  @Override
  public void update(final Object objIn) {
    // A null source leaves this alert untouched, and a non-alert source throws before any field
    // changes.
    if (objIn == null) {
      return;
    }

    if (!(objIn instanceof TPDAlert)) {
      throw new IllegalArgumentException("Invalid object " + objIn.getClass().getName());
    }

    // Base-class state is copied first, then the alert's own fields.
    super.update(objIn);

    final TPDAlert alert = (TPDAlert) objIn;
    m_id = alert.m_id;
    m_state = alert.m_state;
    m_count = alert.m_count;
    m_lastTime = alert.m_lastTime;
    m_msgCode = alert.m_msgCode;

    // When both sides hold an event, the existing instance is updated in place, so other holders
    // of that reference see the new values. Otherwise the source reference is taken as is, and a
    // null there clears this one; the fix event below follows the same rule.
    if ((m_event != null) && (alert.m_event != null)) {
      m_event.update(alert.m_event);
    } else {
      m_event = alert.m_event;
    }

    if ((m_fixEvent != null) && (alert.m_fixEvent != null)) {
      m_fixEvent.update(alert.m_fixEvent);
    } else {
      m_fixEvent = alert.m_fixEvent;
    }
  }

  /**
   * @param objIn
   * @return boolean
   */
  @Override
  public boolean equals(final Object objIn) {
    if (objIn == null) {
      return false;
    }

    if (!(objIn instanceof TPDAlert)) {
      return false;
    }

    // Base-class fields are compared before any alert field. The time and both events go through
    // TPDBaseUtil.equals, and the rest use ==.
    if (!super.equals(objIn)) {
      return false;
    }

    final TPDAlert alert = (TPDAlert) objIn;
    if (m_id != alert.m_id) {
      return false;
    }

    if (m_state != alert.m_state) {
      return false;
    }

    if (m_count != alert.m_count) {
      return false;
    }

    if (!TPDBaseUtil.equals(m_lastTime, alert.m_lastTime)) {
      return false;
    }

    if (m_msgCode != alert.m_msgCode) {
      return false;
    }

    if (!TPDBaseUtil.equals(m_event, alert.m_event)) {
      return false;
    }

    if (!TPDBaseUtil.equals(m_fixEvent, alert.m_fixEvent)) {
      return false;
    }

    return true;
  }
}
