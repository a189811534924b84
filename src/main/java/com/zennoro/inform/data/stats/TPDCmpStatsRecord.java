/*
 * Abstract base holding the node ID shared by TPDNodeCmpStatsRecord and TPDVolumesCmpStatsRecord;
 * getNodeID returns -1 until setNodeID runs.
 */
package com.zennoro.inform.data.stats;

import com.zennoro.inform.data.base.TPDBaseObject;

@SuppressWarnings("serial")
public abstract class TPDCmpStatsRecord extends TPDBaseObject
{
    private short m_nodeID;

    public TPDCmpStatsRecord()
    {
        m_nodeID = -1;
    }

    public void setNodeID(short nodeID)
    {
        m_nodeID = nodeID;
    }

    public short getNodeID()
    {
        return m_nodeID;
    }
}
