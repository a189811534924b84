package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDLedState;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a disk in a DC2 cage. This is equivalent of API TPDCageDisk<BR>
 * TPD_CAGE_DISK_INFO:<BR>
 * struct {<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_TYPE cageType; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint64_t wwn; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_MISC_DISK_INFO position; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint16_t temp; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_DISK_LOOP loopA; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_DISK_LOOP loopB; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_LED_STATE LED; <BR>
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
public class TPDCageDiskDC2 extends TPDCageDisk {
    /**
     * System LED on disk.
     */
    private TPDLedState m_systemLED;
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
    public TPDCageDiskDC2() {
        super();

        // The LED starts as OFF rather than null because equals dereferences it. The ESI state
        // stays null until setESIState is called.
        m_systemLED = TPDLedState.OFF;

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
    public TPDCageDiskDC2(String UID, String parentUID) {
        super(UID, parentUID);

        m_systemLED = TPDLedState.OFF;

        m_esiDisk = false;

        m_esiState = null;
    }

    /**
     * Set system LED on disk.
     * 
     * @param systemLED
     *            system LED on disk.
     */
    public void setSystemLED(TPDLedState systemLED) {
        m_systemLED = systemLED;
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
     * Get system LED on disk.
     * 
     * @return system LED on disk.
     */
    public TPDLedState getSystemLED() {
        return m_systemLED;
    }

    /**
     * Does corresponding PCAL is managed by ESI switch?
     * 
     * @return <code>true</code> if corresponding PCAL is managed by ESI switch,
     *         <code>false</code> if not.
     */
    public boolean getESIDisk() {
        return m_esiDisk;
    }

    /**
     * Get ESI switch state on PCAL.
     * 
     * @return ESI switch state on PCAL, <code>null</code> if m_esiDisk is
     *         <code>false</code>.
     */
    public TPDComponentState getESIState() {
        // The stored state is hidden while m_esiDisk is false, even if one was set. update and
        // equals still work on the stored field.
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

        // Loop entries from the base class come first, followed by at most one ESI entry.
        states.addAll(super.getComponentsStatesDescr());

        // getPosition() must not be null. This label is built even when m_esiDisk is false.
        String name = TPDI18N.formatWithBundle("API", "ESI.name", getPosition().getDisk());

        // When m_esiDisk is true, m_esiState must be set, or the state check throws.
        if (m_esiDisk) {
            if (m_esiState.getOverall() != TPDOverallState.NORMAL) {
                // The entry is the label followed by the description of the actual state.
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
        // Only DC2 disks are accepted. Other disk subclasses throw IllegalArgumentException.
        if (obj == null) {
            return;
        } else if (!(obj instanceof TPDCageDiskDC2)) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        super.update(obj);

        TPDCageDiskDC2 other = (TPDCageDiskDC2) obj;

        m_systemLED = other.m_systemLED;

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
        } else if (!(obj instanceof TPDCageDiskDC2)) {
            return false;
        } else if (!super.equals(obj)) {
            return false;
        }

        TPDCageDiskDC2 other = (TPDCageDiskDC2) obj;

        // m_systemLED must not be null here.
        if (!m_systemLED.equals(other.m_systemLED)) {
            return false;
        }
        if (m_esiDisk != other.m_esiDisk) {
            return false;
        }
        // This compares the stored ESI state, not getESIState(), so a value hidden by m_esiDisk
        // being false still affects equality.
        if (!TPDBaseUtil.equals(m_esiState, other.m_esiState)) {
            return false;
        }

        return true;
    }
}
