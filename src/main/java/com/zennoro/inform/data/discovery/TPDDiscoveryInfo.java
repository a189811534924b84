package com.zennoro.inform.data.discovery;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
* Array discovery settings.
*/
public final class TPDDiscoveryInfo extends TPDBaseObject
  {
  /** Interval minimum (minutes). */
  public static final int INTERVAL_MIN = 10;
  /** Interval default (minutes). */
  public static final int INTERVAL_DEFAULT = 10;

  /** Last run date and time. */
  private Calendar m_lastRun = null;
  /** Is discovery continuous. */
  private boolean m_continuous = false;
  /** Discovery interval. */
  private int m_interval = INTERVAL_DEFAULT;
  /** Discovery ranges list. */
  private List<TPDBaseObject> m_ranges = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
  /** Excluded IPs list. */
  private List<String> m_excludeIPs = Collections.synchronizedList(new ArrayList<String>());

  /**
  * Create an empty instance of TPDDiscoveryInfo.
  */
  public TPDDiscoveryInfo()
    {
    }

  /**
  * Create an instance of TPDDiscoveryInfo with specified UID.
  *
  * @param UID Discovery UID.
  */
  public TPDDiscoveryInfo(String UID)
    {
    // The UID is written straight into the base-class field, with no other setup.
    m_UID = UID;
    }

  /**
  * Set last run date and time.
  *
  * @param lastRun Last run date and time.
  */
  public void setLastRun(Calendar lastRun)
    {
    m_lastRun = lastRun;
    }

  /**
  * Set continuous property.
  *
  * @param continuous True if the discovery is continuous otherwise false.
  */
  public void setContinuous(boolean continuous)
    {
    m_continuous = continuous;
    }

  /**
  * Set discovery interval.
  *
  * @param interval Discovery interval (minutes).
  */
  public void setInterval(int interval)
    {
    m_interval = interval;
    }

  /**
  * Add discovery range.
  *
  * @param range Discovery range.
  */
  public void addRange(TPDDiscoveryRange range)
    {
    // The UID is rebuilt from the range ends before the duplicate check, replacing any UID the
    // caller set. A range with no end gets "from-null".
    range.setUID(range.getFrom() + "-" + range.getTo());
    // Duplicates are skipped. contains() relies on TPDDiscoveryRange.equals, which compares UID,
    // start and end.
    if (!m_ranges.contains(range)) m_ranges.add(range);
    }

  /**
  * Set discovery ranges.
  *
  * @param ranges Discovery ranges.
  */
  public void setRanges(List<TPDBaseObject> ranges)
    {
    // The caller's list is stored itself, not copied, and it replaces the synchronized default.
    // Later changes made through either reference are seen by both.
    m_ranges = ranges;
    }

  /**
  * Add excluded IP address.
  *
  * @param exclude Excluded IP address.
  */
  public void addExcludeIP(String exclude)
    {
    // An address already present by String equality is not added twice.
    if (!m_excludeIPs.contains(exclude)) m_excludeIPs.add(exclude);
    }

  /**
  * Set excluded IP addresses.
  *
  * @param excludeIPs Excluded IP addresses.
  */
  public void setExcludeIPs(List<String> excludeIPs)
    {
    m_excludeIPs = excludeIPs;
    }

  /**
  * Get last run date and time.
  *
  * @return Last run date and time.
  */
  public Calendar getLastRun()
    {
    return m_lastRun;
    }

  /**
  * Get continuous property.
  *
  * @return True if the discovery is continuous otherwise false.
  */
  public boolean getContinuous()
    {
    return m_continuous;
    }

  /**
  * Get discovery interval.
  *
  * @return Discovery interval (minutes).
  */
  public int getInterval()
    {
    return m_interval;
    }

  /**
  * Get discovery ranges.
  *
  * @return Discovery ranges.
  */
  public List<TPDBaseObject> getRanges()
    {
    return m_ranges;
    }

  /**
  * Get excluded IP addresses.
  *
  * @return Excluded IP addresses.
  */
  public List<String> getExcludeIPs()
    {
    return m_excludeIPs;
    }

  /**
  * Check if array discovery is set up or not.
  *
  * @return True if the discovery is set up otherwise false.
  */
  public boolean isSetUp()
    {
    // Discovery counts as set up only when there is at least one range. Excluded addresses alone
    // do not count.
    return !m_ranges.isEmpty();
    }

  /**
  * Compare specified discovery ranges and excluded IP addresses with the
  * existing ones.
  *
  * @param other Discovery to compare the ranges with.
  *
  * @return True if the specified discovery ranges and excluded IP addresses
  *         equal those of this discovery otherwise false.
  */
  public boolean isRangesEqual(TPDDiscoveryInfo other)
    {
    // These guards return false early when one side has ranges and the other has none.
    if (m_ranges != null && m_ranges.size() != 0 &&
        (other.m_ranges == null || other.m_ranges.size() == 0)) return false;
    if (other.m_ranges != null && other.m_ranges.size() != 0 &&
        (m_ranges == null || m_ranges.size() == 0)) return false;
    // List equality is positional, so the same ranges in a different order are not equal.
    if (!m_ranges.equals(other.m_ranges)) return false;
    if (m_excludeIPs != null && m_excludeIPs.size() != 0 &&
        (other.m_excludeIPs == null || other.m_excludeIPs.size() == 0)) return false;
    if (other.m_excludeIPs != null && other.m_excludeIPs.size() != 0 &&
        (m_excludeIPs == null || m_excludeIPs.size() == 0)) return false;
    // Exclusions are compared the same way, and order matters here too.
    if (!m_excludeIPs.equals(other.m_excludeIPs)) return false;
    return true;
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
    // A null source leaves this object unchanged, and a source of another type throws.
    if (obj == null) return;
    if (!(obj instanceof TPDDiscoveryInfo)) throw new
      IllegalArgumentException("Invalid object " + obj.getClass().getName());
    super.update(obj);
    TPDDiscoveryInfo other = (TPDDiscoveryInfo)obj;
    m_lastRun = other.m_lastRun;
    m_continuous = other.m_continuous;
    m_interval = other.m_interval;
    // Ranges are merged through TPDBaseUtil. Exclusions are replaced wholesale but keep this
    // object's list instance, so holders of getExcludeIPs() see the new content.
    TPDBaseUtil.update(m_ranges, other.m_ranges);
    m_excludeIPs.clear();
    m_excludeIPs.addAll(other.m_excludeIPs);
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
    if (!(obj instanceof TPDDiscoveryInfo)) return false;
    if (!super.equals(obj)) return false;
    TPDDiscoveryInfo other = (TPDDiscoveryInfo)obj;
    if (!TPDBaseUtil.equals(m_lastRun, other.m_lastRun)) return false;
    if (m_continuous != other.m_continuous) return false;
    if (m_interval != other.m_interval) return false;
    // Ranges go through TPDBaseUtil. Exclusions use List.equals, which is order-sensitive.
    if (!TPDBaseUtil.equals(m_ranges, other.m_ranges)) return false;
    if (!m_excludeIPs.equals(other.m_excludeIPs)) return false;
    return true;
    }
  }
