package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Drive Cage object (DC3 specific)
 */
public final class TPDDriveCageDC3 extends TPDDriveCage {
    
    private TPDComponentState m_tempSensorState;
    /**
     * -1 means the value was not reported, and m_enclosureID uses the same marker. Both
     * constructors set it, because Java's default of 0 would look like a real reading.
     */
    private short m_tempSensorValue;
    private TPDComponentState m_tempSensorThreshold;
    private TPDComponentState m_operatorPanelState;
    private TPDComponentState m_audibleAlarmState;
    private short m_enclosureID;
    
    
    /**
     * Default constructor
     */
    public TPDDriveCageDC3() {
        super();
        m_tempSensorState = null;
        m_tempSensorValue = -1;
        m_tempSensorThreshold = null;
        m_operatorPanelState = null;
        m_audibleAlarmState = null;
        m_enclosureID = -1;
    } // TPDDriveCageDC3
    
    /**
     * Constructor
     * @param UID UID of this object
     * @param parentUID UID of parent of this object
     */
    public TPDDriveCageDC3(String UID, String parentUID) {
        super(UID, parentUID);
        // Only the two short fields need to be set here. The state references keep Java's null
        // default.
        m_tempSensorValue = -1;
        m_enclosureID = -1;
    } // TPDDriveCageDC3
    
    
    // *********************************************************************************************
    // Setters
    
    /**
     * Set the temperatuer sensor state
     * @param tempSensorState the temperatuer sensor state
     */
    public void setTempSensorState(TPDComponentState tempSensorState) {
        m_tempSensorState = tempSensorState;
    } // setTempSensorState
    
    /**
     * Set the temperatuer sensor value
     * @param  tempSensorValue the temperatuer sensor value
     */
    public void setTempSensorValue(short tempSensorValue) {
        m_tempSensorValue = tempSensorValue;
    } // setTempSensorValue
    
    /**
     * Set the temperatuer sensor threshold
     * @param tempSensorThreshold temperatuer sensor threshold
     */
    public void setTempSensorThreshold(TPDComponentState tempSensorThreshold) {
        m_tempSensorThreshold = tempSensorThreshold;
    } // setTempSensorThreshold
    
    /**
     * Set the operator panel state
     * @param operatorPanelState operator panel state
     */
    public void setOperatorPanelState(TPDComponentState operatorPanelState) {
        m_operatorPanelState = operatorPanelState;
    } // setOperatorPanelState
    
    /**
     * Set the audible alarm state
     * @param audibleAlarmState audible alarm state
     */
    public void setAudibleAlarmState(TPDComponentState audibleAlarmState) {
        m_audibleAlarmState = audibleAlarmState;
    } // setAudibleAlarmState
    
    /**
     * Set the enclosure ID
     * @param enclosureID enclosure ID
     */
    public void setEnclosureID(short enclosureID) {
        m_enclosureID = enclosureID;
    } // setEnclosureID
    
    
    // *********************************************************************************************
    // Getters
    
    /**
     * Get the temperature sensor state
     * @return the temperature sensor state
     */
    public TPDComponentState getTempSensorState() {
        return m_tempSensorState;
    } // getTempSensorState
    
    /**
     * Get the temperatuer sensor value
     * @return the temperature sensor value
     */
    public short getTempSensorValue() {
        return m_tempSensorValue;
    } // getTempSensorValue
    
    /**
     * Get the temperatuer sensor threshold
     * @return the temperatuer sensor threshold
     */
    public TPDComponentState getTempSensorThreshold() {
        return m_tempSensorThreshold;
    } // getTempSensorThreshold
    
    /**
     * Get the operator panel state
     * @return the operator panel state
     */
    public TPDComponentState getOperatorPanelState() {
        return m_operatorPanelState;
    } // getOperatorPanelState
    
    /**
     * Get the audible alarm state
     * @return the audible alarm state
     */
    public TPDComponentState getAudibleAlarmState() {
        return m_audibleAlarmState;
    } // getAudibleAlarmState
    
    /**
     * Get the enclosure Id
     * @return the enclosure Id
     */
    public short getEnclosureID() {
        return m_enclosureID;
    } // getEnclosureID
    
    /**
     * Get the List of SFP
     * @return List of SFP
     */
    public List<TPDBaseObject> getSFPs() {
        // This cage type reports no SFPs. It returns null rather than an empty list, so callers
        // must check for null.
        return null;
    } // getSFPs
    
    /**
     * Get the loop A revision
     * @return the loop A revision 
     */
    public String getRevisionA() {
        // Returns the firmware version of the first card marked as loop A. Returns null if there
        // are no cards or none is on loop A. Every card is cast to TPDCageInterfaceCardDC3.
        if (m_interfaceCards != null) {
            Iterator<TPDBaseObject> it = m_interfaceCards.iterator();
            while (it.hasNext()) {
                TPDCageInterfaceCardDC3 card = (TPDCageInterfaceCardDC3)it.next();
                if (card.isLoopA()) {
                    return card.getFWVersion();
                }
            }
        }
        return null;
    } //getRevisionA
    
    /**
     * Get the loop B revision
     * @return the loop B revision
     */
    public String getRevisionB() {
        // Returns the firmware version of the first card marked as loop B. Returns null if there
        // are no cards or none is on loop B.
        if (m_interfaceCards != null) {
            Iterator<TPDBaseObject> it = m_interfaceCards.iterator();
            while (it.hasNext()) {
                TPDCageInterfaceCardDC3 card = (TPDCageInterfaceCardDC3)it.next();
                if (card.isLoopB()) {
                    return card.getFWVersion();
                }
            }
        }
        return null;
    } //getRevisionB
    
    /**
     * Get the FW version
     * @return the FW version 
     */
    public String getFWVersion() {
        // Joins the distinct card firmware versions in card order, separated by commas. For
        // example, cards reporting "2.1", "2.1" and "3.0" give "2.1,3.0". Returns null when no
        // card reports a version. m_interfaceCards is iterated without a null check, so it must be
        // set.
        String temp;
        StringBuilder fwVersion = new StringBuilder();
        
        Iterator<TPDBaseObject> it = m_interfaceCards.iterator();
        while (it.hasNext()) {
            TPDCageInterfaceCardDC3 card = (TPDCageInterfaceCardDC3)it.next();
            temp = card.getFWVersion();
            // Cards with no version are skipped. The duplicate test is a substring search of the
            // text built so far.
            if ((temp != null) && (fwVersion.indexOf(temp) == -1)) {
                // A comma goes only between entries, never before the first.
                if (fwVersion.length() != 0) {
                    fwVersion.append(",");
                }
                fwVersion.append(temp);
            }
        }
        if (fwVersion.length() != 0)
            return fwVersion.toString();
        return null;
    } //getFWVersion
    
    /**
     * Get the components descriptions where error occured
     * @return components descriptions where error occured
     */
    public List<String> getComponentsStatesDescr() {
        // Base cage entries come first, then audible alarm, operator panel and temperature. A null
        // state is skipped. The temperature entry is driven by the threshold state, not by
        // m_tempSensorState.
        List<String> states = Collections.synchronizedList(new ArrayList<String>());
        states.addAll(super.getComponentsStatesDescr());
        String compName;
        if (m_audibleAlarmState != null) {
            compName = TPDI18N.formatWithBundle("API", "AudAlarm.name");
            if (m_audibleAlarmState.getOverall() != TPDOverallState.NORMAL)
                states.add(compName + " " + m_audibleAlarmState.getActual().getDescription());
        }
        if (m_operatorPanelState != null) {
            compName = TPDI18N.formatWithBundle("API", "OpPanel.name");
            if (m_operatorPanelState.getOverall() != TPDOverallState.NORMAL)
                states.add(compName + " " + m_operatorPanelState.getActual().getDescription());
        }
        if (m_tempSensorThreshold != null) {
            compName = TPDI18N.formatWithBundle("API", "Temp.name");
            if (m_tempSensorThreshold.getOverall() != TPDOverallState.NORMAL)
                states.add(compName + " " + m_tempSensorThreshold.getActual().getDescription());
        }
        return states;
    } // getComponentsStatesDescr    

    
    // *********************************************************************************************
    // Overriden methods
    
    /**
     * Update this object
     * @param obj the object (new state)
     */
    public void update(Object obj) {
        if (obj == null)
            return;
        
        // The type is checked before super.update, so a wrong type throws before any field
        // changes. A null source is ignored.
        if (!(obj instanceof TPDDriveCageDC3))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        super.update(obj);
        TPDDriveCageDC3 dc3 = (TPDDriveCageDC3) obj;
        
        // When both sides hold a state, it is updated in place so existing references see the new
        // values. Otherwise the reference is replaced, possibly with null.
        if ((m_tempSensorState != null) && (dc3.m_tempSensorState != null))
            m_tempSensorState.update(dc3.m_tempSensorState);
        else
            m_tempSensorState = dc3.m_tempSensorState;
        // Plain values are always copied, including the -1 "not reported" marker.
        m_tempSensorValue = dc3.m_tempSensorValue;
        if ((m_tempSensorThreshold != null) && (dc3.m_tempSensorThreshold != null))
            m_tempSensorThreshold.update(dc3.m_tempSensorThreshold);
        else
            m_tempSensorThreshold = dc3.m_tempSensorThreshold;
        if ((m_operatorPanelState != null) && (dc3.m_operatorPanelState != null))
            m_operatorPanelState.update(dc3.m_operatorPanelState);
        else
            m_operatorPanelState = dc3.m_operatorPanelState;
        if ((m_audibleAlarmState != null) && (dc3.m_audibleAlarmState != null))
            m_audibleAlarmState.update(dc3.m_audibleAlarmState);
        else
            m_audibleAlarmState = dc3.m_audibleAlarmState;
        m_enclosureID = dc3.m_enclosureID;
    } // update
    
    /**
     * Compare
     * @return true if same, false otherwize
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof TPDDriveCageDC3))
            return false;
        if (!super.equals(obj))
            return false;
        TPDDriveCageDC3 dc3 = (TPDDriveCageDC3) obj;
        // Every field takes part, including the raw sensor value and the enclosure ID.
        if (!TPDBaseUtil.equals(m_tempSensorState, dc3.m_tempSensorState))
            return false;
        else if (m_tempSensorValue != dc3.m_tempSensorValue)
            return false;
        else if (!TPDBaseUtil.equals(m_tempSensorThreshold, dc3.m_tempSensorThreshold))
            return false;
        else if (!TPDBaseUtil.equals(m_operatorPanelState, dc3.m_operatorPanelState))
            return false;
        else if (!TPDBaseUtil.equals(m_audibleAlarmState, dc3.m_audibleAlarmState))
            return false;
        else if (m_enclosureID != dc3.m_enclosureID)
            return false;
        return true;
    } // equals
    
    
} // TPDDriveCageDC3
