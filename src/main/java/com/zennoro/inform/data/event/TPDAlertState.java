/*
 * Gives each alert state a fixed integer code, looks a state up from its code, and renders it as
 * translated text.
 */
package com.zennoro.inform.data.event;

import com.zennoro.inform.util.TPDI18N;

public enum TPDAlertState {

  UNKNOWN(0),

  NEW(1),

  ACKED(2),

  FIXED(3),

  REMOVED(4),

  AUTOFIXED(5);

  private int m_value;

  /**
   * @param value
   */
  private TPDAlertState(final int value) {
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
  public static TPDAlertState getState(final int value) {
    // This is a linear search over the constants; an unmatched code, such as 9, yields UNKNOWN
    // rather than null.
    for (TPDAlertState state : values()) {
      if (state.m_value == value) {
        return state;
      }
    }

    return UNKNOWN;
  }

  @Override
  public String toString() {
    // The key is the simple class name plus the constant name, for example TPDAlertState.ACKED,
    // read from the API bundle; use name() for the bare constant.
    final String stateValue = getClass().getSimpleName() + "." + super.toString();
    return TPDI18N.getString("API", stateValue);
  }
}
