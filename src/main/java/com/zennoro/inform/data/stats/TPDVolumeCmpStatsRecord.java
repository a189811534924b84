/*
 * Holds read and write hit and miss counts for one volume, identified by both an int ID and a
 * name. TPDVolumesCmpStatsRecord keeps a list of these under one node ID.
 */
package com.zennoro.inform.data.stats;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TPDVolumeCmpStatsRecord implements Serializable
{
    /**
     * Unlike TPDNodeCmpStatsRecord, which stores totals and hits, this record stores hits and
     * misses. It also implements Serializable directly instead of extending TPDBaseObject.
     */
    private int m_volumeID;
    private String m_volumeName;
    private long m_readHits;
    private long m_readMisses;
    private long m_writeHits;
    private long m_writeMisses;

    public TPDVolumeCmpStatsRecord()
    {
        // The ID and counters start at -1 and the name at null; the setters accept any value,
        // including negatives, without checking.
        m_volumeID = -1;
        m_volumeName = null;
        m_readHits = -1;
        m_readMisses = -1;
        m_writeHits = -1;
        m_writeMisses = -1;
    }

    public void setVolumeID(int volumeID)
    {
        m_volumeID = volumeID;
    }

    public void setVolumeName(String name)
    {
        m_volumeName = name;
    }

    public void setReadHits(long readHits)
    {
        m_readHits = readHits;
    }

    public void setReadMisses(long readMisses)
    {
        m_readMisses = readMisses;
    }

    public void setWriteHits(long writeHits)
    {
        m_writeHits = writeHits;
    }

    public void setWriteMisses(long writeMisses)
    {
        m_writeMisses = writeMisses;
    }

    public int getVolumeID()
    {
        return m_volumeID;
    }

    public String getVolumeName()
    {
        return m_volumeName;
    }

    public long getReadHits()
    {
        return m_readHits;
    }

    public long getReadMisses()
    {
        return m_readMisses;
    }

    public long getWriteHits()
    {
        return m_writeHits;
    }

    public long getWriteMisses()
    {
        return m_writeMisses;
    }
}
