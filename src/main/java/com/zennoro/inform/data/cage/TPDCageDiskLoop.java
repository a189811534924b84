package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDUpdateable;

/**
 * Represents disk's loop information. This represents the analogy of the of API
 * TPDCageDiskLoop<BR>
 * TPD_CAGE_DISK_INFO: (in T class substracted when constructing parrent Cage)
 * struct {<BR> 
 * &nbsp;&nbsp;&nbsp;&nbsp;telarg_tpd_uint16_t temp;<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;TPD_CAGE_DISK_LOOP loopA;<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;TPD_CAGE_DISK_LOOP loopB;<BR>
 * } TPD_CAGE_DISK_INFO;<BR>
 * where<BR>
 * typedef struct TPD_CAGE_DISK_LOOP {<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;TPD_COMPONENT_STATE state;<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;telarg_tpd_uint16_t alpa;<BR>
 * } TPD_CAGE_DISK_LOOP;<BR>
 */
public class TPDCageDiskLoop implements TPDUpdateable {
    /**
     * The component state of the loop.
     */
    private TPDComponentState m_state = null;
    /**
     * The Loop ID (ALPA).
     */
    private short m_alpa = (short) -1;

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.data.base.TPDUpdateable#update(java.lang.Object)
     */
    public void update(Object obj) {
        // A null argument leaves the loop unchanged. Any other type throws
        // IllegalArgumentException.
        if (obj == null) {
            return;
        } else if (!(obj instanceof TPDCageDiskLoop)) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        TPDCageDiskLoop other = (TPDCageDiskLoop) obj;

        // The state is updated in place when both sides hold one, so callers keeping the old state
        // object see the change. Otherwise the other's reference is taken.
        if ((m_state != null) && (other.m_state != null)) {
            m_state.update(other.m_state);
        } else {
            m_state = other.m_state;
        }

        // The ALPA is copied as a value, including the -1 default.
        m_alpa = other.m_alpa;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof TPDCageDiskLoop)) {
            return false;
        }

        TPDCageDiskLoop other = (TPDCageDiskLoop) obj;

        // States are compared with TPDBaseUtil.equals, while the ALPA is compared as a primitive.
        if (!TPDBaseUtil.equals(m_state, other.m_state)) {
            return false;
        }
        if (m_alpa != other.m_alpa) {
            return false;
        }

        return true;
    }

    /**
     * Set the state.
     * 
     * @param state
     *            the state.
     */
    public void setState(TPDComponentState state) {
        m_state = state;
    }

    /**
     * Set the Loop ID.
     * 
     * @param alpa
     *            the Loop ID.
     */
    public void setAlpa(short alpa) {
        m_alpa = alpa;
    }

    /**
     * Get the component state of the loop.
     * 
     * @return The component state of the loop.
     */
    public TPDComponentState getState() {
        return m_state;
    }

    /**
     * Get the Loop ID (ALPA).
     * 
     * @return The Loop ID.
     */
    public short getAlpa() {
        return m_alpa;
    }
}
