package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDLedState;

/**
 * Magazine object
 */
public class TPDMagazineDC1 extends TPDMagazine {
    
    /**
     * Both LEDs start as OFF rather than null, in both constructors.
     */
    private TPDLedState m_systemLED;
    private TPDLedState m_hplLED;
    
    
    /**
     * Default constructor
     */
    public TPDMagazineDC1() {
        super();
        m_systemLED = TPDLedState.OFF;
        m_hplLED = TPDLedState.OFF;
    } // TPDMagazineDC1
    
    /**
     * Constructor
     * @param UID UID of this object
     * @param parentUID UID of parent of this object
     */
    public TPDMagazineDC1(String UID, String parentUID) {
        super(UID, parentUID);
        m_systemLED = TPDLedState.OFF;
        m_hplLED = TPDLedState.OFF;
    } // TPDMagazineDC1
    
    
    // *********************************************************************************************
    // Setters
    
    /**
     * Set the system LED state
     * @param systemLED system LED state
     */
    public void setSystemLED(TPDLedState systemLED) {
        m_systemLED = systemLED;
    } // setSystemLED
    
    /**
     * Set the HPL LED state
     * @param hplLED HPL LED state
     */
    public void setHplLED(TPDLedState hplLED) {
        m_hplLED = hplLED;
    } // setHplLED
    
    
    // *********************************************************************************************
    // Getters
    
    /**
     * Get the system LED state
     * @return system LED state
     */
    public TPDLedState getSystemLED() {
        return m_systemLED;
    } // getSystemLED
    
    /**
     * Get the HPL LED state
     * @return HPL LED state
     */
    public TPDLedState getHplLED() {
        return m_hplLED;
    } // getHplLED
    
    
    // *********************************************************************************************
    // Overriden methods
    
    /**
     * Update this object
     * @param obj the object (new state)
     */
    public void update(Object obj) {
        if (obj == null)
            return;
        
        // Rejects other magazine subtypes before super.update, so the shared fields stay untouched
        // on a wrong type.
        if (!(obj instanceof TPDMagazineDC1))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        super.update(obj);;
        TPDMagazineDC1 mag = (TPDMagazineDC1) obj;
        // LED states are replaced outright, not merged.
        m_systemLED = mag.m_systemLED;
        m_hplLED = mag.m_hplLED;
    } // update
    
    /**
     * Compare
     * @return true if same, false otherwize
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;        
        if (!(obj instanceof TPDMagazineDC1))
            return false;
        if (!super.equals(obj))
            return false;
        TPDMagazineDC1 mag = (TPDMagazineDC1) obj;
        // Compared only after the base fields match. LED states are compared by identity.
        if (m_systemLED != mag.m_systemLED)
            return false;
        else if (m_hplLED != mag.m_hplLED)
            return false;
        return true;
    } // equals
    
    
} // TPDMagazineDC1
