package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDLedState;

/**
 * Represents a disk in a DC1 cage. This is equivalent of API TPDCageDisk<BR>
 * TPD_CAGE_DISK_INFO:<BR>
 * struct {<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_TYPE cageType; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint64_t wwn; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_MISC_DISK_INFO position; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint16_t temp; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_DISK_LOOP loopA; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_DISK_LOOP loopB; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_LED_STATE LED; <BR>
 * } TPD_CAGE_DISK_INFO;<BR>
 * <BR>
 * where<BR>
 * <BR>
 * typedef struct TPD_CAGE_DISK_LOOP {<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_COMPONENT_STATE state; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint16_t alpa; <BR>
 * } TPD_CAGE_DISK_LOOP; <BR>
 */
public class TPDCageDiskDC1 extends TPDCageDisk {
    /**
     * System LED on disk.
     */
    private TPDLedState m_systemLED;

    /**
     * Constructor for package clients.
     */
    public TPDCageDiskDC1() {
        // The system LED starts as OFF rather than null, because equals calls m_systemLED.equals
        // directly.
        super();

        m_systemLED = TPDLedState.OFF;
    }

    /**
     * Constructor.
     * 
     * @param UID
     *            UID of this object.
     * @param parentUID
     *            UID of the parent of this object.
     */
    public TPDCageDiskDC1(String UID, String parentUID) {
        super(UID, parentUID);

        m_systemLED = TPDLedState.OFF;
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
     * Get system LED on disk.
     * 
     * @return system LED on disk.
     */
    public TPDLedState getSystemLED() {
        return m_systemLED;
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.data.cage.TPDCageDisk#update(java.lang.Object)
     */
    public void update(Object obj) {
        // Only DC1 disks are accepted. A plain TPDCageDisk throws here, although the base update
        // would accept it.
        if (obj == null) {
            return;
        } else if (!(obj instanceof TPDCageDiskDC1)) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        // Base disk fields, loops and position are merged before the LED.
        super.update(obj);

        TPDCageDiskDC1 other = (TPDCageDiskDC1) obj;

        m_systemLED = other.m_systemLED;
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.data.cage.TPDCageDisk#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof TPDCageDiskDC1)) {
            return false;
        } else if (!super.equals(obj)) {
            return false;
        }

        TPDCageDiskDC1 other = (TPDCageDiskDC1) obj;

        // m_systemLED must not be null, so setSystemLED(null) makes this comparison throw.
        if (!m_systemLED.equals(other.m_systemLED)) {
            return false;
        }

        return true;
    }
}
