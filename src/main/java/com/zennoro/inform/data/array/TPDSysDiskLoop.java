/*
 * Describes one loop connecting a disk: its port, a primary-path flag, a disabled-path flag and a
 * degraded flag. getState derives MISSING, DEGRADED or NORMAL from the port and the degraded flag.
 * update merges the port in place when both sides have one and copies the flags, and equals
 * compares all four fields.
 */
package com.zennoro.inform.data.array;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDUpdateable;

/**
 * Loop with disk connected.
 * 
 */
public class TPDSysDiskLoop implements TPDUpdateable {

  // -- Members---------------------------------------------------------------
  // -----------------------------------------------------------
  private TPDLpid m_port = null;
  private boolean m_primaryPath = false;
  private boolean m_disabledPath = false;
  private boolean m_degraded = false;

  // -- Set's ----------------------------------------------------------------
  // ----------------------------------------------------------
  public void setPort(TPDLpid port) {
    m_port = port;
  }

  // -----------------------------------------------------

  public void setPrimaryPath(boolean primaryPath) {
    m_primaryPath = primaryPath;
  }

  // -----------------------------------------------------

  public void setDisabledPath(boolean disabledPath) {
    m_disabledPath = disabledPath;
  }

  // -----------------------------------------------------

  public void setDegraded(boolean degraded) {
    // The degraded flag has no getter of its own; it is read only through getState.
    m_degraded = degraded;
  }

  // -- Get's ----------------------------------------------------------------
  // ----------------------------------------------------------
  public TPDLpid getPort() {
    return m_port;
  }

  // -----------------------------------------------------

  public boolean isPrimaryPath() {
    return m_primaryPath;
  }

  // -----------------------------------------------------

  public boolean isDisabledPath() {
    return m_disabledPath;
  }

  // -----------------------------------------------------

  public TPDSysDiskLoopState getState() {
    // A missing port takes precedence: with no port and degraded set, the state is MISSING.
    if (m_port == null) {
      return TPDSysDiskLoopState.MISSING;
    }
    else if (m_degraded) {
      // A present port with the degraded flag gives DEGRADED; the path flags play no part in the
      // state.
      return TPDSysDiskLoopState.DEGRADED;
    }

    return TPDSysDiskLoopState.NORMAL;
  }

  // -- Update overload ------------------------------------------------------
  // --------------------------------------------------------
  @Override
  public void update(Object obj) {
    // A null source leaves the loop unchanged.
    if (obj == null) {
      return;
    }

    // check type correctness
    if (!(obj instanceof TPDSysDiskLoop)) {
      // Any other type is rejected with an IllegalArgumentException naming its class.
      throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
    }

    TPDSysDiskLoop other = (TPDSysDiskLoop)obj;

    // update in place, otherwise replace
    if (m_port != null && other.m_port != null) {
      // Updating the existing port keeps its identity, so code holding it from getPort sees the
      // new values.
      m_port.update(other.m_port);
    }
    else {
      // Otherwise the reference is replaced; a null source port clears this one and makes getState
      // return MISSING.
      m_port = other.m_port;
    }

    m_primaryPath = other.m_primaryPath;
    m_disabledPath = other.m_disabledPath;
    m_degraded = other.m_degraded;
  }

  // -- Equals overload ------------------------------------------------------
  // ---------------------------------------------------------
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }

    if (!(obj instanceof TPDSysDiskLoop)) {
      return false;
    }

    TPDSysDiskLoop other = (TPDSysDiskLoop)obj;

    // Ports are compared through TPDBaseUtil.equals before the three flags.
    if (!TPDBaseUtil.equals(m_port, other.m_port)) {
      return false;
    }

    if (m_primaryPath != other.m_primaryPath) {
      return false;
    }

    if (m_disabledPath != other.m_disabledPath) {
      return false;
    }

    if (m_degraded != other.m_degraded) {
      return false;
    }

    return true;
  }
}
