/*
 * Identifies a queue by its TPDXlatType and the node ID it links to, with equality defined on
 * those two fields. TPDNodeXcbQueue and TPDXcbQueueStatsRecord extend it.
 */
package com.zennoro.inform.data.stats;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDXlatType;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TPDXcbQueue implements Serializable
{
    private TPDXlatType m_queue;
    private short m_linkToNodeID;
    
    public TPDXcbQueue()
    {
        m_queue = null;
        m_linkToNodeID = -1;
    }
    
    public void setQueue(TPDXlatType queue)
    {
        m_queue = queue;
    }
    
    public void setLinkToNodeID(short linkToNodeID)
    {
        m_linkToNodeID = linkToNodeID;
    }
    
    public TPDXlatType getQueue()
    {
        return m_queue;
    }
    
    public short getLinkToNodeID()
    {
        return m_linkToNodeID;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        
        // Because instanceof admits subclasses, a TPDXcbQueueStatsRecord, which inherits this
        // equals, compares equal to a plain TPDXcbQueue with the same queue and link ID. Its
        // record is not compared.
        if (!(obj instanceof TPDXcbQueue))
        {
            return false;
        }
        
        TPDXcbQueue other = (TPDXcbQueue)obj;
        
        // The queue type is compared through TPDBaseUtil.equals, while the primitive link node ID
        // is compared with !=.
        if (!TPDBaseUtil.equals(m_queue, other.m_queue))
        {
            return false;
        }
        
        if (m_linkToNodeID != other.m_linkToNodeID)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Hashes on the link node ID only, which stays consistent with equals.
     */
    @Override
    public int hashCode()
    {
        return m_linkToNodeID;
    }
}
