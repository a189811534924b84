/*
 * Pairs a volume name with one TPDStatsRecord, the same shape as the disk and ld records but keyed
 * by a name.
 */
package com.zennoro.inform.data.stats;

import com.zennoro.inform.data.base.TPDBaseObject;

@SuppressWarnings("serial")
public class TPDVolumeStatsRecord extends TPDBaseObject
{
    private String m_volumeName;
    private TPDStatsRecord m_record;

    public TPDVolumeStatsRecord()
    {
        m_volumeName = null;
        m_record = null;
    }

    public void setVolumeName(String volumeName)
    {
        m_volumeName = volumeName;
    }

    /**
     * Stores the record by reference; getRecord returns null until this runs.
     */
    public void setRecord(TPDStatsRecord record)
    {
        m_record = record;
    }

    public String getVolumeName()
    {
        return m_volumeName;
    }

    public TPDStatsRecord getRecord()
    {
        return m_record;
    }
}
