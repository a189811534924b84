/*
 * Describes the SFP module of a Fibre Channel port: speed, firmware version, three pin states as
 * translated types, qualified and low receive-power flags, an overall state, a DDM availability
 * flag, and a list of monitor objects. The list starts as a synchronized ArrayList in both
 * constructors, but setMonitors can replace it with any list, or with null. update copies the
 * scalar fields after the superclass and merges the monitor list in place when both sides have
 * one. equals compares all of these fields.
 */
package com.zennoro.inform.data.port;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TPDFCPortSFP
    extends TPDMfgObject
{
    /**
     * -1 means the speed is unknown; no unit is fixed here.
     */
    private long m_speed;
    private String m_fwVersion;
    private TPDXlatType m_txDisablePin;
    private TPDXlatType m_rxLossPin;
    private TPDXlatType m_txFaultPin;
    private boolean m_qualified;
    private boolean m_rxPowerLow;
    /**
     * Starts as TPDOverallState.UNKNOWN rather than null.
     */
    private TPDOverallState m_state;
    private boolean m_ddmAvailable;
    /**
     * Single calls on the default list are synchronized. Iterating over it still needs the caller
     * to lock the list, as Collections.synchronizedList requires.
     */
    private List<TPDBaseObject> m_monitors;

    public TPDFCPortSFP() 
    {
        m_speed = -1;
        m_fwVersion = null;
        m_txDisablePin = null;
        m_rxLossPin = null;
        m_txFaultPin = null;
        m_qualified = false;
        m_rxPowerLow = false;
        m_state = TPDOverallState.UNKNOWN;
        m_ddmAvailable = false;
        m_monitors = Collections.synchronizedList(
                new ArrayList<TPDBaseObject>());
    }

    public TPDFCPortSFP(String UID, String parentUID)
    {
        super(UID,parentUID);
        m_speed = -1;
        m_fwVersion = null;
        m_txDisablePin = null;
        m_rxLossPin = null;
        m_txFaultPin = null;
        m_qualified = false;
        m_rxPowerLow = false;
        m_state = TPDOverallState.UNKNOWN;
        m_ddmAvailable = false;
        m_monitors = Collections.synchronizedList(
            new ArrayList<TPDBaseObject>());
    }
    
    public void setSpeed(long speed) { m_speed = speed; }
    public void setFWVersion(String fwVersion) { m_fwVersion = fwVersion; }
    public void setTXDisablePin(TPDXlatType txDisablePin) 
    { 
        m_txDisablePin = txDisablePin; 
    }
    public void setRXLossPin(TPDXlatType rxLossPin) 
    { 
        m_rxLossPin = rxLossPin; 
    }
    public void setTXFaultPin(TPDXlatType txFaultPin) 
    { 
        m_txFaultPin = txFaultPin; 
    }
    public void setQualified(boolean qualified) { m_qualified = qualified; }
    public void setRXPowerLow(boolean rxPowerLow) { m_rxPowerLow = rxPowerLow; }
    public void setDDMAvailable(boolean ddmAvailable) 
    { 
        m_ddmAvailable = ddmAvailable; 
    }
    public void setState(TPDOverallState state) { m_state = state; }
    /**
     * Stores the caller's list as given, replacing the synchronized default, so the caller and
     * this SFP then share it. Passing null makes the next update take the source's list instead of
     * merging into it.
     */
    public void setMonitors(List<TPDBaseObject> monitors) 
    { 
        m_monitors = monitors; 
    }

    public long getSpeed() { return m_speed; }
    public String getFWVersion() { return m_fwVersion; }
    public TPDXlatType getTXDisablePin() { return m_txDisablePin; }
    public TPDXlatType getRXLossPin() { return m_rxLossPin; }
    public TPDXlatType getTXFaultPin() { return m_txFaultPin; }
    public boolean getQualified() { return m_qualified; }
    public boolean getRXPowerLow() { return m_rxPowerLow; }
    public boolean getDDMAvailable() { return m_ddmAvailable; }
    public TPDOverallState getState() { return m_state; }
    /**
     * Returns the live list rather than a copy, so a caller's changes alter this SFP.
     */
    public List<TPDBaseObject> getMonitors() { return m_monitors; }
    
    /**
     * Null is ignored and a non-SFP throws. Otherwise the inherited fields are copied first, then
     * the scalar fields, and last the monitor list.
     */
    public void update(Object obj)
    {
        if (obj == null) return;
        if (!(obj instanceof TPDFCPortSFP))
        {
            throw new IllegalArgumentException(
                    "Invalid object "+obj.getClass().getName());
        }
        super.update(obj);
        TPDFCPortSFP other = (TPDFCPortSFP)obj;
        
        m_speed = other.m_speed;
        m_fwVersion = other.m_fwVersion;
        m_txDisablePin = other.m_txDisablePin;
        m_rxLossPin = other.m_rxLossPin;
        m_txFaultPin = other.m_txFaultPin;
        m_qualified = other.m_qualified;
        m_rxPowerLow = other.m_rxPowerLow;
        m_ddmAvailable = other.m_ddmAvailable;
        m_state = other.m_state;
        
        // When both lists exist, TPDBaseUtil.update merges the source into the existing list, so
        // holders of the list keep a current one. Otherwise the reference is adopted, which may be
        // null or shared with the source.
        if ((m_monitors != null) && (other.m_monitors != null))
        {
            TPDBaseUtil.update(m_monitors,other.m_monitors);
        }
        else
        {
            m_monitors = other.m_monitors;
        }
    }
    
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!(obj instanceof TPDFCPortSFP)) return false;
        if (!super.equals(obj)) return false;
        TPDFCPortSFP other = (TPDFCPortSFP)obj;
        if (m_speed != other.m_speed) return false;
        if (!TPDStringUtil.nullEquals(m_fwVersion,other.m_fwVersion))
            return false;
        if (!TPDBaseUtil.equals(m_txDisablePin,other.m_txDisablePin))
            return false;
        if (!TPDBaseUtil.equals(m_rxLossPin,other.m_rxLossPin))
            return false;
        if (!TPDBaseUtil.equals(m_txFaultPin,other.m_txFaultPin))
            return false;
        if (m_qualified != other.m_qualified) return false;
        if (m_rxPowerLow != other.m_rxPowerLow) return false;
        if (m_ddmAvailable != other.m_ddmAvailable) return false;
        // The state is compared with !=, so both SFPs must hold the same TPDOverallState instance.
        if (m_state != other.m_state) return false;
        if (!TPDBaseUtil.equals(m_monitors,other.m_monitors))
            return false;
        return true;
    }
}
