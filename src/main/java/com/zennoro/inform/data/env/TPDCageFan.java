package com.zennoro.inform.data.env;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;

/**
* Base class for all cage fans.
*/
public class TPDCageFan extends TPDFan
  {
  /** State of the fan. */
  private TPDComponentState m_state = null;

  /**
  * Create an empty instance of TPDCageFan object.
  */
  public TPDCageFan()
    {
    }

  /**
  * Create an instance of TPDCageFan with specified UID and
  * parent UID.
  *
  * @param UID Fan UID.
  * @param parentUID Fan parent UID.
  */
  public TPDCageFan(String UID, String parentUID)
    {
    // The state stays null until setState is called.
    super(UID, parentUID);
    }

  /**
  * Set fan's state.
  *
  * @param state Fan's state.
  */
  public void setState(TPDComponentState state)
    {
    m_state = state;
    }

  /**
  * Get fan's state.
  *
  * @return Fan's state.
  */
  public TPDComponentState getState()
    {
    return m_state;
    }

  /**
  * Update specified object.
  *
  * @param obj Object to update.
  *
  * @exception IllegalArgumentException Invalid object.
  */
  @Override
  public void update(Object obj)
    {
    if (obj == null) return;
    if (!(obj instanceof TPDCageFan)) throw new
      IllegalArgumentException("Invalid object " + obj.getClass().getName());
    // TPDFan fields are updated first, then the fan's state.
    super.update(obj);
    TPDCageFan other = (TPDCageFan)obj;
    // The state is copied by reference, and null is copied as well.
    m_state = other.m_state;
    }

  /**
  * Standard equals implementation.
  *
  * @param obj Other object.
  *
  * @return True if obj is equal to this object otherwise false.
  */
  @Override
  public boolean equals(Object obj)
    {
    if (obj == null) return false;
    if (!(obj instanceof TPDCageFan)) return false;
    // TPDFan equality must hold before the state is compared.
    if (!super.equals(obj)) return false;
    TPDCageFan other = (TPDCageFan)obj;
    // The state is compared through TPDBaseUtil rather than by reference.
    if (!TPDBaseUtil.equals(m_state, other.m_state)) return false;
    return true;
    }
  }
