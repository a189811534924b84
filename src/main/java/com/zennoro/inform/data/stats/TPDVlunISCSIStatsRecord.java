/*
 * Adds an iSCSI name string to the fields of TPDVlunStatsRecord; getISCSIName returns null until
 * setISCSIName is called.
 */
package com.zennoro.inform.data.stats;

@SuppressWarnings("serial")
public class TPDVlunISCSIStatsRecord extends TPDVlunStatsRecord
{
    private String m_iscsiName;
    
    public TPDVlunISCSIStatsRecord()
    {
        m_iscsiName = null;
    }
    
    public void setISCSIName(String iscsiName)
    {
        m_iscsiName = iscsiName;
    }
    
    public String getISCSIName()
    {
        return m_iscsiName;
    }
}
