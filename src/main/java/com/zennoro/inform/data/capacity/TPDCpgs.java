/*
 * Groups a total with two TPDData breakdowns named copy and admin. update merges another TPDCpgs
 * in place, copying the total and recursing into each TPDData that exists on both sides. equals
 * checks the total and both breakdowns. TPDVolumes holds one and merges it through update.
 */
package com.zennoro.inform.data.capacity;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDUpdateable;

public class TPDCpgs implements TPDUpdateable {

    private long m_total = -1;

    private TPDData m_copy = null;

    private TPDData m_admin = null;

    /** Creates a new instance of TPDCpgs */
    public TPDCpgs() {
    }

    public void setTotal(long total) {
        m_total = total;
    }

    public void setCopy(TPDData copy) {
        m_copy = copy;
    }

    public void setAdmin(TPDData admin) {
        m_admin = admin;
    }

    public long getTotal() {
        return m_total;
    }

    public TPDData getCopy() {
        return m_copy;
    }

    public TPDData getAdmin() {
        return m_admin;
    }

    @Override
    public void update(Object obj) {
        // A null source is ignored; other non-TPDCpgs types throw IllegalArgumentException.
        if(obj == null) return;
        if(obj instanceof TPDCpgs == false) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }
        TPDCpgs t = (TPDCpgs)obj;
        this.m_total = t.m_total;
        // When either side lacks a copy part, the source reference is taken as is, so both objects
        // may afterwards share one TPDData instance.
        if(m_copy != null && t.m_copy != null) {
            m_copy.update(t.m_copy);
        } else this.m_copy = t.m_copy;
        if(m_admin != null && t.m_admin != null) {
            m_admin.update(t.m_admin);
        } else this.m_admin = t.m_admin;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof TPDCpgs == false) return false;
        TPDCpgs t = (TPDCpgs)obj;
        if(m_total != t.m_total) return false;
        if(TPDBaseUtil.equals(m_copy, t.m_copy) == false) return false;
        if(TPDBaseUtil.equals(m_admin, t.m_admin) == false) return false;
        return true;
    }
}
