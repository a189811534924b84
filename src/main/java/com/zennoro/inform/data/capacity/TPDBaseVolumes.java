/*
 * Stores four volume counts, total, user, copy and admin, each -1 until set. update overwrites all
 * four from another TPDBaseVolumes, and equals matches only when all four are equal. TPDVolumes
 * merges its base part through this update.
 */
package com.zennoro.inform.data.capacity;

import com.zennoro.inform.data.base.TPDUpdateable;

public class TPDBaseVolumes implements TPDUpdateable {

    private long m_total = -1;

    private long m_user = -1;

    private long m_copy = -1;

    private long m_admin = -1;

    /** Creates a new instance of TPDBaseVolumes */
    public TPDBaseVolumes() {
    }

    public void setTotal(long total) {
        m_total = total;
    }

    public void setUser(long user) {
        m_user = user;
    }

    public void setCopy(long copy) {
        m_copy = copy;
    }

    public void setAdmin(long admin) {
        m_admin = admin;
    }

    public long getTotal() {
        return m_total;
    }

    public long getUser() {
        return m_user;
    }

    public long getCopy() {
        return m_copy;
    }

    public long getAdmin() {
        return m_admin;
    }

    @Override
    public void update(Object obj) {
        // Null is ignored; a non-TPDBaseVolumes argument throws IllegalArgumentException before
        // any field changes.
        if(obj == null) return;
        if(obj instanceof TPDBaseVolumes == false) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }
        TPDBaseVolumes t = (TPDBaseVolumes)obj;
        // There are no nested objects, so a plain field copy replaces the whole state, including
        // -1 values from the source.
        this.m_total = t.m_total;
        this.m_user = t.m_user;
        this.m_copy = t.m_copy;
        this.m_admin = t.m_admin;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof TPDBaseVolumes == false) return false;
        TPDBaseVolumes t = (TPDBaseVolumes)obj;
        if(m_total != t.m_total) return false;
        if(m_user != t.m_user) return false;
        if(m_copy != t.m_copy) return false;
        if(m_admin != t.m_admin) return false;
        return true;
    }
}
