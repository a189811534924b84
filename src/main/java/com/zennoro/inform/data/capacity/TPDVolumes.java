/*
 * Describes volume capacity as a total, an unmapped amount, and two nested breakdowns,
 * TPDBaseVolumes and TPDCpgs. update merges another TPDVolumes into this one in place, copying the
 * two numbers and recursing into each nested part present on both sides. equals checks all four
 * fields. TPDAllocated's update calls this update when both sides hold volumes.
 */
package com.zennoro.inform.data.capacity;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDUpdateable;

public class TPDVolumes implements TPDUpdateable {

    /**
     * -1 until set or copied in by update.
     */
    private long m_total = -1;

    private TPDBaseVolumes m_baseVolumes = null;

    private TPDCpgs m_cpgs = null;

    private long m_unmapped = -1;

    /** Creates a new instance of TPDVolumes */
    public TPDVolumes() {
    }

    public void setTotal(long total) {
        m_total = total;
    }

    public void setBaseVolumes(TPDBaseVolumes baseVolumes) {
        m_baseVolumes = baseVolumes;
    }

    public void setCpgs(TPDCpgs cpgs) {
        m_cpgs = cpgs;
    }

    public void setUnmapped(long unmapped) {
        m_unmapped = unmapped;
    }

    public long getTotal() {
        return m_total;
    }

    public TPDBaseVolumes getBaseVolumes() {
        return m_baseVolumes;
    }

    public TPDCpgs getCpgs() {
        return m_cpgs;
    }

    public long getUnmapped() {
        return m_unmapped;
    }

    @Override
    public void update(Object obj) {
        // Null leaves the object unchanged; a non-TPDVolumes argument throws
        // IllegalArgumentException with its class name.
        if(obj == null) return;
        if(obj instanceof TPDVolumes == false) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }
        TPDVolumes t = (TPDVolumes)obj;
        this.m_total = t.m_total;
        // Example: if this object has base volumes and the source has none, the local reference
        // becomes null. If this object has none and the source has one, both now share the
        // source's instance.
        if(m_baseVolumes != null && t.m_baseVolumes != null) {
            m_baseVolumes.update(t.m_baseVolumes);
        } else this.m_baseVolumes = t.m_baseVolumes;
        if(m_cpgs != null && t.m_cpgs != null) {
            m_cpgs.update(t.m_cpgs);
        } else this.m_cpgs = t.m_cpgs;
        this.m_unmapped = t.m_unmapped;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof TPDVolumes == false) return false;
        TPDVolumes t = (TPDVolumes)obj;
        if(m_total != t.m_total) return false;
        // Nested parts are compared through TPDBaseUtil.equals, which receives references that may
        // be null.
        if(TPDBaseUtil.equals(m_baseVolumes, t.m_baseVolumes) == false) return false;
        if(TPDBaseUtil.equals(m_cpgs, t.m_cpgs) == false) return false;
        if(m_unmapped != t.m_unmapped) return false;
        return true;
    }    
}
