package com.zennoro.inform.data.env;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDXlatType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
* Base class for all batteries.
*/
public class TPDBattery extends TPDMfgObject
  {
  /** Position of battery in enclosure. */
  private short m_position = -1;
  /** Primary node ID. */
  private int m_primaryNodeID = -1;
  /** Secondary node ID. */
  private int m_secondaryNodeID = -1;
  /** Power supply ID. */
  private int m_powerSupplyID = -1;
  /** Date of battery installation. */
  private Calendar m_installDate = null;
  /** Battery manufacture date. */
  private Calendar m_mfgDate = null;
  /** Expiration date. */
  private Calendar m_expDate = null;
  /** Remaining battery power in hours. */
  private int m_life = -1;
  /** Maximum capacity of the battery in hours. */
  private int m_maxLife = -1;
  /** Remaining battery charge time in minutes. */
  private int m_timeToCharge = -1;
  /** Charge start date and time. */
  private Calendar m_chargeStart = null;
  /** Whether a self test is in process. */
  private boolean m_testInProgress = false;
  /** Whether the battery has been fully charged. */
  private boolean m_fullyCharged = false;
  /** List of failed states. */
  private TPDXlatType [] m_failedStates = null;
  /** List of degraded states. */
  private TPDXlatType [] m_degradedStates = null;
  /** List of charge logs. */
  private List<TPDBaseObject> m_logs = Collections.synchronizedList(new ArrayList<TPDBaseObject>());

  /**
  * Create an empty TPDBattery instance.
  */
  public TPDBattery()
    {
    }

  /**
  * Create an instance of TPDBattery with specified UID and parent UID.
  *
  * @param UID Battery UID.
  * @param parentUID Battery parent UID.
  */
  public TPDBattery(String UID, String parentUID)
    {
    // Numeric fields start at -1 and dates at null until set.
    super(UID, parentUID);
    }

  /**
  * Set battery position.
  *
  * @param position Battery position.
  */
  public void setPosition(short position)
    {
    m_position = position;
    }

  /**
  * Set battery's primary node ID.
  *
  * @param primaryNodeID Battery's primary node ID.
  */
  public void setPrimaryNodeID(int primaryNodeID)
    {
    m_primaryNodeID = primaryNodeID;
    }

  /**
  * Set battery's secondary node ID.
  *
  * @param secondaryNodeID Battery's secondary node ID.
  */
  public void setSecondaryNodeID(int secondaryNodeID)
    {
    m_secondaryNodeID = secondaryNodeID;
    }

  /**
  * Set battery's power supply ID.
  *
  * @param powerSupplyID Battery's power supply ID.
  */
  public void setPowerSupplyID(int powerSupplyID)
    {
    m_powerSupplyID = powerSupplyID;
    }

  /**
  * Set battery's install date.
  *
  * @param installDate Battery's install date.
  */
  public void setInstallDate(Calendar installDate)
    {
    m_installDate = installDate;
    }

  /**
  * Set battery's manufacture date.
  *
  * @param mfgDate Battery's manufacture date.
  */
  public void setManufDate(Calendar mfgDate)
    {
    m_mfgDate = mfgDate;
    }

  /**
  * Set battery's expiration date.
  *
  * @param expDate Battery's expiration date.
  */
  public void setExpDate(Calendar expDate)
    {
    m_expDate = expDate;
    }

  /**
  * Set battery's remaining battery power in hours.
  *
  * @param life Battery's remaining battery power in hours.
  */
  public void setLife(int life)
    {
    m_life = life;
    }

  /**
  * Set battery's maximum capacity in hours.
  *
  * @param maxLife Battery's maximum capacity in hours.
  */
  public void setMaxLife(int maxLife)
    {
    m_maxLife = maxLife;
    }

  /**
  * Set battery's charge time in minutes.
  *
  * @param timeToCharge Battery's charge time in minutes.
  */
  public void setTimeToCharge(int timeToCharge)
    {
    m_timeToCharge = timeToCharge;
    }

  /**
  * Set battery's charge start time.
  *
  * @param chargeStart Battery's charge start time.
  */
  public void setChargeStart(Calendar chargeStart)
    {
    m_chargeStart = chargeStart;
    }

  /**
  * Set testing flag.
  *
  * @param testInProgress True if a battery test is in progress otherwise false.
  */
  public void setTestInProgress(boolean testInProgress)
    {
    m_testInProgress = testInProgress;
    }

  /**
  * Set fully charged flag.
  *
  * @param fullyCharged True if battery is fully charged otherwise false.
  */
  public void setFullyCharged(boolean fullyCharged)
    {
    m_fullyCharged = fullyCharged;
    }

  /**
  * Set failed states.
  *
  * @param failedStates Failed states.
  */
  public void setFailedStates(TPDXlatType [] failedStates)
    {
    m_failedStates = failedStates;
    }

  /**
  * Set degraded states.
  *
  * @param degradedStates Degraded states.
  */
  public void setDegradedStates(TPDXlatType [] degradedStates)
    {
    m_degradedStates = degradedStates;
    }

  /**
  * Set battery's charge logs.
  *
  * @param logs Battery's charge logs.
  */
  public void setLogs(List<TPDBaseObject> logs)
    {
    m_logs = logs;
    }

  /**
  * Get battery's position.
  *
  * @return Battery's position.
  */
  public short getPosition()
    {
    return m_position;
    }

  /**
  * Get battery's primary node ID.
  *
  * @return Battery's primary node ID.
  */
  public int getPrimaryNodeID()
    {
    return m_primaryNodeID;
    }

  /**
  * Get battery's secondary node ID.
  *
  * @return Battery's secondary node ID.
  */
  public int getSecondaryNodeID()
    {
    return m_secondaryNodeID;
    }

  /**
  * Get battery's power supply ID.
  *
  * @return Battery's power supply ID.
  */
  public int getPowerSupplyID()
    {
    return m_powerSupplyID;
    }

  /**
  * Get battery's install date.
  *
  * @return Battery's install date.
  */
  public Calendar getInstallDate()
    {
    return m_installDate;
    }

  /**
  * Get battery's manufacture date.
  *
  * @return Battery's manufacture date.
  */
  public Calendar getManufDate()
    {
    return m_mfgDate;
    }

  /**
  * Get battery's expiration date.
  *
  * @return Battery's expiration date.
  */
  public Calendar getExpDate()
    {
    return m_expDate;
    }

  /**
  * Get battery's remaining life.
  *
  * @return Battery's remaining life (in hours).
  */
  public int getLife()
    {
    return m_life;
    }

  /**
  * Get battery's maximum capacity in hours.
  *
  * @return Battery's maximum capacity in hours.
  */
  public int getMaxLife()
    {
    return m_maxLife;
    }

  /**
  * Get battery's charge time in minutes.
  *
  * @return Battery's charge time in minutes.
  */
  public int getTimeToCharge()
    {
    return m_timeToCharge;
    }

  /**
  * Get battery's charge start time.
  *
  * @return Battery's charge start time.
  */
  public Calendar getChargeStart()
    {
    return m_chargeStart;
    }

  /**
  * Get boolean representing whether battery test is in progress.
  *
  * @return True if battery test is in progress.
  */
  public boolean getTestInProgress()
    {
    return m_testInProgress;
    }

  /**
  * Get fully charged flag.
  *
  * @return True if battery is fully charged otherwise false.
  */
  public boolean isFullyCharged()
    {
    return m_fullyCharged;
    }

  /**
  * Get enum representing states of the battery.
  *
  * @return Enum representing states of the battery.
  */
  public TPDBatteryChargeState getChargeState()
    {
    // UNKNOWN applies only when life is 0 and charge time is 0 or unset (-1). Otherwise the
    // fully-charged flag decides. For example, life 0 with 30 minutes to charge gives CHARGING
    // unless the battery is flagged fully charged.
    if (m_life == 0 && (m_timeToCharge == 0 || m_timeToCharge == -1)) return 
      TPDBatteryChargeState.UNKNOWN;
    return m_fullyCharged ? TPDBatteryChargeState.FULLY_CHARGED :
      TPDBatteryChargeState.CHARGING;
    }

  /**
  * Get failed or degraded states descriptions.
  * 
  * @return Failed or degraded states descriptions.
  */
  public List<String> getStatesDescr()
    {
    // A new list is built on every call, with failed descriptions first and degraded ones after.
    List<String> states = Collections.synchronizedList(new ArrayList<String>());
    if (m_failedStates != null)
      {
      for (TPDXlatType xlat : m_failedStates) states.add(xlat.getDescription());
      }
    if (m_degradedStates != null)
      {
      for (TPDXlatType xlat : m_degradedStates) states.add(xlat.getDescription());
      }
    // NORMAL is added only when both arrays are null. Empty arrays produce an empty list.
    if (m_failedStates == null && m_degradedStates == null) states.add(
      TPDOverallState.NORMAL.toString());
    return states;
    }

  /**
  * Get failed states of the battery.
  *
  * @return Failed states of the battery.
  */
  public TPDXlatType [] getFailedStates()
    {
    return m_failedStates;
    }

  /**
  * Get degraded states of the battery.
  *
  * @return Degraded states of the battery.
  */
  public TPDXlatType [] getDegradedStates()
    {
    return m_degradedStates;
    }

  /**
  * Get battery's charge logs.
  *
  * @return Battery's charge logs.
  */
  public List<TPDBaseObject> getLogs()
    {
    return m_logs;
    }

  /**
  * Get battery's charge level.
  *
  * @return Battery's charge level.
  */
  public int getChargeLevel()
    {
    // Avoids division by zero when the capacity is 0.
    if (m_maxLife == 0) return 0;
    // Integer percentage, truncated. For example, life 2 of maxLife 3 gives 200 / 3 = 66.
    return (m_life * 100) / m_maxLife;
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
    // A null source is ignored, and a source of any other type throws.
    if (!(obj instanceof TPDBattery)) throw new
      IllegalArgumentException("Invalid object " + obj.getClass().getName());
    // Base-class fields are updated before the battery's own fields.
    super.update(obj);
    TPDBattery other = (TPDBattery)obj;
    m_position = other.m_position;
    m_primaryNodeID = other.m_primaryNodeID;
    m_secondaryNodeID = other.m_secondaryNodeID;
    m_powerSupplyID = other.m_powerSupplyID;
    // Dates and state arrays are shared by reference with the source, not copied.
    m_installDate = other.m_installDate;
    m_mfgDate = other.m_mfgDate;
    m_expDate = other.m_expDate;
    m_life = other.m_life;
    m_maxLife = other.m_maxLife;
    m_timeToCharge = other.m_timeToCharge;
    m_chargeStart = other.m_chargeStart;
    m_testInProgress = other.m_testInProgress;
    m_fullyCharged = other.m_fullyCharged;
    m_failedStates = other.m_failedStates;
    m_degradedStates = other.m_degradedStates;
    // If either list is null, this object takes the source's list reference, which may be null.
    // Otherwise the logs are merged in place into this object's list.
    if (m_logs == null || other.m_logs == null) m_logs = other.m_logs;
    else TPDBaseUtil.update(m_logs, other.m_logs);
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
    if (!(obj instanceof TPDBattery)) return false;
    if (!super.equals(obj)) return false;
    TPDBattery other = (TPDBattery)obj;
    if (m_position != other.m_position) return false;
    if (m_primaryNodeID != other.m_primaryNodeID) return false;
    if (m_secondaryNodeID != other.m_secondaryNodeID) return false;
    if (m_powerSupplyID != other.m_powerSupplyID) return false;
    if (!TPDBaseUtil.equals(m_installDate, other.m_installDate)) return false;
    if (!TPDBaseUtil.equals(m_mfgDate, other.m_mfgDate)) return false;
    if (!TPDBaseUtil.equals(m_expDate, other.m_expDate)) return false;
    if (m_life != other.m_life) return false;
    if (m_maxLife != other.m_maxLife) return false;
    if (m_timeToCharge != other.m_timeToCharge) return false;
    if (!TPDBaseUtil.equals(m_chargeStart, other.m_chargeStart)) return false;
    if (m_testInProgress != other.m_testInProgress) return false;
    if (m_fullyCharged != other.m_fullyCharged) return false;
    // The state arrays and the logs are compared through TPDBaseUtil rather than by reference.
    if (!TPDBaseUtil.equals(m_failedStates, other.m_failedStates)) return false;
    if (!TPDBaseUtil.equals(m_degradedStates, other.m_degradedStates)) return false;
    if (!TPDBaseUtil.equals(m_logs, other.m_logs)) return false;
    return true;
    }
  }
