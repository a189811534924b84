/*
 * Carries statistics for one iSCSI session: the port as a TPDLpid, the session's iSCSI name, the
 * tpgt and tsih ints, and six double counters for transmitted PDUs, bytes and errors. Each field
 * is filled by its own setter and read back unchanged by its getter. No value is computed or
 * checked, so setters accept negatives and null.
 */
package com.zennoro.inform.data.stats;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;

@SuppressWarnings("serial")
public class TPDIscsiSessionStatsRecord extends TPDBaseObject
{
    private TPDLpid m_lpid;
    private String m_iscsiName;
    private int m_tpgt;
    private int m_tsih;
    /**
     * The counters are doubles, so counts above 2^53 lose precision when stored.
     */
    private double m_txCommandPDUs;
    private double m_txResponsePDUs;
    private double m_txBytes;
    private double m_rxBytes;
    private double m_digestErrors;
    private double m_connTimeoutErrors;
    
    public TPDIscsiSessionStatsRecord()
    {
        // Object fields start as null and every numeric field as -1, so a getter whose setter
        // never ran returns one of these rather than 0, which remains a real count.
        m_lpid = null;
        m_iscsiName = null;
        m_tpgt = -1;
        m_tsih = -1;
        m_txCommandPDUs = -1;
        m_txResponsePDUs = -1;
        m_txBytes = -1;
        m_rxBytes = -1;
        m_digestErrors = -1;
        m_connTimeoutErrors = -1;
    }

    public void setLpid(TPDLpid lpid)
    {
        m_lpid = lpid;
    }

    public void setIscsiName(String iscsiName)
    {
        m_iscsiName = iscsiName;
    }

    public void setTpgt(int tpgt)
    {
        m_tpgt = tpgt;
    }

    public void setTsih(int tsih)
    {
        m_tsih = tsih;
    }

    public void setTxCommandPDUs(double txCommandPDUs)
    {
        m_txCommandPDUs = txCommandPDUs;
    }

    public void setTxResponsePDUs(double txResponsePDUs)
    {
        m_txResponsePDUs = txResponsePDUs;
    }

    public void setTxBytes(double txBytes)
    {
        m_txBytes = txBytes;
    }

    public void setRxBytes(double rxBytes)
    {
        m_rxBytes = rxBytes;
    }

    public void setDigestErrors(double digestErrors)
    {
        m_digestErrors = digestErrors;
    }

    public void setConnTimeoutErrors(double connTimeoutErrors)
    {
        m_connTimeoutErrors = connTimeoutErrors;
    }

    public TPDLpid getLpid()
    {
        return m_lpid;
    }

    public String getIscsiName()
    {
        return m_iscsiName;
    }

    public int getTpgt()
    {
        return m_tpgt;
    }

    public int getTsih()
    {
        return m_tsih;
    }

    public double getTxCommandPDUs()
    {
        return m_txCommandPDUs;
    }

    public double getTxResponsePDUs()
    {
        return m_txResponsePDUs;
    }

    public double getTxBytes()
    {
        return m_txBytes;
    }

    public double getRxBytes()
    {
        return m_rxBytes;
    }

    public double getDigestErrors()
    {
        return m_digestErrors;
    }

    public double getConnTimeoutErrors()
    {
        return m_connTimeoutErrors;
    }
}
