/*
 * Holds an allocated-capacity figure as a total plus optional volume and system breakdowns, each a
 * nested TPDUpdateable. update merges another instance into this one in place: it copies the total
 * and recurses into each nested part that exists on both sides. equals compares the same three
 * parts.
 */
package com.zennoro.inform.data.capacity;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDUpdateable;

public class TPDAllocated implements TPDUpdateable {

    /**
     * -1 until setTotal or update assigns a value; equals compares it directly, so two unset
     * totals match.
     */
    private long m_total = -1;

    private TPDVolumes m_volumes = null;

    private TPDSystem m_system = null;

    /** Creates a new instance of TPDAllocated */
    public TPDAllocated() {
    }

    public void setTotal(long total) {
        m_total = total;
    }

    public void setVolumes(TPDVolumes volumes) {
        m_volumes = volumes;
    }

    public void setSystem(TPDSystem system) {
        m_system = system;
    }

    public long getTotal() {
        return m_total;
    }

    public TPDVolumes getVolumes() {
        return m_volumes;
    }

    public TPDSystem getSystem() {
        return m_system;
    }

    @Override
    public void update(Object obj) {
        // A null source leaves this object unchanged; any other type that is not a TPDAllocated
        // throws IllegalArgumentException naming its class.
        if(obj == null) return;
        if(obj instanceof TPDAllocated == false) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }
        TPDAllocated t = (TPDAllocated)obj;
        this.m_total = t.m_total;
        // When both sides have a child it is merged into the existing one; otherwise the source's
        // reference is taken, so a null source part clears the local one and a missing local part
        // ends up shared with the source.
        if(m_volumes != null && t.m_volumes != null) {
            m_volumes.update(t.m_volumes);
        } else this.m_volumes = t.m_volumes;
        if(m_system != null && t.m_system != null) {
            m_system.update(t.m_system);
        } else this.m_system = t.m_system;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof TPDAllocated == false) return false;
        TPDAllocated t = (TPDAllocated)obj;
        if(m_total != t.m_total) return false;
        if(TPDBaseUtil.equals(m_volumes, t.m_volumes) == false) return false;
        if(TPDBaseUtil.equals(m_system, t.m_system) == false) return false;
        return true;
    }
}
