package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDOverallState;

/**
 * Magazine object
 */
public final class TPDMagazineDC3 extends TPDMagazine {
    
    /**
     * Starts as UNKNOWN in both constructors. It can become null only through setLoopsState or
     * update.
     */
    private TPDOverallState m_loopsState;

    /**
     * Default constructor
     */
    public TPDMagazineDC3() {
        super();
        m_loopsState = TPDOverallState.UNKNOWN;
    } // TPDMagazineDC3
    
    /**
     * Constructor
     * @param UID UID of this object
     * @param parentUID UID of parent of this object
     */
    public TPDMagazineDC3(String UID, String parentUID) {
        super(UID, parentUID);
        m_loopsState = TPDOverallState.UNKNOWN;
    } // TPDMagazineDC3
    
    
    // *********************************************************************************************
    // Setters
    
    /**
     * Set the loops state
     * @param loopsState the loops state
     */
    public void setLoopsState(TPDOverallState loopsState) {
        m_loopsState = loopsState;
    } // setLoopsState


    // *********************************************************************************************
    // Getters
    
    /**
     * Get the Loop state
     * @return the Loop state
     */
    public TPDOverallState getLoopsState() {
        return m_loopsState;
    } // getLoopsState

    
    // *********************************************************************************************
    // Overriden methods
    
    /**
     * Update this object
     * @param obj the object (new state)
     */
    public void update(Object obj) {
        if (obj == null)
            return;
        
        // Rejects other magazine subtypes before super.update, so a wrong type changes nothing.
        if (!(obj instanceof TPDMagazineDC3))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        super.update(obj);;
        TPDMagazineDC3 mag = (TPDMagazineDC3) obj;
        // Copied as it stands, including UNKNOWN or null. It is not derived from the loop A and B
        // states held by the base.
        m_loopsState = mag.m_loopsState;
    } // update
    
    /**
     * Compare
     * @return true if same, false otherwize
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;        
        if (!(obj instanceof TPDMagazineDC3))
            return false;
        if (!super.equals(obj))
            return false;
        TPDMagazineDC3 mag = (TPDMagazineDC3) obj;
        // Compared by identity, after the base fields match.
        if (m_loopsState != mag.m_loopsState)
            return false;
        return true;
    } // equals
    
    
} // TPDMagazineDC3
