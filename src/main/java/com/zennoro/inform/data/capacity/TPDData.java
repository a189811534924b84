/*
 * Holds three numbers, total, used and unused, each -1 until set; nothing here checks that used
 * plus unused equals total. update copies all three from another TPDData, and equals requires all
 * three to match. TPDCpgs and TPDSystem embed it.
 */
package com.zennoro.inform.data.capacity;

import com.zennoro.inform.data.base.TPDUpdateable;

public class TPDData implements TPDUpdateable {

    private long m_total = -1;

    private long m_used = -1;

    private long m_unused = -1;

    /** Creates a new instance of TPDData */
    public TPDData() {
    }

    public void setTotal(long total) {
        m_total = total;
    }

    public void setUsed(long used) {
        m_used = used;
    }

    public void setUnused(long unused) {
        m_unused = unused;
    }

    public long getTotal() {
        return m_total;
    }

    public long getUsed() {
        return m_used;
    }

    public long getUnused() {
        return m_unused;
    }

    @Override
    public void update(Object obj) {
        // Null leaves the values unchanged; a non-TPDData argument throws IllegalArgumentException
        // and nothing is copied.
        if(obj == null) return;
        if(obj instanceof TPDData == false) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }
        TPDData t = (TPDData)obj;
        this.m_total = t.m_total;
        this.m_used = t.m_used;
        this.m_unused = t.m_unused;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof TPDData == false) return false;
        TPDData t = (TPDData)obj;
        if(m_total != t.m_total) return false;
        if(m_used != t.m_used) return false;
        if(m_unused != t.m_unused) return false;
        return true;
    }
}
