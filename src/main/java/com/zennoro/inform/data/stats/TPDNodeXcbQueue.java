/*
 * Extends TPDXcbQueue with a short node ID and makes that ID part of equality.
 */
package com.zennoro.inform.data.stats;

@SuppressWarnings("serial")
public class TPDNodeXcbQueue extends TPDXcbQueue
{
    private short m_nodeID;
    
    public TPDNodeXcbQueue()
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
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        
        if (!(obj instanceof TPDNodeXcbQueue))
        {
            return false;
        }
        
        // First compares the queue and link node ID through TPDXcbQueue.equals. hashCode is
        // inherited and uses only the link node ID, so it stays consistent with this stricter
        // equals.
        if (!super.equals(obj))
        {
            return false;
        }
        
        TPDNodeXcbQueue other = (TPDNodeXcbQueue)obj;
        
        if (m_nodeID != other.m_nodeID)
        {
            return false;
        }
        
        return true;
    }
}
