/*
 * Holds a data record and a ctl record, both TPDStatsRecord, for the port named by a TPDLpid.
 */
package com.zennoro.inform.data.stats;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;

@SuppressWarnings("serial")
public class TPDPortStatsRecord extends TPDBaseObject
{
    private TPDLpid m_lpid;
    private TPDStatsRecord m_dataRecord;
    private TPDStatsRecord m_ctlRecord;

    public TPDPortStatsRecord()
    {
        // All three references start null. The two records are independent objects, and either may
        // be set without the other, so callers of getDataRecord and getCtlRecord must handle a
        // record that was never set.
        m_lpid = null;
        m_dataRecord = null;
        m_ctlRecord = null;
    }

    public void setLpid(TPDLpid lpid)
    {
        m_lpid = lpid;
    }

    public void setDataRecord(TPDStatsRecord dataRecord)
    {
        m_dataRecord = dataRecord;
    }

    public void setCtlRecord(TPDStatsRecord ctlRecord)
    {
        m_ctlRecord = ctlRecord;
    }

    public TPDLpid getLpid()
    {
        return m_lpid;
    }

    public TPDStatsRecord getDataRecord()
    {
        return m_dataRecord;
    }

    public TPDStatsRecord getCtlRecord()
    {
        return m_ctlRecord;
    }
}
