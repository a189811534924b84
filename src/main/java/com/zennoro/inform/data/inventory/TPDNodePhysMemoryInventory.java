package com.zennoro.inform.data.inventory;

import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.node.TPDCacheType;

/**
 * This class describes the inventory of physical memory of one of the nodes of the 3PAR.
 *
 */
public class TPDNodePhysMemoryInventory extends TPDNodeCompInventory {
    /**
     * A string, not a number, so the slot ID is stored exactly as given.
     */
    private String m_slotID = null;
    /**
     * In MB, and -1 until set.
     */
    private long m_size = -1;
    private String m_revision = null;
    /**
     * The unset markers differ: UNKNOWN for the cache type, but null for the dimm type and the
     * strings.
     */
    private TPDCacheType m_cacheType = TPDCacheType.UNKNOWN;
    private TPDXlatType m_dimmType = null;
    /**
     * The riser card name, null until set, and stored apart from the slot ID.
     */
    private String m_riser = null;

    /**
     * Default constructor, setting the inventory type as NODE MEM
     */
    public TPDNodePhysMemoryInventory() {
        // The type is fixed to NODE_MEM. Each object describes one DIMM slot of a node.
        super(TPDInventoryType.NODE_MEM);
    }

    /**
     * constructor taking in the full instance name of the node dimm slot memory, and its parent full instance name (a node most likely)
     * 
     * @param UID
     *            the full instance name of this node dimm slot memory inventory element
     * @param parentUID
     *            the full instance name of this node dimm slot memory inventory element parent
     */
    public TPDNodePhysMemoryInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.NODE_MEM, UID, parentUID);
    }

    /**
     * sets the slot ID
     * 
     * @param slotID
     *            the slot ID
     */
    public void setSlotID(final String slotID) {
        m_slotID = slotID;
    }

    /**
     * sets the size in MB
     * 
     * @param size
     *            the size in MB
     */
    public void setSize(final long size) {
        m_size = size;
    }

    /**
     * sets the revision number
     * 
     * @param revision
     *            the revision number
     */
    public void setRevision(final String revision) {
        m_revision = revision;
    }

    /**
     * sets the cache type
     * 
     * @param cacheType
     *            the cache type
     */
    public void setCacheType(final TPDCacheType cacheType) {
        m_cacheType = cacheType;
    }

    /**
     * sets the dimm type
     * 
     * @param dimmType
     *            the dimm type
     */
    public void setDimmType(final TPDXlatType dimmType) {
        m_dimmType = dimmType;
    }

    /**
     * sets the riser card name
     * 
     * @param riser
     *            the riser card name
     */
    public void setRiser(final String riser) {
        m_riser = riser;
    }

    /**
     * gets the slot ID
     * 
     * @return the slot ID
     */
    public String getSlotID() {
        return m_slotID;
    }

    /**
     * gets the size in MB
     * 
     * @return the size in MB
     */
    public long getSize() {
        return m_size;
    }

    /**
     * gets the revision number
     * 
     * @return the revision number
     */
    public String getRevision() {
        return m_revision;
    }

    /**
     * gets the cache type
     * 
     * @return the cache type
     */
    public TPDCacheType getCacheType() {
        return m_cacheType;
    }

    /**
     * gets the dimm type
     * 
     * @return the dimm type
     */
    public TPDXlatType getDimmType() {
        return m_dimmType;
    }

    /**
     * gets the riser card name
     * 
     * @return the riser card name
     */
    public String getRiser() {
        return m_riser;
    }
}
