/*
 * Gives event severities integer codes, from -1 for UNKNOWN up to 6 for DEBUG, looks one up from
 * its code, and renders it as translated text.
 */
package com.zennoro.inform.data.event;

import com.zennoro.inform.util.TPDI18N;

public enum TPDEventSeverity {
  UNKNOWN(-1),

  FATAL(0),

  CRITICAL(1),

  MAJOR(2),

  MINOR(3),

  DEGRADED(4),

  INFO(5),

  DEBUG(6);

  private int m_value;

  /**
   * @param value
   */
  private TPDEventSeverity(final int value) {
    m_value = value;
  }

  /**
   * @return value
   */
  public int getStateValue() {
    return m_value;
  }

  /**
   * @param value
   * @return state
   */
  public static TPDEventSeverity getState(final int value) {
    // A code with no matching constant, such as 7, falls back to UNKNOWN, the same result as -1.
    for (TPDEventSeverity state : values()) {
      if (state.m_value == value) {
        return state;
      }
    }

    return UNKNOWN;
  }

  @Override
  public String toString() {
    // Builds a key such as TPDEventSeverity.MAJOR and reads it from the API bundle, so use name()
    // for the bare constant.
    final String stateValue = getClass().getSimpleName() + "." + super.toString();
    return TPDI18N.getString("API", stateValue);
  }
}
