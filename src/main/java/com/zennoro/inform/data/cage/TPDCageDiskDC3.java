package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a disk in a DC3 cage. This is equivalent of API TPDCageDisk<BR>
 * TPD_CAGE_DISK_INFO:<BR>
 * struct {<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_TYPE cageType; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint64_t wwn; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_MISC_DISK_INFO position; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint16_t temp; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_DISK_LOOP loopA; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_DISK_LOOP loopB; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_OVERALL_STATE loopsState; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_boolean_t ESIDisk; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_COMPONENT_STATE ESIState; <BR>
 * } TPD_CAGE_DISK_INFO;<BR>
 * <BR>
 * where<BR>
 * <BR>
 * typedef struct TPD_CAGE_DISK_LOOP {<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_COMPONENT_STATE state; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint16_t alpa; <BR>
 * } TPD_CAGE_DISK_LOOP; <BR>
 */
public class TPDCageDiskDC3 extends TPDCageDisk {
    /**
     * Overall state of PCAL loops.
     */
    private TPDOverallState m_loopsState;
    /**
     * If corresponding PCAL is managed by ESI switches.
     */
    private boolean m_esiDisk;
    /**
     * ESI switch attached to PCAL.
     */
    private TPDComponentState m_esiState;

    /**
     * Constructor for package clients.
     */
    public TPDCageDiskDC3() {
        super();

        // Loops state starts as UNKNOWN rather than null because equals calls m_loopsState.equals
        // directly. The ESI state stays null until set.
        m_loopsState = TPDOverallState.UNKNOWN;

        m_esiDisk = false;

        m_esiState = null;
    }

    /**
     * Constructor.
     * 
     * @param UID
     *            UID of this object.
     * @param parentUID
     *            UID of the parent of this object.
     */
    public TPDCageDiskDC3(String UID, String parentUID) {
        super(UID, parentUID);

        m_loopsState = TPDOverallState.UNKNOWN;

        m_esiDisk = false;

        m_esiState = null;
    }

    /**
     * Set PCAL loops overall state.
     * 
     * @param loopsState
     *            PCAL loops overall state.
     */
    public void setLoopsState(TPDOverallState loopsState) {
        m_loopsState = loopsState;
    }

    /**
     * Set if corresponding PCAL is managed by ESI switch.
     * 
     * @param esiDisk
     *            if corresponding PCAL is managed by ESI switch.
     */
    public void setESIDisk(boolean esiDisk) {
        m_esiDisk = esiDisk;
    }

    /**
     * Set ESI switch state on PCAL.
     * 
     * @param esiState
     *            ESI switch state on PCAL.
     */
    public void setESIState(TPDComponentState esiState) {
        m_esiState = esiState;
    }

    /**
     * Get PCAL loops overall state.
     * 
     * @return PCAL loops overall state.
     */
    public TPDOverallState getLoopsState() {
        return m_loopsState;
    }

    /**
     * Does corresponding PCAL is managed by ESI switch?
     * 
     * @return <code>true</code> if corresponding PCAL is managed by ESI switch,
     *         <code>false</code> if not.
     */
    public boolean isESIDisk() {
        return m_esiDisk;
    }

    /**
     * Get ESI switch state on PCAL.
     * 
     * @return ESI switch state on PCAL, <code>null</code> if m_esiDisk is
     *         <code>false</code>.
     */
    public TPDComponentState getESIState() {
        // The stored state is hidden while m_esiDisk is false. update and equals still use the
        // stored field.
        if (m_esiDisk) {
            return m_esiState;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zennoro.inform.data.cage.TPDCageDisk#getComponentsStatesDescr()
     */
    public List<String> getComponentsStatesDescr() {
        List<String> states = Collections.synchronizedList(new ArrayList<String>());

        // Base loop entries come first. m_loopsState adds no entry of its own here.
        states.addAll(super.getComponentsStatesDescr());

        // getPosition() must not be null. This label is built even when m_esiDisk is false.
        String name = TPDI18N.formatWithBundle("API", "ESI.name", getPosition().getDisk());

        // When m_esiDisk is true, m_esiState must be set, or the check below throws.
        if (m_esiDisk) {
            if (m_esiState.getOverall() != TPDOverallState.NORMAL) {
                // The entry is the label followed by the description of the actual ESI state.
                states.add(name + " " + m_esiState.getActual().getDescription());
            }
        }

        return states;
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.data.cage.TPDCageDisk#update(java.lang.Object)
     */
    public void update(Object obj) {
        // Only DC3 disks are accepted. A DC1 or DC2 disk throws IllegalArgumentException.
        if (obj == null) {
            return;
        } else if (!(obj instanceof TPDCageDiskDC3)) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        super.update(obj);

        TPDCageDiskDC3 other = (TPDCageDiskDC3) obj;

        m_loopsState = other.m_loopsState;

        m_esiDisk = other.m_esiDisk;

        // The ESI state is updated in place when both sides hold one. Otherwise the other's
        // reference, possibly null, is taken.
        if ((m_esiState != null) && (other.m_esiState != null)) {
            m_esiState.update(other.m_esiState);
        } else {
            m_esiState = other.m_esiState;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.data.cage.TPDCageDisk#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof TPDCageDiskDC3)) {
            return false;
        } else if (!super.equals(obj)) {
            return false;
        }

        TPDCageDiskDC3 other = (TPDCageDiskDC3) obj;

        // m_loopsState must not be null, so setLoopsState(null) makes this throw.
        if (!m_loopsState.equals(other.m_loopsState)) {
            return false;
        }
        if (m_esiDisk != other.m_esiDisk) {
            return false;
        }
        // The stored ESI state is compared regardless of m_esiDisk.
        if (!TPDBaseUtil.equals(m_esiState, other.m_esiState)) {
            return false;
        }

        return true;
    }
}
