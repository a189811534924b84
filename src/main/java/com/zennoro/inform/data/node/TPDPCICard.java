/*
 * Holds a PCI card's translated type, node slot, revision and firmware version, on top of the
 * manufacturing data inherited from TPDMfgObject. Values arrive one at a time through the setters,
 * or all at once from another card through update. equals first requires the inherited state to
 * match, then checks these four fields in turn.
 */
package com.zennoro.inform.data.node;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.util.TPDStringUtil;

public class TPDPCICard 
    extends TPDMfgObject
{
    /**
     * Null in both constructors, so null means no type has been set; equals compares it through
     * TPDBaseUtil.equals.
     */
    private TPDXlatType m_type;
    private short m_nodeSlot;
    private String m_revision;
    private String m_fwVersion;

    public TPDPCICard() 
    {
        m_type = null;
        // -1 is the unset slot, so two cards that never had setNodeSlot called still agree on this
        // field in equals.
        m_nodeSlot = -1;
        m_revision = null;
        m_fwVersion = null;
    }

    public TPDPCICard(String UID, String parentUID)
    {
        super(UID,parentUID);
        m_type = null;
        m_nodeSlot = -1;
        m_revision = null;
        m_fwVersion = null;
    }
    
    public void setType(TPDXlatType type) { m_type = type; }
    public void setNodeSlot(short nodeSlot) { m_nodeSlot = nodeSlot; }
    public void setRevision(String revision) { m_revision = revision; }
    public void setFWVersion(String fwVersion) { m_fwVersion = fwVersion; }

    public TPDXlatType getType() { return m_type; }
    public short getNodeSlot() { return m_nodeSlot; }
    public String getRevision() { return m_revision; }
    public String getFWVersion() { return m_fwVersion; }
    
    /**
     * A null argument leaves the card untouched, and a non-card throws before anything is copied.
     * Otherwise the inherited fields are copied first, then all four own fields are overwritten,
     * nulls included, so a blank source clears this card's values.
     */
    public void update(Object obj)
    {
        if (obj == null) return;
        if (!(obj instanceof TPDPCICard))
        {
            throw new IllegalArgumentException(
                    "Invalid object "+obj.getClass().getName());
        }
        super.update(obj);
        TPDPCICard other = (TPDPCICard)obj;
        m_type = other.m_type;
        m_nodeSlot = other.m_nodeSlot;
        m_revision = other.m_revision;
        m_fwVersion = other.m_fwVersion;
    }
    
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!(obj instanceof TPDPCICard)) return false;
        // The inherited comparison runs before any field here, so cards whose inherited state
        // differs are unequal however their own fields compare.
        if (!super.equals(obj)) return false;
        TPDPCICard other = (TPDPCICard)obj;
        if (!TPDBaseUtil.equals(m_type,other.m_type)) return false;
        if (m_nodeSlot != other.m_nodeSlot) return false;
        if (!TPDStringUtil.nullEquals(m_revision,other.m_revision))
            return false;
        if (!TPDStringUtil.nullEquals(m_fwVersion,other.m_fwVersion))
            return false;
        return true;
    }
}
