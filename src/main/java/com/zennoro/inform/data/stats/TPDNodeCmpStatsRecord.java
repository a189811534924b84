/*
 * Adds read and write totals and hit counts to the node ID inherited from TPDCmpStatsRecord, so
 * one object reports these counters for a single node.
 */
package com.zennoro.inform.data.stats;

@SuppressWarnings("serial")
public class TPDNodeCmpStatsRecord extends TPDCmpStatsRecord
{
    private long m_readTotal;
    private long m_readHits;
    private long m_writeTotal;
    private long m_writeHits;

    public TPDNodeCmpStatsRecord()
    {
        // Each counter starts at -1. The inherited node ID is set to -1 by the superclass
        // constructor, which Java runs before these assignments.
        m_readTotal = -1;
        m_readHits = -1;
        m_writeTotal = -1;
        m_writeHits = -1;
    }

    public void setReadTotal(long readTotal)
    {
        m_readTotal = readTotal;
    }

    public void setReadHits(long readHits)
    {
        m_readHits = readHits;
    }

    public void setWriteTotal(long writeTotal)
    {
        m_writeTotal = writeTotal;
    }

    public void setWriteHits(long writeHits)
    {
        m_writeHits = writeHits;
    }

    public long getReadTotal()
    {
        return m_readTotal;
    }

    public long getReadHits()
    {
        return m_readHits;
    }

    public long getWriteTotal()
    {
        return m_writeTotal;
    }

    public long getWriteHits()
    {
        return m_writeHits;
    }
}
