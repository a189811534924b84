/*
 * Pairs an int system ID with one TPDStatsRecord of counters; both are set through setters after
 * construction and returned unchanged by the getters.
 */
package com.zennoro.inform.data.stats;

import com.zennoro.inform.data.base.TPDBaseObject;

@SuppressWarnings("serial")
public class TPDDiskStatsRecord extends TPDBaseObject
{
    private int m_systemID;
    private TPDStatsRecord m_record;

    public TPDDiskStatsRecord()
    {
        // These are the values the getters return before their setters are called; a stored -1
        // cannot be told apart from this default.
        m_systemID = -1;
        m_record = null;
    }

    public void setSystemID(int systemID)
    {
        m_systemID = systemID;
    }

    public void setRecord(TPDStatsRecord record)
    {
        m_record = record;
    }

    public int getSystemID()
    {
        return m_systemID;
    }

    public TPDStatsRecord getRecord()
    {
        return m_record;
    }
}
