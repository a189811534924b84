/*
 * Counter record shared by the disk, ld, port, vlun, volume and queue records: three tick values,
 * plus a TPDStats for reads and another for writes. All values are stored as given, and the class
 * computes no rates or differences from the tick fields.
 */
package com.zennoro.inform.data.stats;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TPDStatsRecord implements Serializable
{
    private double m_ticksAtReset;
    private double m_ticksAtRead;
    private double m_ticksSinceBusy;
    private TPDStats m_readStats;
    private TPDStats m_writeStats;
    
    public TPDStatsRecord()
    {
        m_ticksAtReset = -1;
        m_ticksAtRead = -1;
        m_ticksSinceBusy = -1;
        // The two TPDStats start null, so getReadStats and getWriteStats need a null check before
        // any counter is read.
        m_readStats = null;
        m_writeStats = null;
    }

    public void setTicksAtReset(double ticksAtReset)
    {
        m_ticksAtReset = ticksAtReset;
    }

    public void setTicksAtRead(double ticksAtRead)
    {
        m_ticksAtRead = ticksAtRead;
    }

    public void setTicksSinceBusy(double ticksSinceBusy)
    {
        m_ticksSinceBusy = ticksSinceBusy;
    }

    public void setReadStats(TPDStats readStats)
    {
        m_readStats = readStats;
    }

    public void setWriteStats(TPDStats writeStats)
    {
        m_writeStats = writeStats;
    }

    public double getTicksAtReset()
    {
        return m_ticksAtReset;
    }

    public double getTicksAtRead()
    {
        return m_ticksAtRead;
    }

    public double getTicksSinceBusy()
    {
        return m_ticksSinceBusy;
    }

    public TPDStats getReadStats()
    {
        return m_readStats;
    }

    public TPDStats getWriteStats()
    {
        return m_writeStats;
    }
}
