package com.zennoro.inform.data.discovery;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.util.TPDStringUtil;

/**
* Discovery range of IP addresses.
*/
public final class TPDDiscoveryRange extends TPDBaseObject
  {
  /** Discovery range start IP. */
  private String m_from = null;
  /** Discovery range end IP. */
  private String m_to = null;

  /**
  * Create an empty instance of TPDDiscoveryRange.
  */
  public TPDDiscoveryRange()
    {
    }

  /**
  * Create an instance of TPDDiscoveryRange with specific start and end addresses.
  *
  * @param from Start IP address.
  * @param to End IP address.
  */
  public TPDDiscoveryRange(String from, String to)
    {
    // Both ends go through the setters, so an empty end becomes null here as well.
    setFrom(from);
    setTo(to);
    }

  /**
  * Create an instance of TPDDiscoveryRange with specific start address.
  *
  * @param from Start IP address.
  */
  public TPDDiscoveryRange(String from)
    {
    // With no end address, getTo() returns null.
    this(from, null);
    }

  /**
  * Set range start IP address.
  *
  * @param from Range start IP address.
  */
  public void setFrom(String from)
    {
    m_from = from;
    }

  /**
  * Set range end IP address. If the end address is an empty string,
  * it's set to null.
  *
  * @param to Range end IP address.
  */
  public void setTo(String to)
    {
    // An empty end is stored as null, so m_to is always null or non-empty. As a result, "" and
    // null ends compare equal and give the same UID in addRange.
    if (to != null && to.length() == 0) to = null;
    m_to = to;
    }

  /**
  * Get range start IP address.
  *
  * @return Range start IP address.
  */
  public String getFrom()
    {
    return m_from;
    }

  /**
  * Get range end IP address.
  *
  * @return Range end IP address.
  */
  public String getTo()
    {
    return m_to;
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
    if (!(obj instanceof TPDDiscoveryRange)) throw new
      IllegalArgumentException("Invalid object " + obj.getClass().getName());
    super.update(obj);
    TPDDiscoveryRange other = (TPDDiscoveryRange)obj;
    m_from = other.m_from;
    // The fields are copied directly without normalisation. The source's m_to is already null or
    // non-empty because setTo is the only other writer.
    m_to = other.m_to;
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
    if (!(obj instanceof TPDDiscoveryRange)) return false;
    if (!super.equals(obj)) return false;
    TPDDiscoveryRange other = (TPDDiscoveryRange)obj;
    if (!TPDStringUtil.nullEquals(m_from, other.m_from)) return false;
    if (!TPDStringUtil.nullEquals(m_to, other.m_to)) return false;
    return true;
    }
  }
