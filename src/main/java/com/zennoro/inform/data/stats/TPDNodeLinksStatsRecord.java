/*
 * Collects the TPDXcbQueueStatsRecord list for one node, identified by a short node ID, into a
 * single record.
 */
package com.zennoro.inform.data.stats;

import com.zennoro.inform.data.base.TPDBaseObject;

import java.util.List;

@SuppressWarnings("serial")
public class TPDNodeLinksStatsRecord extends TPDBaseObject
{
    private short m_nodeID;
    private List<TPDXcbQueueStatsRecord> m_queueStats;

    public TPDNodeLinksStatsRecord()
    {
        m_nodeID = -1;
        m_queueStats = null;
    }

    public void setNodeID(short nodeID)
    {
        m_nodeID = nodeID;
    }

    public void setQueueStats(List<TPDXcbQueueStatsRecord> queueStats)
    {
        // The list is stored as passed, not copied, so later changes the caller makes to it appear
        // through getQueueStats.
        m_queueStats = queueStats;
    }

    public short getNodeID()
    {
        return m_nodeID;
    }

    public List<TPDXcbQueueStatsRecord> getQueueStats()
    {
        return m_queueStats;
    }
}
