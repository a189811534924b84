package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDComponentState;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Magazine object
 */
public abstract class TPDMagazine extends TPDMfgObject  {
    
    /**
     * Cage type starts as UNKNOWN. A position or disk count of -1 means unset.
     */
    private TPDCageType m_cageType;
    private short m_position;
    private TPDComponentState m_stateLoopA;
    private TPDComponentState m_stateLoopB;
    private boolean m_locateON;
    private int m_diskCount;
    
    
    /**
     * Default constructor
     */
    protected TPDMagazine() {
        super();
        m_cageType = TPDCageType.UNKNOWN;
        m_position = -1;
        m_stateLoopA = null;
        m_stateLoopB = null;
        m_locateON = false;
        m_diskCount = -1;
    } // TPDMagazine
    
    /**
     * Constructor
     * @param UID UID of this object
     * @param parentUID UID of parent of this object
     */
    protected TPDMagazine(String UID, String parentUID) {
        // Repeats the unset markers. Loop states and the locate flag keep Java's defaults of null
        // and false.
        super(UID, parentUID);
        m_cageType = TPDCageType.UNKNOWN;
        m_position = -1;
        m_diskCount = -1;
    } // TPDMagazine
    
    
    // *********************************************************************************************
    // Setters
    
    /**
     * Set the cage type
     * @param cageType cage type
     */
    public void setCageType(TPDCageType cageType) {
        m_cageType = cageType;
    } // setCageType
    
    /**
     * Set the position of this magazine in the drive cage
     * @param position the position of this magazine in the drive cage
     */
    public void setPosition(short position) {
        m_position = position;
    } // setPosition
    
    /**
     * Set the Loop A state
     * @param stateLoopA Loop A state
     */
    public void setStateLoopA(TPDComponentState stateLoopA) {
        m_stateLoopA = stateLoopA;
    } // setStateLoopA
    
    /**
     * Set the Loop B state
     * @param stateLoopB Loop B state
     */
    public void setStateLoopB(TPDComponentState stateLoopB) {
        m_stateLoopB = stateLoopB;
    } // setStateLoopB
    
    /**
     * Set the locate ON state
     * @param locateON locate ON state
     */
    public void setLocateON(boolean locateON) {
        m_locateON = locateON;
    } // setLocateON
    
    /**
     * Get the disk count
     * @return disk count
     */
    public int getDiskCount() {
        return m_diskCount;
    } // getDiskCount
    
    /**
     * Get the cage type
     * @return cage type
     */
    public TPDCageType getCageType() {
        return m_cageType;
    } // getCageType
    
    /**
     * Get the position of this magazine in the drive cage
     * @return Postion of this magazine in the drive cage
     */
    public short getPosition() {
        return m_position;
    } // getPosition
    
    /**
     * Get the Loop A state
     * @return Loop A state
     */
    public TPDComponentState getStateLoopA() {
        return m_stateLoopA;
    } // getStateLoopA
    
    /**
     * Get the Loop B state
     * @return Loop B state
     */
    public TPDComponentState getStateLoopB() {
        return m_stateLoopB;
    } // getStateLoopB
    
    /**
     * Get the locate ON state
     * @return Locate ON state
     */
    public boolean getLocateON() {
        return m_locateON;
    } // getLocateON
    
    /**
     * Set the disk count
     * @param diskCount disk count
     */
    public void setDiskCount(int diskCount) {
        m_diskCount = diskCount;
    } // setDiskCount
    
    
    // *********************************************************************************************
    // Overriden methods
    
    /**
     * Get the components descriptions where error occured
     * @return components descriptions where error occured
     */
    public List<String> getComponentsStatesDescr() {
        // Adds at most one entry for both loops. The list is empty if both are NORMAL, DEGRADED if
        // exactly one is not, and FAILED if neither is. Nothing from the superclass is included.
        // Both loop states are dereferenced directly, so both must be set.
        List<String> states = Collections.synchronizedList(new ArrayList<String>());
        // m_name is passed as the format argument of the bundle entry.
        String magName = TPDI18N.formatWithBundle("API", "Magazine.name", m_name);
        boolean loopAok = true;
        boolean loopBok = true;
        if (m_stateLoopA.getOverall() != TPDOverallState.NORMAL)
            loopAok = false;
        if (m_stateLoopB.getOverall() != TPDOverallState.NORMAL)
            loopBok = false;
        if ((!loopAok) || (!loopBok)) {
            // This is reached only when at least one loop is not NORMAL, so one loop still ok
            // means exactly one has failed. For example, A NORMAL and B not NORMAL gives DEGRADED.
            if ((loopAok) || (loopBok)) {
                states.add(magName + " " + TPDOverallState.DEGRADED.toString());
            }
            else {
                states.add(magName + " " + TPDOverallState.FAILED.toString());
            }
        }
        return states;
    } // getComponentsStatesDescr
    
    /**
     * Update this object
     * @param obj the object (new state)
     */
    public void update(Object obj) {
        if (obj == null)
            return;
        
        // The type is checked before super.update, so a wrong type throws before any field
        // changes. A null source is ignored.
        if (!(obj instanceof TPDMagazine))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());
        super.update(obj);
        TPDMagazine mag = (TPDMagazine) obj;
        m_cageType = mag.m_cageType;
        m_position = mag.m_position;
        // When both sides hold a loop state, it is updated in place. Otherwise the reference is
        // replaced, possibly with null.
        if ((m_stateLoopA != null) && (mag.m_stateLoopA != null))
            m_stateLoopA.update(mag.m_stateLoopA);
        else
            m_stateLoopA = mag.m_stateLoopA;
        if ((m_stateLoopB != null) && (mag.m_stateLoopB != null))
            m_stateLoopB.update(mag.m_stateLoopB);
        else
            m_stateLoopB = mag.m_stateLoopB;
        m_locateON = mag.m_locateON;
        m_diskCount = mag.m_diskCount;
    } // update
    
    /**
     * Compare
     * @return true if same, false otherwize
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof TPDMagazine))
            return false;
        if (!super.equals(obj))
            return false;
        TPDMagazine mag = (TPDMagazine) obj;
        // Base fields are compared first. Cage type is compared by identity with !=.
        if (m_cageType != mag.m_cageType)
            return false;
        else if (m_position != mag.m_position)
            return false;
        else if (!TPDBaseUtil.equals(m_stateLoopA, mag.m_stateLoopA))
            return false;
        else if (!TPDBaseUtil.equals(m_stateLoopB, mag.m_stateLoopB))
            return false;
        else if (m_locateON != mag.m_locateON)
            return false;
        else if (m_diskCount != mag.m_diskCount)
            return false;
        return true;
    } // equals
    
    
} // TPDMagazine
