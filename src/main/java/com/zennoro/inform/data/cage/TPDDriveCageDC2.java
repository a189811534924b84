package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Drive Cage object (DC2 specific)
 */
public final class TPDDriveCageDC2 extends TPDDriveCage {
    
    /**
     * This firmware version is also what both getRevisionA and getRevisionB return for this cage
     * type.
     */
    private String m_fwVersion;
    private TPDComponentState m_fwState;
    private TPDComponentState m_cpuState;
    
    
    /**
     * Default constructor
     */
    public TPDDriveCageDC2() {
        super();
        m_fwVersion = null;
        m_fwState = null;
        m_cpuState = null;
    } // TPDDriveCageDC2
    
    /**
     * Constructor
     * @param UID UID of this object
     * @param parentUID UID of parent of this object
     */
    public TPDDriveCageDC2(String UID, String parentUID) {
        // Leaves the three DC2 fields at Java's null defaults, which matches the no-argument
        // constructor.
        super(UID, parentUID);
    } // TPDDriveCageDC2
    
    
    // *********************************************************************************************
    // Setters
    
    /**
     * Set the firmware version
     * @param fwVersion the firmware version
     */
    public void setFWVersion(String fwVersion) {
        m_fwVersion = fwVersion;
    } // setFWVersion
    
    /**
     * Set the firmware state
     * @param fwState the firmware state
     */
    public void setFWState(TPDComponentState fwState) {
        m_fwState = fwState;
    } // setFWState
    
    /**
     * Set the CPU state
     * @param cpuState the CPU state
     */
    public void setCpuState(TPDComponentState cpuState) {
        m_cpuState = cpuState;
    } // setCpuState
    
    
    // *********************************************************************************************
    // Getters
    
    /**
     * Get the firmware version
     * @return the firmware version
     */
    public String getFWVersion() {
        return m_fwVersion;
    } // getFWVersion
    
    /**
     * Get the firmware state
     * @return the firmware state
     */
    public TPDComponentState getFWState() {
        return m_fwState;
    } // getFWState
    
    /**
     * Get the CPU state
     * @return the CPU state
     */
    public TPDComponentState getCpuState() {
        return m_cpuState;
    } //getCpuState
    
    /**
     * Get the revision a
     * @return the revision a 
     */
    public String getRevisionA() {
        // This cage type reports a single firmware version, so revision A and revision B both
        // return it unchanged.
        return m_fwVersion;
    } //getRevisionA
    
    /**
     * Get the revision b
     * @return the revision b 
     */
    public String getRevisionB() {
        return m_fwVersion;
    } //getRevisionB
    
    /**
     * Get the List of SFP
     * @return List of SFP
     */
    public List<TPDBaseObject> getSFPs() {
        // Collects the SFPs from every port of every interface card. With no cards it returns an
        // empty list, never null. Cards with no port list are skipped, and ports without an SFP
        // add nothing.
        TPDCageInterfaceCard card;
        TPDCageInterfaceCardPortDC2 portdc2;
        TPDFCPortSFP sfp;
        List<TPDBaseObject> ports;
        // Wrapped with Collections.synchronizedList, so callers that iterate it must still lock on
        // the list themselves.
        List<TPDBaseObject> list = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
        if (m_interfaceCards == null) {
            return list;
        }
        Iterator<TPDBaseObject> it = m_interfaceCards.iterator();
        while (it.hasNext()) {
            card = (TPDCageInterfaceCard) it.next();
            ports = card.getPorts();
            if (ports == null)
                continue;
            Iterator<TPDBaseObject> it2 = ports.iterator();
            while (it2.hasNext()) {
                // Every port is cast to TPDCageInterfaceCardPortDC2, so cards in this cage may
                // hold only that port type.
                portdc2 = (TPDCageInterfaceCardPortDC2)it2.next();
                sfp = portdc2.getSFP();
                if (sfp != null)
                    list.add(sfp);
            }
        }
        return list;
    } // getSFPs
    
    /**
     * Get the components descriptions where error occured
     * @return components descriptions where error occured
     */
    public List<String> getComponentsStatesDescr() {
        // Base cage entries come first, then the CPU entry, then the firmware entry. A state that
        // was never set adds no entry.
        List<String> states = Collections.synchronizedList(new ArrayList<String>());
        states.addAll(super.getComponentsStatesDescr());
        // One label from the API bundle is the prefix for both the CPU and the firmware entries.
        String compName = TPDI18N.formatWithBundle("API", "Midplane.name");
        if (m_cpuState != null && m_cpuState.getOverall() != TPDOverallState.NORMAL)
            states.add(compName + " CPU " + m_cpuState.getActual().getDescription());
        if (m_fwState != null && m_fwState.getOverall() != TPDOverallState.NORMAL)
            states.add(compName + " Firmware " + m_fwState.getActual().getDescription());
        return states;
    } // getComponentsStatesDescr
        
    
    // *********************************************************************************************
    // Overriden methods
    
    /**
     * Update this object
     * @param obj the object (new state)
     */
    public void update(Object obj) {
        // A null source is ignored and leaves this object unchanged.
        if (obj == null)
            return;
        
        // The type is checked before super.update, so a wrong type throws before any field
        // changes.
        if (!(obj instanceof TPDDriveCageDC2))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        super.update(obj);
        TPDDriveCageDC2 dc2 = (TPDDriveCageDC2) obj;
        m_fwVersion = dc2.m_fwVersion;
        // When both sides hold a state, the existing instance is updated in place, so holders of
        // that reference see the new values. Otherwise the reference is replaced, possibly with
        // null.
        if ((m_fwState != null) && (dc2.m_fwState != null))
            m_fwState.update(dc2.m_fwState);
        else
            m_fwState = dc2.m_fwState;
        if ((m_cpuState != null) && (dc2.m_cpuState != null))
            m_cpuState.update(dc2.m_cpuState);
        else
            m_cpuState = dc2.m_cpuState;
    } // update
    
    /**
     * Compare
     * @return true if same, false otherwize
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;        
        if (!(obj instanceof TPDDriveCageDC2))
            return false;
        if (!super.equals(obj))
            return false;
        TPDDriveCageDC2 dc = (TPDDriveCageDC2) obj;
        // The helpers compare without failing on null, so two null fields count as equal.
        if (!TPDStringUtil.nullEquals(m_fwVersion, dc.m_fwVersion))
            return false;
        else if (!TPDBaseUtil.equals(m_fwState, dc.m_fwState))
            return false;
        else if (!TPDBaseUtil.equals(m_cpuState, dc.m_cpuState))
            return false;
        return true;
    } // equals
    
    
} // TPDDriveCageDC2
