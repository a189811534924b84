/*
 * Records one memory module: a numeric slot and a slot label, a size, a cache type, latency, JEDEC
 * and revision strings, a translated type and a riser label, on top of the inherited manufacturing
 * data. Both constructors set the same unset values. update copies every field from another module
 * after the superclass has copied its own. equals checks the same fields and returns false at the
 * first difference.
 */
package com.zennoro.inform.data.node;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.util.TPDStringUtil;

public final class TPDPhysicalMemory 
    extends TPDMfgObject
{
    /**
     * Numeric slot, -1 until setSlot is called; it is kept beside the textual m_slotID, and equals
     * requires both to match.
     */
    private short m_slot;
    private String m_slotID;
    /**
     * -1 marks an unknown size; no unit is fixed here, so whoever sets it and whoever reads it
     * must agree on one.
     */
    private long m_size;
    /**
     * Starts as TPDCacheType.UNKNOWN rather than null, so a new module has a cache type to report
     * until setCacheType replaces it.
     */
    private TPDCacheType m_cacheType;
    private String m_casLatency;
    private String m_jedecID;
    private String m_revision;
    private TPDXlatType m_type;
    private String m_riser;

    public TPDPhysicalMemory() 
    {
        m_slot = -1;
        m_slotID = null;
        m_size = -1;
        m_cacheType = TPDCacheType.UNKNOWN;
        m_casLatency = null;
        m_jedecID = null;
        m_revision = null;
        m_type = null;
        m_riser = null;
    }

    public TPDPhysicalMemory(String UID, String parentUID)
    {
        super(UID,parentUID);
        m_slot = -1;
        m_slotID = null;
        m_size = -1;
        m_cacheType = TPDCacheType.UNKNOWN;
        m_casLatency = null;
        m_jedecID = null;
        m_revision = null;
        m_type = null;
        m_riser = null;
    }
    
    public void setSlot(short slot) { m_slot = slot; }
    public void setSlotID(String slotID) { m_slotID = slotID; }
    public void setSize(long size) { m_size = size; }
    public void setCacheType(TPDCacheType cacheType) 
    { 
        m_cacheType = cacheType; 
    }
    public void setCASLatency(String casLatency) { m_casLatency = casLatency; }
    public void setJedecID(String jedecID) { m_jedecID = jedecID; }
    public void setRevision(String revision) { m_revision = revision; }
    public void setType(TPDXlatType type) { m_type = type; }
    public void setRiser(String riser) { m_riser = riser; }

    public short getSlot() { return m_slot; }
    public String getSlotID() { return m_slotID; }
    public long getSize() { return m_size; }
    public TPDCacheType getCacheType() { return m_cacheType; }
    public String getCASLatency() { return m_casLatency; }
    public String getJedecID() { return m_jedecID; }
    public String getRevision() { return m_revision; }
    public TPDXlatType getType() { return m_type; }
    public String getRiser() { return m_riser; }

    /**
     * A null argument does nothing, and a non-memory object throws IllegalArgumentException naming
     * its class. Otherwise the superclass copies its state first, then all nine own fields are
     * taken from the source field for field, so afterwards the two modules compare equal when the
     * inherited comparison matches too.
     */
    public void update(Object obj)
    {
        if (obj == null) return;
        if (!(obj instanceof TPDPhysicalMemory))
        {
            throw new IllegalArgumentException(
                    "Invalid object "+obj.getClass().getName());
        }
        super.update(obj);
        TPDPhysicalMemory other = (TPDPhysicalMemory)obj;
        
        m_slot = other.m_slot;
        m_slotID = other.m_slotID;
        m_size = other.m_size;
        m_cacheType = other.m_cacheType;
        m_casLatency = other.m_casLatency;
        m_jedecID = other.m_jedecID;
        m_revision = other.m_revision;
        m_type = other.m_type;
        m_riser = other.m_riser;
    }

    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!(obj instanceof TPDPhysicalMemory)) return false;
        if (!super.equals(obj)) return false;
        TPDPhysicalMemory other = (TPDPhysicalMemory)obj;
        // The slot number and the slot label are checked independently, so a module with slot 2
        // and label null differs from one with slot 2 and a label set.
        if (m_slot != other.m_slot) return false;
        if (!TPDStringUtil.nullEquals(m_slotID,other.m_slotID)) 
            return false;
        if (m_size != other.m_size) return false;
        // Compared with !=, so both modules must hold the same TPDCacheType instance.
        if (m_cacheType != other.m_cacheType) return false;
        if (!TPDStringUtil.nullEquals(m_casLatency,other.m_casLatency)) 
            return false;
        if (!TPDStringUtil.nullEquals(m_jedecID,other.m_jedecID)) 
            return false;
        if (!TPDStringUtil.nullEquals(m_revision,other.m_revision)) 
            return false;
        // The translated type uses TPDBaseUtil.equals, like the translated fields in the other
        // classes, instead of a string comparison.
        if (!TPDBaseUtil.equals(m_type,other.m_type)) 
            return false;
        if (!TPDStringUtil.nullEquals(m_riser,other.m_riser)) 
            return false;
        return true;
    }
}
