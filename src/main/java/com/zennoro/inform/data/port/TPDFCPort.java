/*
 * Describes a Fibre Channel port: port and node WWNs, translated settings such as topology and
 * connection type, persona values, the devices it is connected to, and two owned sub-objects, a
 * TPDFCPortSFP and a TPDRCFCData. isPartOf and findComponent let callers locate the SFP through
 * the port by its UID. update copies the plain fields from another port. For the two sub-objects
 * it merges into the existing objects when both sides have one, so outside references to them stay
 * current. equals compares every field, including the sub-objects.
 */
package com.zennoro.inform.data.port;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDXlatType;

import java.math.BigInteger;
import java.util.Objects;

public class TPDFCPort 
    extends TPDPort
{
    /**
     * Compared with Objects.equals, so two nulls match and two non-null values match when their
     * numbers are equal.
     */
    private BigInteger m_portWWN;
    private BigInteger m_nodeWWN;
    private TPDXlatType m_topology;
    private boolean m_invalidConfig;
    /**
     * Null until set. The setter stores the given array and the getter returns it directly, so
     * changes made to its elements through either are seen by this port.
     */
    private TPDDevicePos[] m_connectedTo;
    private short m_persona;
    private boolean m_personaModified;
    private TPDXlatType m_connectionType;
    private TPDXlatType m_class2Support;
    private TPDXlatType m_vcn;
    private TPDXlatType m_interruptCoalesce;
    private boolean m_modeChangeAllowed;
    private TPDFCPortSFP m_sfp;
    private TPDRCFCData m_rcfc;

    public TPDFCPort() 
    {
        m_portWWN = null;
        m_nodeWWN = null;
        m_topology = null;
        m_invalidConfig = false;
        m_connectedTo = null;
        // -1 is the unset persona; m_personaModified is a separate flag and does not change when
        // the persona is set.
        m_persona = -1;
        m_personaModified = false;
        m_connectionType = null;
        m_class2Support = null;
        m_vcn = null;
        m_interruptCoalesce = null;
        m_modeChangeAllowed = false;
        m_sfp = null;
        m_rcfc = null;
    }
    
    public TPDFCPort(String uid, String parentUid)
    {
        super(uid,parentUid);
        m_portWWN = null;
        m_nodeWWN = null;
        m_topology = null;
        m_invalidConfig = false;
        m_connectedTo = null;
        m_persona = -1;
        m_personaModified = false;
        m_connectionType = null;
        m_class2Support = null;
        m_vcn = null;
        m_interruptCoalesce = null;
        m_modeChangeAllowed = false;
        m_sfp = null;
        m_rcfc = null;
    }
    
    public void setPortWWN(BigInteger portWWN) { m_portWWN = portWWN; }
    public void setNodeWWN(BigInteger nodeWWN) { m_nodeWWN = nodeWWN; }
    public void setTopology(TPDXlatType topology) 
    { 
        m_topology = topology; 
    }
    public void setInvalidConfig(boolean invalidConfig) 
    { 
        m_invalidConfig = invalidConfig; 
    }
    public void setConnectedTo(TPDDevicePos[] connectedTo)
    { 
        m_connectedTo = connectedTo; 
    }
    public void setPersona(short persona) { m_persona = persona; }
    public void setPersonaModified(boolean personaModified) 
    { 
        m_personaModified = personaModified;
    }
    public void setConnectionType(TPDXlatType connectionType) 
    { 
        m_connectionType = connectionType; 
    }
    public void setClass2Support(TPDXlatType class2Support)
    { 
        m_class2Support = class2Support; 
    }
    public void setVCN(TPDXlatType vcn) { m_vcn = vcn; }
    public void setInterruptCoalesce(TPDXlatType interruptCoalesce) 
    { 
        m_interruptCoalesce = interruptCoalesce; 
    }
    public void setModeChangeAllowed(boolean modeChangeAllowed) 
    { 
        m_modeChangeAllowed = modeChangeAllowed; 
    }
    public void setSFP(TPDFCPortSFP sfp) { m_sfp = sfp; }
    public void setRCFC(TPDRCFCData rcfc) { m_rcfc = rcfc; }
    
    public BigInteger getPortWWN() { return m_portWWN; }
    public BigInteger getNodeWWN() { return m_nodeWWN; }
    public TPDXlatType getTopology() { return m_topology; }
    public boolean getInvalidConfig() { return m_invalidConfig; }
    public TPDDevicePos[] getConnectedTo() { return m_connectedTo; }
    public short getPersona() { return m_persona; }
    public boolean getPersonaModified() {return m_personaModified; }
    public TPDXlatType getConnectionType() { return m_connectionType; }
    public TPDXlatType getClass2Support() { return m_class2Support; }
    public TPDXlatType getVCN() { return m_vcn; }
    public TPDXlatType getInterruptCoalesce() { return m_interruptCoalesce; }
    public boolean isModeChangeAllowed() { return m_modeChangeAllowed; }
    public TPDFCPortSFP getSFP() { return m_sfp; }
    public TPDRCFCData getRCFC() { return m_rcfc; }
    
    /**
     * Delegates to the UID overload; the component is dereferenced at once, so it must not be
     * null.
     */
    public boolean isPartOf(TPDBaseObject component)
    {
        return isPartOf(component.getUID());
    }
    
    /**
     * Only the SFP is checked. The result is always false when no SFP is attached, and true only
     * when the SFP's UID equals compUID.
     */
    public boolean isPartOf(String compUID)
    {
        if ((m_sfp != null) && (m_sfp.getUID().equals(compUID)))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Same test as isPartOf(String), but returns the SFP itself; null means no match, including
     * when no SFP is attached.
     */
    public TPDBaseObject findComponent(String compUID)
    {
        if ((m_sfp != null) && (m_sfp.getUID().equals(compUID)))
        {
            return m_sfp;
        }
        return null;
    }

    /**
     * Null is ignored and a non-FC port throws. Otherwise TPDPort and TPDEthPort-independent base
     * fields are copied by the superclass first, then the plain fields, and last the sub-objects,
     * which follow their own merge rule.
     */
    public void update(Object obj)
    {
        if (obj == null) return;
        if (!(obj instanceof TPDFCPort))
        {
            throw new IllegalArgumentException(
                    "Invalid object "+obj.getClass().getName());
        }
        super.update(obj);
        TPDFCPort other = (TPDFCPort)obj;
        
        m_portWWN = other.m_portWWN;
        m_nodeWWN = other.m_nodeWWN;
        m_topology = other.m_topology;
        m_invalidConfig = other.m_invalidConfig;
        // Only the reference is assigned, so both ports then hold the same array.
        m_connectedTo = other.m_connectedTo;
        m_persona = other.m_persona;
        m_personaModified = other.m_personaModified;
        m_connectionType = other.m_connectionType;
        m_class2Support = other.m_class2Support;
        m_vcn = other.m_vcn;
        m_interruptCoalesce = other.m_interruptCoalesce;
        m_modeChangeAllowed = other.m_modeChangeAllowed;
        
        // When both ports have an SFP, the existing object is updated in place, so anyone holding
        // it sees the new values. Otherwise the reference is taken over. That clears it when the
        // source has none, or makes both ports share the source's object when this port had none.
        if ((m_sfp != null) && (other.m_sfp != null))
        {
            m_sfp.update(other.m_sfp);
        }
        else
        {
            m_sfp = other.m_sfp;
        }
        // The same merge rule as for the SFP, applied to the TPDRCFCData object.
        if ((m_rcfc != null) && (other.m_rcfc != null))
        {
            m_rcfc.update(other.m_rcfc);
        }
        else
        {
            m_rcfc = other.m_rcfc;
        }
    }

    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!(obj instanceof TPDFCPort)) return false;
        if (!super.equals(obj)) return false;
        TPDFCPort other = (TPDFCPort)obj;
        if (!Objects.equals(m_portWWN,other.m_portWWN)) return false;
        if (!Objects.equals(m_nodeWWN,other.m_nodeWWN)) return false;
        if (!TPDBaseUtil.equals(m_topology,other.m_topology)) return false;
        if (m_invalidConfig != other.m_invalidConfig) return false;
        if (!TPDBaseUtil.equals(m_connectedTo,other.m_connectedTo)) return false;
        if (m_persona != other.m_persona) return false;
        if (m_personaModified != other.m_personaModified) return false;
        if (!TPDBaseUtil.equals(m_connectionType,other.m_connectionType)) 
            return false;
        if (!TPDBaseUtil.equals(m_class2Support,other.m_class2Support)) 
            return false;
        if (!TPDBaseUtil.equals(m_vcn,other.m_vcn)) return false;
        if (!TPDBaseUtil.equals(m_interruptCoalesce,other.m_interruptCoalesce)) 
            return false;
        if (m_modeChangeAllowed != other.m_modeChangeAllowed) return false;
        // The sub-objects are compared last, through TPDBaseUtil.equals, after all the plain
        // fields have matched.
        if (!TPDBaseUtil.equals(m_sfp,other.m_sfp)) return false;
        if (!TPDBaseUtil.equals(m_rcfc,other.m_rcfc)) return false;
        return true;
    }
}
