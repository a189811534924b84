package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDUpdateable;

import java.util.Calendar;

/**
 * TPDCpgSnapAlert is a simple class that holds CPG snapshot/admin spaces
 * notification time information.
 * 
 * 
 */
public class TPDCpgSnapAlert implements TPDUpdateable
{
    /**
     * Holds the four notification times for a CPG snapshot or admin space, and each stays null
     * until set. It implements TPDUpdateable directly, so update and equals have no base-class
     * part.
     */
    private Calendar m_warningTime; // time to send warning
    private Calendar m_limitTime; // time to send limit
    private Calendar m_failTime; // time to fail CPG
    private Calendar m_warnPercentTime; // time to send warning the percent has
                                        // been reached

    /**
     * Constructor
     * 
     */
    public TPDCpgSnapAlert()
    {
        m_warningTime = null;
        m_limitTime = null;
        m_failTime = null;
        m_warnPercentTime = null;
    }

    /**
     * @param warningTime
     *            the m_warningTime to set
     */
    public void setWarningTime(Calendar warningTime)
    {
        m_warningTime = warningTime;
    }

    /**
     * @param limitTime
     *            the m_limitTime to set
     */
    public void setLimitTime(Calendar limitTime)
    {
        m_limitTime = limitTime;
    }

    /**
     * @param failTime
     *            the m_failTime to set
     */
    public void setFailTime(Calendar failTime)
    {
        m_failTime = failTime;
    }

    /**
     * @param warnPercentTime
     *            the m_warnPercentTime to set
     */
    public void setWarnPercentTime(Calendar warnPercentTime)
    {
        m_warnPercentTime = warnPercentTime;
    }

    /**
     * @return the m_warningTime
     */
    public Calendar getWarningTime()
    {
        return m_warningTime;
    }

    /**
     * @return the m_limitTime
     */
    public Calendar getLimitTime()
    {
        return m_limitTime;
    }

    /**
     * @return the m_failTime
     */
    public Calendar getFailTime()
    {
        return m_failTime;
    }

    /**
     * @return the m_warnPercentTime
     */
    public Calendar getWarnPercentTime()
    {
        return m_warnPercentTime;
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
            // A null source is ignored and leaves every time as it was; a source of any other type
            // throws.
            return;
        }

        // Verify type
        if (!(obj instanceof TPDCpgSnapAlert))
        {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        // Copy all fields
        TPDCpgSnapAlert other = (TPDCpgSnapAlert) obj;

        // Calendar is mutable and these are reference copies. After update, both objects share the
        // same Calendar instances, so a set call made through one alters the other too.
        m_warningTime = other.m_warningTime;
        m_limitTime = other.m_limitTime;
        m_failTime = other.m_failTime;
        m_warnPercentTime = other.m_warnPercentTime;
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

        if (!(obj instanceof TPDCpgSnapAlert))
        {
            return false;
        }

        TPDCpgSnapAlert other = (TPDCpgSnapAlert) obj;

        // Each time may be null, so the comparison goes through TPDBaseUtil.equals rather than
        // calling Calendar.equals directly.
        if (!TPDBaseUtil.equals(m_warningTime, other.m_warningTime))
        {
            return false;
        }

        if (!TPDBaseUtil.equals(m_limitTime, other.m_limitTime))
        {
            return false;
        }

        if (!TPDBaseUtil.equals(m_failTime, other.m_failTime))
        {
            return false;
        }

        if (!TPDBaseUtil.equals(m_warnPercentTime, other.m_warnPercentTime))
        {
            return false;
        }

        return true;
    }
}
