package com.zennoro.inform.data.env;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;

import java.util.Calendar;

/**
* Battery charge log.
*/
public class TPDBatteryLog extends TPDBaseObject
  {
  /** Index of log in list. */
  private int m_index = -1;
  /** Primary node ID. */
  private int m_primaryNodeID = -1;
  /** Secondary node ID. */
  private int m_secondaryNodeID = -1;
  /** Power supply ID. */
  private int m_powerSupplyID = -1;
  /** Battery ID. */
  private int m_batteryID = -1;
  /** Start date of battery charge. */
  private Calendar m_startDate = null;
  /** Duration of battery charge in minutes. */
  private short m_duration = -1;
  /** Result flag. */
  private boolean m_result = false;

  /**
  * Set charge log index.
  *
  * @param index Charge log index.
  */
  public void setIndex(int index)
    {
    // The index stays -1 until set and takes part in equals.
    m_index = index;
    }

  /**
  * Set primary node ID.
  *
  * @param primaryNodeID Primary node ID.
  */
  public void setPrimaryNodeID(int primaryNodeID)
    {
    m_primaryNodeID = primaryNodeID;
    }

  /**
  * Set secondary node ID.
  *
  * @param secondaryNodeID Secondary node ID.
  */
  public void setSecondaryNodeID(int secondaryNodeID)
    {
    m_secondaryNodeID = secondaryNodeID;
    }

  /**
  * Set power supply ID.
  *
  * @param powerSupplyID Power supply ID.
  */
  public void setPowerSupplyID(int powerSupplyID)
    {
    m_powerSupplyID = powerSupplyID;
    }

  /**
  * Set battery ID.
  *
  * @param batteryID Battery ID.
  */
  public void setBatteryID(int batteryID)
    {
    m_batteryID = batteryID;
    }

  /**
  * Set charge start date and time.
  *
  * @param startDate Charge start date and time.
  */
  public void setStartDate(Calendar startDate)
    {
    m_startDate = startDate;
    }

  /**
  * Set charge duration.
  *
  * @param duration Charge duration (in minutes).
  */
  public void setDuration(short duration)
    {
    // Duration is a short, so it holds at most 32767 minutes.
    m_duration = duration;
    }

  /**
  * Set result flag.
  *
  * @param result Result flag.
  */
  public void setResult(boolean result)
    {
    m_result = result;
    }

  /**
  * Get charge log index.
  *
  * @return Charge log index.
  */
  public int getIndex()
    {
    return m_index;
    }

  /**
  * Get primary node ID.
  *
  * @return Primary node ID.
  */
  public int getPrimaryNodeID()
    {
    return m_primaryNodeID;
    }

  /**
  * Get secondary node ID.
  *
  * @return Secondary node ID.
  */
  public int getSecondaryNodeID()
    {
    return m_secondaryNodeID;
    }

  /**
  * Get power supply ID.
  *
  * @return Power supply ID.
  */
  public int getPowerSupplyID()
    {
    return m_powerSupplyID;
    }

  /**
  * Get battery ID.
  *
  * @return Battery ID.
  */
  public int getBatteryID()
    {
    return m_batteryID;
    }

  /**
  * Get charge start date and time.
  *
  * @return Charge start date and time.
  */
  public Calendar getStartDate()
    {
    return m_startDate;
    }

  /**
  * Get charge duration (in minutes).
  *
  * @return Charge duration.
  */
  public short getDuration()
    {
    return m_duration;
    }

  /**
  * Get result flag.
  *
  * @return Result flag.
  */
  public boolean getResult()
    {
    return m_result;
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
    // A null source is ignored, and a source of any other type throws IllegalArgumentException.
    if (!(obj instanceof TPDBatteryLog)) throw new
      IllegalArgumentException("Invalid object " + obj.getClass().getName());
    // Base-class fields are copied before this log's own fields.
    super.update(obj);
    TPDBatteryLog other = (TPDBatteryLog)obj;
    m_index = other.m_index;
    m_primaryNodeID = other.m_primaryNodeID;
    m_secondaryNodeID = other.m_secondaryNodeID;
    m_powerSupplyID = other.m_powerSupplyID;
    m_batteryID = other.m_batteryID;
    // The Calendar is shared with the source log, so later changes to it show in both.
    m_startDate = other.m_startDate;
    m_duration = other.m_duration;
    m_result = other.m_result;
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
    if (!(obj instanceof TPDBatteryLog)) return false;
    if (!super.equals(obj)) return false;
    TPDBatteryLog other = (TPDBatteryLog)obj;
    // Every field takes part in equality, including the index. The same charge data at a different
    // index is unequal.
    if (m_index != other.m_index) return false;
    if (m_primaryNodeID != other.m_primaryNodeID) return false;
    if (m_secondaryNodeID != other.m_secondaryNodeID) return false;
    if (m_powerSupplyID != other.m_powerSupplyID) return false;
    if (m_batteryID != other.m_batteryID) return false;
    // Start dates are compared through TPDBaseUtil, not by reference.
    if (!TPDBaseUtil.equals(m_startDate, other.m_startDate)) return false;
    if (m_duration != other.m_duration) return false;
    if (m_result != other.m_result) return false;
    return true;
    }

  }
