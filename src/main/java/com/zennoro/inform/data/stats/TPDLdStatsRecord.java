/*
 * Attaches one TPDStatsRecord to an ld name string, both stored as given; getLdName and getRecord
 * return null until their setters run.
 */
package com.zennoro.inform.data.stats;

import com.zennoro.inform.data.base.TPDBaseObject;

@SuppressWarnings("serial")
public class TPDLdStatsRecord extends TPDBaseObject
{
    private String m_ldName;
    private TPDStatsRecord m_record;

    public TPDLdStatsRecord()
    {
        m_ldName = null;
        m_record = null;
    }

    public void setLdName(String ldName)
    {
        m_ldName = ldName;
    }

    /**
     * The record is kept by reference, not copied.
     */
    public void setRecord(TPDStatsRecord record)
    {
        m_record = record;
    }

    public String getLdName()
    {
        return m_ldName;
    }

    public TPDStatsRecord getRecord()
    {
        return m_record;
    }
}
