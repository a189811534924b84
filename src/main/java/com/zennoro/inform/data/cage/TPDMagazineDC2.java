package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDLedState;

/**
 * Magazine object
 */
public final class TPDMagazineDC2 extends TPDMagazine {
    
    private TPDLedState m_systemLED;
    private TPDLedState m_hplLED;
    /**
     * The side flags mean "OK". An unset side reads as false, that is not OK.
     */
    private boolean m_leftSide;
    private boolean m_rightSide;
    

    /**
     * Default constructor
     */
    public TPDMagazineDC2() {
        super();
        m_systemLED = TPDLedState.OFF;
        m_hplLED = TPDLedState.OFF;
        m_leftSide = false;
        m_rightSide = false;
    } // TPDMagazineDC2
    
    /**
     * Constructor
     * @param UID UID of this object
     * @param parentUID UID of parent of this object
     */
    public TPDMagazineDC2(String UID, String parentUID) {
        // Only the LEDs need setting here. The side flags keep Java's false default, which matches
        // the no-argument constructor.
        super(UID, parentUID);
        m_systemLED = TPDLedState.OFF;
        m_hplLED = TPDLedState.OFF;
    } // TPDMagazineDC2
    
    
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
    
    /**
     * Set the left side OK state
     * @param leftSide left side OK state
     */
    public void setLeftSide(boolean leftSide) {
        m_leftSide = leftSide;
    } // setLeftSide
    
    /**
     * Set the right side OK state
     * @param rightSide right side OK state 
     */
    public void setRightSide(boolean rightSide) {
        m_rightSide = rightSide;
    } // setRightSide
    
    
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
    
    /**
     * Get the left side OK
     * @return the left side OK
     */
    public boolean getLeftSide() {
        return m_leftSide;
    } // getLeftSide
    
    /**
     * Get the right side OK
     * @return the right side OK 
     */
    public boolean getRightSide() {
        return m_rightSide;
    } //getRightSide

    
    // *********************************************************************************************
    // Overriden methods
    
    /**
     * Update this object
     * @param obj the object (new state)
     */
    public void update(Object obj) {
        if (obj == null)
            return;
        
        // Rejects other magazine subtypes before super.update, so a wrong type changes nothing. A
        // null source is ignored.
        if (!(obj instanceof TPDMagazineDC2))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        super.update(obj);;
        TPDMagazineDC2 mag = (TPDMagazineDC2) obj;
        // All four fields are overwritten outright, with no in-place merge.
        m_systemLED = mag.m_systemLED;
        m_hplLED = mag.m_hplLED;
        m_leftSide = mag.m_leftSide;
        m_rightSide = mag.m_rightSide;
    } // update
    
    /**
     * Compare
     * @return true if same, false otherwize
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;        
        if (!(obj instanceof TPDMagazineDC2))
            return false;
        if (!super.equals(obj))
            return false;
        TPDMagazineDC2 mag = (TPDMagazineDC2) obj;
        // Runs only after the base fields match. LEDs are compared by identity and the side flags
        // by value.
        if (m_systemLED != mag.m_systemLED)
            return false;
        else if (m_hplLED != mag.m_hplLED)
            return false;
        else if (m_leftSide != mag.m_leftSide)
            return false;
        else if (m_rightSide != mag.m_rightSide)
            return false;
        return true;
    } // equals
    
    
} // TPDMagazineDC2
