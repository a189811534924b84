/*
 * Holds system capacity as a total, an internal amount and a TPDData spare breakdown. update
 * copies these from another TPDSystem, and equals compares the same three fields. TPDAllocated
 * reaches it through its own update.
 */
package com.zennoro.inform.data.capacity;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDUpdateable;

public class TPDSystem implements TPDUpdateable {

    private long m_total = -1;

    private long m_internal = -1;

    private TPDData m_spare = null;

    /** Creates a new instance of TPDSystem */
    public TPDSystem() {
    }

    public void setTotal(long total) {
        m_total = total;
    }

    public void setInternal(long internal) {
        m_internal = internal;
    }

    public void setSpare(TPDData spare) {
        m_spare = spare;
    }

    public long getTotal() {
        return m_total;
    }

    public long getInternal() {
        return m_internal;
    }

    public TPDData getSpare() {
        return m_spare;
    }

    @Override
    public void update(Object obj) {
        // Null is ignored; other types throw IllegalArgumentException.
        if(obj == null) return;
        if(obj instanceof TPDSystem == false) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }
        TPDSystem t = (TPDSystem)obj;
        this.m_total = t.m_total;
        this.m_internal = t.m_internal;
        // Unlike the other nested parts in this package, spare is not merged. The source's
        // reference is stored, so both objects then share one TPDData and changes made through
        // either one show in the other.
        this.m_spare = t.m_spare;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof TPDSystem == false) return false;
        TPDSystem t = (TPDSystem)obj;
        if(m_total != t.m_total) return false;
        if(m_internal != t.m_internal) return false;
        if(TPDBaseUtil.equals(m_spare, t.m_spare) == false) return false;
        return true;
    }
}
