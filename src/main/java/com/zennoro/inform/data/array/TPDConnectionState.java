/*
 * Lists the array connection states and renders each as a localized string from the "API"
 * resources, looked up under a key such as "TPDConnectionState.NORMAL".
 */
package com.zennoro.inform.data.array;

import com.zennoro.inform.util.TPDI18N;

/**
 * Connection state with array.
 * 
 */
public enum TPDConnectionState {
  UNKNOWN, NORMAL, LOST_CONNECTION, LOST_AUTO_REFRESH, DISCONNECTING;

  @Override
  public String toString() {
    String key = this.getClass().getSimpleName() + "." + super.toString();
    return TPDI18N.getString("API", key);
  }
}
