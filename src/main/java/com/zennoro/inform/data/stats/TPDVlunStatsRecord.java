/*
 * Describes the statistics of one vlun: its int ID, volume and host names, the port as a TPDLpid
 * and a TPDPortType, and a TPDStatsRecord of counters. TPDVlunFCStatsRecord and
 * TPDVlunISCSIStatsRecord extend it with a WWN or an iSCSI name.
 */
package com.zennoro.inform.data.stats;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.port.TPDPortType;

@SuppressWarnings("serial")
public class TPDVlunStatsRecord extends TPDBaseObject
{
    private int m_id;
    private String m_volumeName;
    private String m_hostName;
    private TPDLpid m_lpid;
    private TPDPortType m_portType;
    private TPDStatsRecord m_record;
    
    public TPDVlunStatsRecord()
    {
        m_id = -1;
        m_volumeName = null;
        m_hostName = null;
        m_lpid = null;
        // Port type defaults to TPDPortType.UNKNOWN instead of null, so getPortType returns a
        // non-null value before setPortType is called, unless a caller passes null to it.
        m_portType = TPDPortType.UNKNOWN;
        m_record = null;
    }
    
    public void setID(int id)
    {
        m_id = id;
    }
    
    public void setVolumeName(String volumeName)
    {
        m_volumeName = volumeName;
    }
    
    public void setHostName(String hostName)
    {
        m_hostName = hostName;
    }
    
    public void setLpid(TPDLpid lpid)
    {
        m_lpid = lpid;
    }
    
    public void setPortType(TPDPortType portType)
    {
        m_portType = portType;
    }
    
    public void setRecord(TPDStatsRecord record)
    {
        m_record = record;
    }
    
    public int getID()
    {
        return m_id;
    }
    
    public String getVolumeName()
    {
        return m_volumeName;
    }
    
    public String getHostName()
    {
        return m_hostName;
    }
    
    public TPDLpid getLpid()
    {
        return m_lpid;
    }
    
    public TPDPortType getPortType()
    {
        return m_portType;
    }
    
    public TPDStatsRecord getRecord()
    {
        return m_record;
    } 
}
