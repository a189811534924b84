/*
 * Holds four double counters for one direction of traffic: operations, bytes, errors and ticks.
 * TPDStatsRecord keeps one of these for reads and one for writes.
 */
package com.zennoro.inform.data.stats;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TPDStats implements Serializable
{
    private double m_operations;
    private double m_bytes;
    private double m_errors;
    private double m_ticks;

    public TPDStats()
    {
        // Each counter starts at -1, which a getter returns until its setter is called; no value
        // is derived from the others.
        m_operations = -1;
        m_bytes = -1;
        m_errors = -1;
        m_ticks = -1;
    }

    public void setOperations(double operations)
    {
        m_operations = operations;
    }

    public void setBytes(double bytes)
    {
        m_bytes = bytes;
    }

    public void setErrors(double errors)
    {
        m_errors = errors;
    }

    public void setTicks(double ticks)
    {
        m_ticks = ticks;
    }

    public double getOperations()
    {
        return m_operations;
    }

    public double getBytes()
    {
        return m_bytes;
    }

    public double getErrors()
    {
        return m_errors;
    }

    public double getTicks()
    {
        return m_ticks;
    }
}
