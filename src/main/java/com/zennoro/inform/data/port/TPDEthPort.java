/*
 * Abstract base for ports that carry an active IP address, subnet mask, gateway, MAC address and
 * MTU, on top of TPDPort. All of these are plain values, stored as given with no parsing. update
 * and equals first delegate to TPDPort and then copy or compare these five fields. A subclass with
 * its own fields has to extend both methods in the same way.
 */
package com.zennoro.inform.data.port;

import com.zennoro.inform.util.TPDStringUtil;

public abstract class TPDEthPort 
    extends TPDPort
{
    /**
     * Addresses are kept as the strings supplied and never checked for format, so equals compares
     * them as text: two spellings of one address count as different.
     */
    private String m_activeIPAddress;
    private String m_activeSubnetMask;
    private String m_activeGatewayAddress;
    private String m_macAddress;
    private int m_activeMTU;
    
    public TPDEthPort()
    {
        m_activeIPAddress = null;
        m_activeSubnetMask = null;
        m_activeGatewayAddress = null;
        m_macAddress = null;
        // -1 means the MTU has not been set.
        m_activeMTU = -1;
    }

    public TPDEthPort(String uid, String parentUid)
    {
        super(uid,parentUid);
        m_activeIPAddress = null;
        m_activeSubnetMask = null;
        m_activeGatewayAddress = null;
        m_macAddress = null;
        m_activeMTU = -1;
    }
    
    public void setActiveIPAddress(String activeIPAddress) 
    { 
        m_activeIPAddress = activeIPAddress; 
    }
    public void setActiveSubnetMask(String activeSubnetMask) 
    {   
        m_activeSubnetMask = activeSubnetMask; 
    }
    public void setActiveGatewayAddress(String activeGatewayAddress) 
    { 
        m_activeGatewayAddress = activeGatewayAddress; 
    }
    public void setMACAddress(String macAddress) 
    { 
        m_macAddress = macAddress; 
    }
    public void setActiveMTU(int activeMTU) { m_activeMTU = activeMTU; }
    
    public String getActiveIPAddress() { return m_activeIPAddress; }
    public String getActiveSubnetMask() { return m_activeSubnetMask; }
    public String getActiveGatewayAddress() { return m_activeGatewayAddress; }
    public String getMACAddress() { return m_macAddress; }
    public int getActiveMTU() { return m_activeMTU; }
    
    /**
     * Accepts any TPDEthPort, so one concrete kind of port can be updated from another; only the
     * TPDPort fields and the five fields here are copied. Null is ignored and a non-Ethernet port
     * throws before anything changes.
     */
    public void update(Object obj)
    {
        if (obj == null) return;
        if (!(obj instanceof TPDEthPort))
        {
            throw new IllegalArgumentException(
                    "Invalid object "+obj.getClass().getName());
        }
        super.update(obj);
        TPDEthPort other = (TPDEthPort)obj;
        
        m_activeIPAddress = other.m_activeIPAddress;
        m_activeSubnetMask = other.m_activeSubnetMask;
        m_activeGatewayAddress = other.m_activeGatewayAddress;
        m_macAddress = other.m_macAddress;
        m_activeMTU = other.m_activeMTU;
    }
    
    /**
     * Any TPDEthPort passes the type check here, so fields that exist only in a subclass are not
     * compared by this method.
     */
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!(obj instanceof TPDEthPort)) return false;
        if (!super.equals(obj)) return false;
        TPDEthPort other = (TPDEthPort)obj;
        if (!TPDStringUtil.nullEquals(m_activeIPAddress,
                other.m_activeIPAddress)) 
            return false;
        if (!TPDStringUtil.nullEquals(m_activeSubnetMask,
                other.m_activeSubnetMask)) 
            return false;
        if (!TPDStringUtil.nullEquals(m_activeGatewayAddress,
                other.m_activeGatewayAddress)) 
            return false;
        if (!TPDStringUtil.nullEquals(m_macAddress,
                other.m_macAddress)) 
            return false;
        if (m_activeMTU != other.m_activeMTU) return false;
        return true;
    }
}
