package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDLedState;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents an interface card for a disk in a DC1 cage. This is equivalent of
 * API TPDCageInterfaceCard<BR>
 * TPD_INTERFACE_CARD_INFO:<BR>
 * struct {<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_boolean_t present; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_MISC_INFO info; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_TYPE cageType; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint16_t position; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_boolean_t loopA; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_boolean_t loopB; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_INTERFACE_CARD_PORT ports[4]; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_LED_STATE splitLED; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_LED_STATE systemLED; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_LED_STATE hplLED; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_VERSION_STR fwVersion; <BR>
 * } TPD_INTERFACE_CARD_INFO;<BR>
 * <BR>
 * Fields:<BR>
 * <BR>
 * splitLED <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; Interface card's split LED.<BR>
 * <BR>
 * systemLED <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; Interface card's system state LED.<BR>
 * <BR>
 * hplLED <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; External high level programming LED.<BR>
 * <BR>
 * fwVersion <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; Interface card's firmware version.<BR>
 */
public final class TPDCageInterfaceCardDC1 extends TPDCageInterfaceCard {
    /**
     * Interface card's split LED.
     */
    private TPDLedState m_splitLED;
    /**
     * Interface card's system state LED.
     */
    private TPDLedState m_systemLED;
    /**
     * External high level programming LED.
     */
    private TPDLedState m_hplLED;
    /**
     * Interface card's firmware version.
     */
    private String m_fwVersion;
    /**
     * Firmware state.
     */
    private TPDComponentState m_fwState;
    /**
     * State of self CPU on DC1 cage.
     */
    private TPDComponentState m_cpuSelfState;
    /**
     * State of partner CPU on DC1 cage.
     */
    private TPDComponentState m_cpuPartnerState;

    /**
     * Constructor for package clients.
     */
    public TPDCageInterfaceCardDC1() {
        super();

        // LEDs start as OFF. The firmware version and all three component states stay null until
        // set.
        m_splitLED = TPDLedState.OFF;
        m_systemLED = TPDLedState.OFF;
        m_hplLED = TPDLedState.OFF;

        m_fwVersion = null;

        m_fwState = null;

        m_cpuSelfState = null;
        m_cpuPartnerState = null;
    }

    /**
     * Constructor.
     * 
     * @param UID
     *            UID of this object.
     * @param parentUID
     *            UID of the parent of this object.
     */
    public TPDCageInterfaceCardDC1(String UID, String parentUID) {
        super(UID, parentUID);

        m_splitLED = TPDLedState.OFF;
        m_systemLED = TPDLedState.OFF;
        m_hplLED = TPDLedState.OFF;

        m_fwVersion = null;

        m_fwState = null;

        m_cpuSelfState = null;
        m_cpuPartnerState = null;
    }

    /**
     * Set interface card's split LED.
     * 
     * @param splitLED
     *            interface card's split LED.
     */
    public void setSplitLED(TPDLedState splitLED) {
        m_splitLED = splitLED;
    }

    /**
     * Set interface card's system state LED.
     * 
     * @param systemLED
     *            interface card's system state LED.
     */
    public void setSystemLED(TPDLedState systemLED) {
        m_systemLED = systemLED;
    }

    /**
     * Set external high level programming LED.
     * 
     * @param hplLED
     *            external high level programming LED.
     */
    public void setHplLED(TPDLedState hplLED) {
        m_hplLED = hplLED;
    }

    /**
     * Set interface card's firmware version.
     * 
     * @param fwVersion
     *            interface card's firmware version.
     */
    public void setFWVersion(String fwVersion) {
        m_fwVersion = fwVersion;
    }

    /**
     * Set firmware state.
     * 
     * @param fwState
     *            firmware state.
     */
    public void setFWState(TPDComponentState fwState) {
        m_fwState = fwState;
    }

    /**
     * Set state of self CPU on cage.
     * 
     * @param cpuSelfState
     *            state of self CPU on cage.
     */
    public void setCPUSelfState(TPDComponentState cpuSelfState) {
        m_cpuSelfState = cpuSelfState;
    }

    /**
     * Set state of partner CPU on cage.
     * 
     * @param cpuPartnerState
     *            state of partner CPU on cage.
     */
    public void setCPUPartnerState(TPDComponentState cpuPartnerState) {
        m_cpuPartnerState = cpuPartnerState;
    }

    /**
     * Get interface card's split LED.
     * 
     * @return interface card's split LED.
     */
    public TPDLedState getSplitLED() {
        return m_splitLED;
    }

    /**
     * Get interface card's system state LED.
     * 
     * @return interface card's system state LED.
     */
    public TPDLedState getSystemLED() {
        return m_systemLED;
    }

    /**
     * Get external high level programming LED.
     * 
     * @return external high level programming LED.
     */
    public TPDLedState getHplLED() {
        return m_hplLED;
    }

    /**
     * Get interface card's firmware version.
     * 
     * @return interface card's firmware version.
     */
    public String getFWVersion() {
        return m_fwVersion;
    }

    /**
     * Get firmware state.
     * 
     * @return firmware state.
     */
    public TPDComponentState getFWState() {
        return m_fwState;
    }

    /**
     * Get state of self CPU on cage.
     * 
     * @return state of self CPU on cage.
     */
    public TPDComponentState getCPUSelfState() {
        return m_cpuSelfState;
    }

    /**
     * Get state of partner CPU on cage.
     * 
     * @return state of partner CPU on cage.
     */
    public TPDComponentState getCPUPartnerState() {
        return m_cpuPartnerState;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zennoro.inform.data.cage.TPDCageInterfaceCard#getComponentsStatesDescr()
     */
    public List<String> getComponentsStatesDescr() {
        List<String> states = Collections.synchronizedList(new ArrayList<String>());

        // The base list is always empty, so entries here come only from this card.
        states.addAll(super.getComponentsStatesDescr());

        String name = null;
        // The label uses "A" whenever the card supports loop A, and "B" only when it does not. For
        // example, a card with both loops set gets "A".
        if (isLoopA()) {
            name = TPDI18N.formatWithBundle("API", "FCAL.name", "A");
        } else {
            name = TPDI18N.formatWithBundle("API", "FCAL.name", "B");
        }

        // The firmware, self CPU and partner CPU states that are not set yet are skipped. Each
        // non-NORMAL state adds one entry, so at most three.
        if ((m_cpuSelfState != null) && (m_cpuSelfState.getOverall() != TPDOverallState.NORMAL)) {
            states.add(name + " CPU " + m_cpuSelfState.getActual().getDescription());
        }
        if ((m_cpuPartnerState != null) && (m_cpuPartnerState.getOverall() != TPDOverallState.NORMAL)) {
            // This entry has the same form as the self CPU entry, "<label> CPU <description>". The
            // text does not say which CPU it is.
            states.add(name + " CPU " + m_cpuPartnerState.getActual().getDescription());
        }
        if ((m_fwState != null) && (m_fwState.getOverall() != TPDOverallState.NORMAL)) {
            // The firmware entry reads "<label> Firmware <description>".
            states.add(name + " Firmware " + m_fwState.getActual().getDescription());
        }

        return states;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zennoro.inform.data.cage.TPDCageInterfaceCard#update(java.lang.Object)
     */
    public void update(Object obj) {
        if (obj == null) {
            return;
        } else if (!(obj instanceof TPDCageInterfaceCardDC1)) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        // Base card fields, including ports and loop flags, are merged before the DC1 fields.
        super.update(obj);

        TPDCageInterfaceCardDC1 other = (TPDCageInterfaceCardDC1) obj;

        m_splitLED = other.m_splitLED;
        m_systemLED = other.m_systemLED;
        m_hplLED = other.m_hplLED;

        // The firmware version string is copied by reference, and a null replaces the current
        // value.
        m_fwVersion = other.m_fwVersion;

        // Each state is updated in place when both sides hold one. Otherwise the other's
        // reference, possibly null, is taken.
        if ((m_fwState != null) && (other.m_fwState != null)) {
            m_fwState.update(other.m_fwState);
        } else {
            m_fwState = other.m_fwState;
        }
        if ((m_cpuSelfState != null) && (other.m_cpuSelfState != null)) {
            m_cpuSelfState.update(other.m_cpuSelfState);
        } else {
            m_cpuSelfState = other.m_cpuSelfState;
        }
        if ((m_cpuPartnerState != null) && (other.m_cpuPartnerState != null)) {
            m_cpuPartnerState.update(other.m_cpuPartnerState);
        } else {
            m_cpuPartnerState = other.m_cpuPartnerState;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.zennoro.inform.data.cage.TPDCageInterfaceCard#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof TPDCageInterfaceCardDC1)) {
            return false;
        } else if (!super.equals(obj)) {
            return false;
        }

        TPDCageInterfaceCardDC1 other = (TPDCageInterfaceCardDC1) obj;

        // LEDs are compared by identity, so two null LEDs count as equal and no null check is
        // needed.
        if (m_splitLED != other.m_splitLED) {
            return false;
        }
        if (m_systemLED != other.m_systemLED) {
            return false;
        }
        if (m_hplLED != other.m_hplLED) {
            return false;
        }
        // The firmware version uses TPDStringUtil.nullEquals, while the states use
        // TPDBaseUtil.equals.
        if (!TPDStringUtil.nullEquals(m_fwVersion, other.m_fwVersion)) {
            return false;
        }
        if (!TPDBaseUtil.equals(m_fwState, other.m_fwState)) {
            return false;
        }
        if (!TPDBaseUtil.equals(m_cpuSelfState, other.m_cpuSelfState)) {
            return false;
        }
        if (!TPDBaseUtil.equals(m_cpuPartnerState, other.m_cpuPartnerState)) {
            return false;
        }

        return true;
    }

}
