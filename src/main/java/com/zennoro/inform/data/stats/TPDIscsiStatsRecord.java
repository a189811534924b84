/*
 * Groups iSCSI statistics for one port, named by a TPDLpid, into four TPDIscsiCounts objects:
 * Ethernet, IP, TCP and iSCSI. The setters store the given objects by reference, so a later change
 * to a passed TPDIscsiCounts shows through this record's getters.
 */
package com.zennoro.inform.data.stats;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;

@SuppressWarnings("serial")
public class TPDIscsiStatsRecord extends TPDBaseObject
{
    private TPDLpid m_lpid;
    private TPDIscsiCounts m_ethCounts;
    private TPDIscsiCounts m_ipCounts;
    private TPDIscsiCounts m_tcpCounts;
    private TPDIscsiCounts m_iscsiCounts;
    
    public TPDIscsiStatsRecord()
    {
        m_lpid = null;
        // All four groups start null, so a caller must check for null before reading a counter
        // from a group that was never set.
        m_ethCounts = null;
        m_ipCounts = null;
        m_tcpCounts = null;
        m_iscsiCounts = null;
    }

    public void setLpid(TPDLpid lpid)
    {
        m_lpid = lpid;
    }

    public void setEthCounts(TPDIscsiCounts ethCounts)
    {
        m_ethCounts = ethCounts;
    }

    public void setIpCounts(TPDIscsiCounts ipCounts)
    {
        m_ipCounts = ipCounts;
    }

    public void setTcpCounts(TPDIscsiCounts tcpCounts)
    {
        m_tcpCounts = tcpCounts;
    }

    public void setIscsiCounts(TPDIscsiCounts iscsiCounts)
    {
        m_iscsiCounts = iscsiCounts;
    }

    public TPDLpid getLpid()
    {
        return m_lpid;
    }

    public TPDIscsiCounts getEthCounts()
    {
        return m_ethCounts;
    }

    public TPDIscsiCounts getIpCounts()
    {
        return m_ipCounts;
    }

    public TPDIscsiCounts getTcpCounts()
    {
        return m_tcpCounts;
    }

    public TPDIscsiCounts getIscsiCounts()
    {
        return m_iscsiCounts;
    }
}
