package com.zennoro.inform.data.port;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.util.TPDStringUtil;

/**
 * TPDSFPMonitor is the class to hold the SFP monitor data for a given port. In
 * particular this includes what to display and whether the device has exceeded
 * its thresholds.
 * 
 * 
 */
public class TPDSFPMonitor extends TPDBaseObject
{
    /**
     * Holds one SFP monitor reading with its four thresholds and four breach flags. The flags are
     * set on their own: nothing in this class derives them from the value and thresholds, so a
     * caller must set them to match.
     */
    private TPDXlatType m_type = null; // monitor type translation info
    private String m_unitDescr = null; // units description
    /**
     * The numeric fields hold -1 until a setter or update assigns them, and equals compares that
     * -1 like any other value.
     */
    private int m_value = -1; // monitored value
    private int m_alarmLowThresh = -1; // alarm low threshold
    private int m_alarmHighThresh = -1; // alarm high threshold
    private int m_warnLowThresh = -1; // warn low threshold
    private int m_warnHighThresh = -1; // warn high threshold
    private boolean m_alarmLow = false; // has alarm low threshold being surpassed
    private boolean m_alarmHigh = false; // has alarm high threshold being surpassed
    private boolean m_warnLow = false; // has warning low threshold being surpassed
    private boolean m_warnHigh = false; // has warning high threshold being surpassed

    /**
     * Constructor
     * 
     */
    public TPDSFPMonitor()
    {
    }

    /**
     * Constructor
     * 
     * @param UID
     *            The object UID
     * @param parentUID
     *            The parent object UID or null if none
     */
    public TPDSFPMonitor(String UID, String parentUID)
    {
        super(UID, parentUID);
    }

    /**
     * @param type
     *            the m_type to set
     */
    public void setType(TPDXlatType type)
    {
        m_type = type;
    }

    /**
     * @param unitDescr
     *            the m_unitDescr to set
     */
    public void setUnitDescr(String unitDescr)
    {
        m_unitDescr = unitDescr;
    }

    /**
     * @param value
     *            the m_value to set
     */
    public void setValue(int value)
    {
        m_value = value;
    }

    /**
     * @param alarmLowThresh
     *            the m_alarmLowThresh to set
     */
    public void setAlarmLowThresh(int alarmLowThresh)
    {
        m_alarmLowThresh = alarmLowThresh;
    }

    /**
     * @param alarmHighThresh
     *            the m_alarmHighThresh to set
     */
    public void setAlarmHighThresh(int alarmHighThresh)
    {
        m_alarmHighThresh = alarmHighThresh;
    }

    /**
     * @param warnLowThresh
     *            the m_warnLowThresh to set
     */
    public void setWarnLowThresh(int warnLowThresh)
    {
        m_warnLowThresh = warnLowThresh;
    }

    /**
     * @param warnHighThresh
     *            the m_warnHighThresh to set
     */
    public void setWarnHighThresh(int warnHighThresh)
    {
        m_warnHighThresh = warnHighThresh;
    }

    /**
     * @param alarmLow
     *            the m_alarmLow to set
     */
    public void setAlarmLow(boolean alarmLow)
    {
        m_alarmLow = alarmLow;
    }

    /**
     * @param alarmHigh
     *            the m_alarmHigh to set
     */
    public void setAlarmHigh(boolean alarmHigh)
    {
        m_alarmHigh = alarmHigh;
    }

    /**
     * @param warnLow
     *            the m_warnLow to set
     */
    public void setWarnLow(boolean warnLow)
    {
        m_warnLow = warnLow;
    }

    /**
     * @param warnHigh
     *            the m_warnHigh to set
     */
    public void setWarnHigh(boolean warnHigh)
    {
        m_warnHigh = warnHigh;
    }

    /**
     * @return the m_type
     */
    public TPDXlatType getType()
    {
        return m_type;
    }

    /**
     * @return the m_unitDescr
     */
    public String getUnitDescr()
    {
        return m_unitDescr;
    }

    /**
     * @return the m_value
     */
    public int getValue()
    {
        return m_value;
    }

    /**
     * @return the m_alarmLowThresh
     */
    public int getAlarmLowThresh()
    {
        return m_alarmLowThresh;
    }

    /**
     * @return the m_alarmHighThresh
     */
    public int getAlarmHighThresh()
    {
        return m_alarmHighThresh;
    }

    /**
     * @return the m_warnLowThresh
     */
    public int getWarnLowThresh()
    {
        return m_warnLowThresh;
    }

    /**
     * @return the m_warnHighThresh
     */
    public int getWarnHighThresh()
    {
        return m_warnHighThresh;
    }

    /**
     * @return the m_alarmLow
     */
    public boolean getAlarmLow()
    {
        return m_alarmLow;
    }

    /**
     * @return the m_alarmHigh
     */
    public boolean getAlarmHigh()
    {
        return m_alarmHigh;
    }

    /**
     * @return the m_warnLow
     */
    public boolean getWarnLow()
    {
        return m_warnLow;
    }

    /**
     * @return the m_warnHigh
     */
    public boolean getWarnHigh()
    {
        return m_warnHigh;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Object obj)
    {
        // Object must exist
        if (obj == null)
        {
            // A null source is ignored and leaves every field as it was, whereas a source of any
            // other type throws.
            return;
        }

        // Verify type
        if (!(obj instanceof TPDSFPMonitor))
        {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        // The type check runs first, so a rejected source never reaches the base class and no
        // inherited field changes.
        super.update(obj);

        // Copy all fields
        TPDSFPMonitor other = (TPDSFPMonitor) obj;

        // These are reference copies, so after update this object shares the same TPDXlatType
        // instance as the source.
        m_type = other.m_type;
        m_unitDescr = other.m_unitDescr;
        m_value = other.m_value;
        m_alarmLowThresh = other.m_alarmLowThresh;
        m_alarmHighThresh = other.m_alarmHighThresh;
        m_warnLowThresh = other.m_warnLowThresh;
        m_warnHighThresh = other.m_warnHighThresh;
        m_alarmLow = other.m_alarmLow;
        m_alarmHigh = other.m_alarmHigh;
        m_warnLow = other.m_warnLow;
        m_warnHigh = other.m_warnHigh;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }

        if (!(obj instanceof TPDSFPMonitor))
        {
            return false;
        }

        // Two monitors are equal only when the base fields and all eleven fields here match. A
        // field added to this class needs a line both here and in update.
        if (!super.equals(obj))
        {
            return false;
        }

        TPDSFPMonitor other = (TPDSFPMonitor) obj;

        // m_type and m_unitDescr start null, so they go through helper comparisons; the int and
        // boolean fields are compared directly.
        if (!TPDBaseUtil.equals(m_type, other.m_type))
        {
            return false;
        }

        if (!TPDStringUtil.nullEquals(m_unitDescr, other.m_unitDescr))
        {
            return false;
        }

        if (m_value != other.m_value)
        {
            return false;
        }

        if (m_alarmLowThresh != other.m_alarmLowThresh)
        {
            return false;
        }

        if (m_alarmHighThresh != other.m_alarmHighThresh)
        {
            return false;
        }

        if (m_warnLowThresh != other.m_warnLowThresh)
        {
            return false;
        }

        if (m_warnHighThresh != other.m_warnHighThresh)
        {
            return false;
        }

        if (m_alarmLow != other.m_alarmLow)
        {
            return false;
        }

        if (m_alarmHigh != other.m_alarmHigh)
        {
            return false;
        }

        if (m_warnLow != other.m_warnLow)
        {
            return false;
        }

        if (m_warnHigh != other.m_warnHigh)
        {
            return false;
        }

        return true;
    }
}
