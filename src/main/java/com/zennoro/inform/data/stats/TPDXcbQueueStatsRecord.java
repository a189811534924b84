/*
 * Attaches a TPDStatsRecord to a TPDXcbQueue; equals and hashCode are inherited, so the record
 * plays no part in comparisons.
 */
package com.zennoro.inform.data.stats;

@SuppressWarnings("serial")
public class TPDXcbQueueStatsRecord extends TPDXcbQueue
{
    private TPDStatsRecord m_record;
    
    public TPDXcbQueueStatsRecord()
    {
        m_record = null;
    }
    
    public void setRecord(TPDStatsRecord record)
    {
        m_record = record;
    }
    
    public TPDStatsRecord getRecord()
    {
        return m_record;
    }
}
