package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDMfgObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents an interface card that is used to connect disks to cage. This
 * represents the analogy of the of API TPDCageInterfaceCard<BR>
 * T class substracted when constructing parent TPDCage structure has the
 * following structure:<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_INTERFACE_CARD_INFO interfaceCards[2];<BR>
 * and<BR>
 * TPD_INTERFACE_CARD_INFO:<BR>
 * struct {<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_boolean_t present; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_MISC_INFO info; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_TYPE cageType; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint16_t position; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_boolean_t loopA; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_boolean_t loopB; <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_INTERFACE_CARD_PORT ports[4]; <BR>
 * } TPD_INTERFACE_CARD_INFO;<BR>
 * <BR>
 * Fields:<BR>
 * <BR>
 * present <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; This field indicates whether or not the interface
 * card is present.<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_boolean_t.<BR>
 * <BR>
 * info <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; The information associated with this interface
 * card.<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_MISC_INFO.<BR>
 * <BR>
 * cageType <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; The cage type that this interface card can be
 * connected to.<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_TYPE.<BR>
 * <BR>
 * position <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; The position of the interface card.<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_tpd_uint16_t.<BR>
 * <BR>
 * loopA <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; Indicates whether or not this interface card
 * supports FCAL loop A.<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_boolean_t. <BR>
 * <BR>
 * loopB <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; Indicates whether or not this interface card
 * supports FCAL loop B.<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; telarg_boolean_t.<BR>
 * <BR>
 * ports <BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; The connector ports of the interface card.<BR>
 * &nbsp;&nbsp;&nbsp;&nbsp; TPD_CAGE_INTERFACE_CARD_PORT.<BR>
 */
public abstract class TPDCageInterfaceCard extends TPDMfgObject {
    /**
     * Cage type.
     */
    private TPDCageType m_cageType;
    /**
     * Interface card position.
     */
    private short m_position;
    /**
     * State of FC loop A.
     */
    private boolean m_loopA;
    /**
     * State of FC loop B.
     */
    private boolean m_loopB;
    /**
     * Interface card's ports. TPDCageInterfaceCardPort
     */
    private List<TPDBaseObject> m_ports;

    /**
     * Constructor for package clients.
     */
    protected TPDCageInterfaceCard() {
        super();

        // Cage type is UNKNOWN rather than null because equals calls m_cageType.equals. Position
        // reads -1 until set.
        m_cageType = TPDCageType.UNKNOWN;

        m_position = (short) -1;

        m_loopA = false;
        m_loopB = false;

        // Ports start as an empty synchronized list, not null.
        m_ports = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
    }

    /**
     * Constructor.
     * 
     * @param UID
     *            UID of this object.
     * @param parentUID
     *            UID of the parent of this object.
     */
    protected TPDCageInterfaceCard(String UID, String parentUID) {
        super(UID, parentUID);

        m_cageType = TPDCageType.UNKNOWN;

        m_position = (short) -1;

        m_loopA = false;
        m_loopB = false;

        m_ports = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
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
     * Set interface card position.
     * 
     * @param position
     *            interface card position.
     */
    public void setPosition(short position) {
        m_position = position;
    }

    /**
     * Set state of FC loop A.
     * 
     * @param loopA
     *            state of FC loop A.
     */
    public void setLoopA(boolean loopA) {
        m_loopA = loopA;
    }

    /**
     * Set state of FC loop B.
     * 
     * @param loopB
     *            state of FC loop B.
     */
    public void setLoopB(boolean loopB) {
        m_loopB = loopB;
    }

    /**
     * Set interface card's ports.
     * 
     * @param ports
     *            interface card's ports. TPDCageInterfaceCardPort
     */
    public void setPorts(List<TPDBaseObject> ports) {
        // The caller's list is stored as given, without a copy or wrapper. Later changes by either
        // side are shared, and null is accepted.
        m_ports = ports;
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
     * Get interface card position.
     * 
     * @return interface card position.
     */
    public short getPosition() {
        return m_position;
    }

    /**
     * Get state of FC loop A.
     * 
     * @return state of FC loop A.
     */
    public boolean isLoopA() {
        return m_loopA;
    }

    /**
     * Get state of FC loop B.
     * 
     * @return state of FC loop B.
     */
    public boolean isLoopB() {
        return m_loopB;
    }

    /**
     * Get interface card's ports.
     * 
     * @return interface card's ports. TPDCageInterfaceCardPort
     */
    public List<TPDBaseObject> getPorts() {
        return m_ports;
    }

    /**
     * Finds the port object corresponding to the specified parameters.
     * 
     * @param loopA
     *            <code>true</code> for first loop, <code>false</code> for the
     *            second loop.
     * @param loopIndex
     *            index for port on loop.
     * @return TPDCageInterfaceCardPort or <code>null</code> if not found.
     */
    public TPDCageInterfaceCardPort getPort(boolean loopA, int loopIndex) {
        // A loop this card does not support returns null without scanning the ports.
        if ((loopA == true) && (!m_loopA)) {
            return null;
        } else if ((loopA == false) && (!m_loopB)) {
            return null;
        }

        // A null port list, possible through setPorts or update, yields null.
        if (m_ports != null) {
            for (TPDBaseObject obj : m_ports) {
                // Every entry must be a TPDCageInterfaceCardPort, otherwise a ClassCastException
                // is thrown.
                TPDCageInterfaceCardPort port = (TPDCageInterfaceCardPort) obj;
                // The first port matching both loop and index is returned, and later duplicates
                // are ignored.
                if ((port.getLoopA() == loopA) && (port.getLoopIndex() == loopIndex)) {
                    return port;
                }
            }
        }
        return null;
    }

    /**
     * Get all components degraded or failed state descriptions.
     * 
     * @return components degraded or failed state descriptions or an empty
     *         list if none of the components is in degraded or failed state.
     */
    public List<String> getComponentsStatesDescr() {
        // The base card reports no states. Subclasses start from this empty list.
        List<String> states = Collections.synchronizedList(new ArrayList<String>());

        return states;
    }

    /**
     * Is the specified component managed by this interface card? This also
     * checks the SFP modules of DC2 ports.
     * 
     * @param component
     *            the specified disk component.
     * @return <code>true</code> if it is managed,<code>false</code> otherwise.
     */
    public boolean isPartOf(TPDBaseObject component) {
        // component must not be null.
        return isPartOf(component.getUID());
    }

    /**
     * Is the specified component managed by this interface card? This also
     * checks the SFP modules of DC2 ports.
     * 
     * @param compUID
     *            the specified disk component.
     * @return <code>true</code> if it is managed,<code>false</code> otherwise.
     */
    public boolean isPartOf(String compUID) {
        if (m_ports != null) {
            for (TPDBaseObject obj : m_ports) {
                // Each port UID must not be null. A port matches by its own UID, or, for DC2
                // ports, by the UID of its SFP, which is checked second.
                if (obj.getUID().equals(compUID)) {
                    return true;
                } else if (obj instanceof TPDCageInterfaceCardPortDC2) {
                    TPDCageInterfaceCardPortDC2 dc2 = (TPDCageInterfaceCardPortDC2) obj;
                    TPDBaseObject sfp = dc2.getSFP();
                    // A DC2 port without an SFP is skipped.
                    if ((sfp != null) && (sfp.getUID().equals(compUID))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Finds the component with specified UID in this container.
     * 
     * @param compUID
     *            component identification.
     * @return TPDBaseObject or <code>null</code> if not found.
     */
    public TPDBaseObject findComponent(String compUID) {
        if (m_ports != null) {
            for (TPDBaseObject obj : m_ports) {
                // This is the same search as isPartOf. On an SFP match, the SFP is returned, not
                // its port.
                if (obj.getUID().equals(compUID)) {
                    return obj;
                } else if (obj instanceof TPDCageInterfaceCardPortDC2) {
                    TPDCageInterfaceCardPortDC2 dc2 = (TPDCageInterfaceCardPortDC2) obj;
                    TPDBaseObject sfp = dc2.getSFP();
                    if ((sfp != null) && (sfp.getUID().equals(compUID))) {
                        return sfp;
                    }
                }
            }
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.data.base.TPDMfgObject#update(java.lang.Object)
     */
    public void update(Object obj) {
        // A null argument leaves the card unchanged. Any subclass passes this check, and the
        // subclasses narrow it to their own type.
        if (obj == null) {
            return;
        } else if (!(obj instanceof TPDCageInterfaceCard)) {
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        }

        // Manufacturing fields are merged before the card fields.
        super.update(obj);

        TPDCageInterfaceCard other = (TPDCageInterfaceCard) obj;

        m_cageType = other.m_cageType;

        m_position = other.m_position;

        m_loopA = other.m_loopA;
        m_loopB = other.m_loopB;

        // When both lists exist they are merged with TPDBaseUtil.update. Otherwise the other
        // card's list object is taken, and both cards then share it.
        if ((m_ports != null) && (other.m_ports != null)) {
            TPDBaseUtil.update(m_ports, other.m_ports);
        } else {
            m_ports = other.m_ports;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zennoro.inform.data.base.TPDMfgObject#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (!(obj instanceof TPDCageInterfaceCard)) {
            return false;
        } else if (!super.equals(obj)) {
            return false;
        }

        TPDCageInterfaceCard other = (TPDCageInterfaceCard) obj;

        // m_cageType must not be null here.
        if (!m_cageType.equals(other.m_cageType)) {
            return false;
        }
        if (m_position != other.m_position) {
            return false;
        }
        if (m_loopA != other.m_loopA) {
            return false;
        }
        if (m_loopB != other.m_loopB) {
            return false;
        }
        // Ports are compared with TPDBaseUtil.equals after the scalar fields.
        if (!TPDBaseUtil.equals(m_ports, other.m_ports)) {
            return false;
        }

        return true;
    }
}
