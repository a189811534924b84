package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDDiskPosition;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.util.TPDI18N;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Represents a disk in a cage. This is a base class for all cage types. This
 * represents the analogy of the of API TPDCageDisk<BR>
 * TPD_CAGE_DISK_INFO: (in T class substracted when constructing parrent Cage)
 * struct {<BR> 
 * &nbsp;&nbsp;&nbsp;&nbsp;TPD_CAGE_TYPE cageType; <BR> 
 * &nbsp;&nbsp;&nbsp;&nbsp;telarg_tpd_uint64_t wwn; <BR> 
 * &nbsp;&nbsp;&nbsp;&nbsp;TPD_MISC_DISK_INFO position; <BR> 
 * &nbsp;&nbsp;&nbsp;&nbsp;telarg_tpd_uint16_t temp; <BR> 
 * &nbsp;&nbsp;&nbsp;&nbsp;TPD_CAGE_DISK_LOOP loopA; <BR> 
 * &nbsp;&nbsp;&nbsp;&nbsp;TPD_CAGE_DISK_LOOP loopB; <BR> 
 * } TPD_CAGE_DISK_INFO;<BR>
 * where<BR>
 * typedef struct TPD_CAGE_DISK_LOOP {<BR> 
 * &nbsp;&nbsp;&nbsp;&nbsp;TPD_COMPONENT_STATE state; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp;telarg_tpd_uint16_t alpa; <BR>
 * } TPD_CAGE_DISK_LOOP; <BR>
 */
public class TPDCageDisk extends TPDBaseObject {
    /**
     * Cage type.
     */
    private TPDCageType m_cageType;
    /**
     * Disk WWN.
     */
    private BigInteger m_wwn;
    /**
     * Disk position.
     */
    private TPDDiskPosition m_position;
    /**
     * Disk temperature.
     */
    private short m_temp;
    /**
     * Disk loop A information.
     */
    private TPDCageDiskLoop m_loopA;
    /**
     * Disk loop B information.
     */
    private TPDCageDiskLoop m_loopB;

    /**
     * Constructor for package clients.
     */
    public TPDCageDisk() {
        // The no-argument and UID constructors set the same defaults. Cage type is UNKNOWN rather
        // than null, because equals calls m_cageType.equals without a null check.
        super();

        m_cageType = TPDCageType.UNKNOWN;

        m_wwn = null;

        m_position = null;

        // Temperature reads -1 until setTemp is called.
        m_temp = (short) -1;

        m_loopA = null;
        m_loopB = null;
    }

    /**
     * Constructor.
     * 
     * @param UID
     *            UID of this object.
     * @param parentUID
     *            UID of the parent of this object.
     */
    public TPDCageDisk(String UID, String parentUID) {
        super(UID, parentUID);

        m_cageType = TPDCageType.UNKNOWN;

        m_wwn = null;

        m_position = null;

        m_temp = (short) -1;

        m_loopA = null;
        m_loopB = null;
    }

    /**
     * Set cage type.
     * 
     * @param cageType
     *            cage type.
     */
    public void setCageType(TPDCageType cageType) {
        m_cageType = cageType;
    }

    /**
     * Set disk WWN.
     * 
     * @param wwn
     *            disk WWN.
     */
    public void setWWN(BigInteger wwn) {
        m_wwn = wwn;
    }

    /**
     * Set disk position.
     * 
     * @param position
     *            disk position.
     */
    public void setPosition(TPDDiskPosition position) {
        m_position = position;
    }

    /**
     * Set disk temperature.
     * 
     * @param temp
     *            disk temperature.
     */
    public void setTemp(short temp) {
        m_temp = temp;
    }

    /**
     * Set disk loop A information.
     * 
     * @param loopA
     *            disk loop A information.
     */
    public void setLoopA(TPDCageDiskLoop loopA) {
        m_loopA = loopA;
    }

    /**
     * Set disk loop B information.
     * 
     * @param loopB
     *            disk loop B information.
     */
    public void setLoopB(TPDCageDiskLoop loopB) {
        m_loopB = loopB;
    }

    /**
     * Get cage type.
     * 
     * @return cage type.
     */
    public TPDCageType getCageType() {
        return m_cageType;
    }

    /**
     * Get disk WWN.
     * 
     * @return disk WWN.
     */
    public BigInteger getWWN() {
        return m_wwn;
    }

    /**
     * Get disk position.
     * 
     * @return disk position.
     */
    public TPDDiskPosition getPosition() {
        return m_position;
    }

    /**
     * Get disk temperature.
     * 
     * @return disk temperature.
     */
    public short getTemp() {
        return m_temp;
    }

    /**
     * Get disk loop A information.
     * 
     * @return disk loop A information.
     */
    public TPDCageDiskLoop getLoopA() {
        return m_loopA;
    }

    /**
     * Get disk loop B information.
     * 
     * @return disk loop B information.
     */
    public TPDCageDiskLoop getLoopB() {
        return m_loopB;
    }

    /**
     * Get all components degraded or failed state descriptions.
     * 
     * @return components degraded or failed state descriptions or an empty
     *         list if none of the components is in degraded or failed state.
     */
    public List<String> getComponentsStatesDescr() {
        // The list is wrapped with Collections.synchronizedList. The DC2 and DC3 subclasses copy
        // its entries into their own list.
        List<String> states = Collections.synchronizedList(new ArrayList<String>());

        // The label comes from the "Disk.name" key of the "API" bundle, filled with the inherited
        // m_name.
        String name = TPDI18N.formatWithBundle("API", "Disk.name", m_name);

        boolean loopAok = true, loopBok = true;
        // Both loops and their states must be set before this is called, otherwise a
        // NullPointerException is thrown here or on the next check.
        if (m_loopA.getState().getOverall() != TPDOverallState.NORMAL) {
            loopAok = false;
        }
        if (m_loopB.getState().getOverall() != TPDOverallState.NORMAL) {
            loopBok = false;
        }
        // At most one entry is added. Both loops NORMAL adds nothing. Exactly one NORMAL adds
        // "<name> DEGRADED". Neither NORMAL adds "<name> FAILED".
        if (loopAok && loopBok) {
            // all OK
        } else {
            if (loopAok || loopBok) {
                states.add(name + " " + TPDOverallState.DEGRADED.toString());
            } else {
                states.add(name + " " + TPDOverallState.FAILED.toString());
            }
        }

        return states;
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.data.base.TPDBaseObject#update(java.lang.Object)
     */
    public void update(Object obj) {
        // A null argument leaves this object unchanged. Any other type throws
        // IllegalArgumentException. Subclass instances pass the instanceof test.
        if (obj == null) {
            return;
        } else if (!(obj instanceof TPDCageDisk)) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        // Base-object fields are merged before the disk fields.
        super.update(obj);

        TPDCageDisk other = (TPDCageDisk) obj;

        m_cageType = other.m_cageType;

        m_wwn = other.m_wwn;

        // When both sides hold a position, the existing object is updated in place, so holders of
        // that reference see the new values. Otherwise the other disk's reference is taken, and a
        // null there clears this one.
        if ((m_position != null) && (other.m_position != null)) {
            m_position.update(other.m_position);
        } else {
            m_position = other.m_position;
        }

        m_temp = other.m_temp;

        if ((m_loopA != null) && (other.m_loopA != null)) {
            m_loopA.update(other.m_loopA);
        } else {
            m_loopA = other.m_loopA;
        }

        if ((m_loopB != null) && (other.m_loopB != null)) {
            m_loopB.update(other.m_loopB);
        } else {
            m_loopB = other.m_loopB;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof TPDCageDisk)) {
            return false;
        } else if (!super.equals(obj)) {
            return false;
        }

        TPDCageDisk other = (TPDCageDisk) obj;

        // m_cageType must not be null here, or equals throws.
        if (!m_cageType.equals(other.m_cageType)) {
            return false;
        }
        // Two null WWNs count as equal.
        if (!Objects.equals(m_wwn, other.m_wwn)) {
            return false;
        }
        if (!TPDBaseUtil.equals(m_position, other.m_position)) {
            return false;
        }
        // Temperature and then both loops are compared after the WWN and position.
        if (m_temp != other.m_temp) {
            return false;
        }
        if (!TPDBaseUtil.equals(m_loopA, other.m_loopA)) {
            return false;
        }
        if (!TPDBaseUtil.equals(m_loopB, other.m_loopB)) {
            return false;
        }

        return true;
    }
}
