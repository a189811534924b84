/*
 * Holds five double counters as one serializable group: transmitted and received packets and
 * bytes, plus errors. TPDIscsiStatsRecord keeps four of these groups, one for each layer it
 * reports.
 */
package com.zennoro.inform.data.stats;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TPDIscsiCounts implements Serializable
{
    private double m_txPackets;
    private double m_txBytes;
    private double m_rxPackets;
    private double m_rxBytes;
    private double m_errors;

    public TPDIscsiCounts()
    {
        // Every counter starts at -1, so a getter whose setter was never called returns -1 rather
        // than 0, and 0 stays free to mean a real count.
        m_txPackets = -1;
        m_txBytes = -1;
        m_rxPackets = -1;
        m_rxBytes = -1;
        m_errors = -1;
    }

    public void setTxPackets(double txPackets)
    {
        m_txPackets = txPackets;
    }

    public void setTxBytes(double txBytes)
    {
        m_txBytes = txBytes;
    }

    public void setRxPackets(double rxPackets)
    {
        m_rxPackets = rxPackets;
    }

    public void setRxBytes(double rxBytes)
    {
        m_rxBytes = rxBytes;
    }

    public void setErrors(double errors)
    {
        m_errors = errors;
    }

    public double getTxPackets()
    {
        return m_txPackets;
    }

    public double getTxBytes()
    {
        return m_txBytes;
    }

    public double getRxPackets()
    {
        return m_rxPackets;
    }

    public double getRxBytes()
    {
        return m_rxBytes;
    }

    public double getErrors()
    {
        return m_errors;
    }
}
