/*
 * Top-level capacity record for one device type, holding total and failed amounts, a domain flag,
 * and nested allocated and free breakdowns. It extends TPDBaseObject, and both update and equals
 * delegate to the base class before handling the fields declared here. update refreshes an
 * existing record in place from another one. It merges the allocated and free subtrees rather than
 * replacing them when both sides have them.
 */
package com.zennoro.inform.data.capacity;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDDevType;

public class TPDCapacity extends TPDBaseObject {

    /**
     * Starts as TPDDevType.UNKNOWN; update copies the source's value whatever it is.
     */
    private TPDDevType m_devType = TPDDevType.UNKNOWN;

    private long m_total = -1;

    private TPDAllocated m_allocated = null;

    private TPDFree m_free = null;

    /**
     * -1 until set, like m_total.
     */
    private long m_failed = -1;

    /**
     * false unless set; update always overwrites it with the source's flag.
     */
    private boolean m_domainCapacity = false;

    /** Creates a new instance of TPDCapacity */
    public TPDCapacity() {
    }

    public void setDevType(TPDDevType devType) {
        m_devType = devType;
    }

    public void setTotal(long total) {
        m_total = total;
    }

    public void setAllocated(TPDAllocated allocated) {
        m_allocated = allocated;
    }

    public void setFree(TPDFree free) {
        m_free = free;
    }

    public void setFailed(long failed) {
        m_failed = failed;
    }

    public void setDomainCapacity(boolean domainCapacity) {
        m_domainCapacity = domainCapacity;
    }

    public TPDDevType getDevType() {
        return m_devType;
    }

    public long getTotal() {
        return m_total;
    }

    public TPDAllocated getAllocated() {
        return m_allocated;
    }

    public TPDFree getFree() {
        return m_free;
    }

    public long getFailed() {
        return m_failed;
    }

    public boolean isDomainCapacity() {
        return m_domainCapacity;
    }

    @Override
    public void update(Object obj) {
        if(obj == null) return;
        // The type check comes before super.update, so a wrong argument throws here, naming its
        // class, before the base class sees it.
        if(obj instanceof TPDCapacity == false) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }
        super.update(obj);
        TPDCapacity t = (TPDCapacity)obj;
        this.m_devType = t.m_devType;
        this.m_total = t.m_total;
        // Allocated and free are merged into the existing instances when both sides have them.
        // Otherwise the source's reference is taken, so a missing local part becomes shared with
        // the source and a missing source part clears the local one.
        if(m_allocated != null && t.m_allocated != null) {
            m_allocated.update(t.m_allocated);
        } else this.m_allocated = t.m_allocated;
        if(m_free != null && t.m_free != null) {
            m_free.update(t.m_free);
        } else this.m_free = t.m_free;
        this.m_failed = t.m_failed;
        this.m_domainCapacity = t.m_domainCapacity;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof TPDCapacity == false) return false;
        if(super.equals(obj) == false) return false;
        TPDCapacity t = (TPDCapacity)obj;
        // Device types are compared with !=, by reference.
        if(m_devType != t.m_devType) return false;
        if(m_total != t.m_total) return false;
        if(TPDBaseUtil.equals(m_allocated, t.m_allocated) == false) return false;
        if(TPDBaseUtil.equals(m_free, t.m_free) == false) return false;
        if(m_failed != t.m_failed) return false;
        if(m_domainCapacity != t.m_domainCapacity) return false;
        return true;
    }
}
