/*
 * Records free capacity as a total split into initialized and uninitialized amounts, all -1 until
 * set and never checked against each other. update overwrites all three from another TPDFree, and
 * equals compares all three. TPDCapacity merges its free part through this update when both sides
 * have one.
 */
package com.zennoro.inform.data.capacity;

import com.zennoro.inform.data.base.TPDUpdateable;

public class TPDFree implements TPDUpdateable {

    private long m_total = -1;

    private long m_initialized = -1;

    private long m_uninitialized = -1;

    /** Creates a new instance of TPDFree */
    public TPDFree() {
    }

    public void setTotal(long total) {
        m_total = total;
    }

    public void setInitialized(long initialized) {
        m_initialized = initialized;
    }

    public void setUninitialized(long uninitialized) {
        m_uninitialized = uninitialized;
    }

    public long getTotal() {
        return m_total;
    }

    public long getInitialized() {
        return m_initialized;
    }

    public long getUninitialized() {
        return m_uninitialized;
    }

    @Override
    public void update(Object obj) {
        // A null source is ignored; a different type throws IllegalArgumentException naming that
        // type.
        if(obj == null) return;
        if(obj instanceof TPDFree == false) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }
        TPDFree t = (TPDFree)obj;
        // All three fields are copied unconditionally, so a -1 in the source resets the local
        // value to -1.
        this.m_total = t.m_total;
        this.m_initialized = t.m_initialized;
        this.m_uninitialized = t.m_uninitialized;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) return false;
        if(obj instanceof TPDFree == false) return false;
        TPDFree t = (TPDFree)obj;
        if(m_total != t.m_total) return false;
        if(m_initialized != t.m_initialized) return false;
        if(m_uninitialized != t.m_uninitialized) return false;
        return true;
    }
}
