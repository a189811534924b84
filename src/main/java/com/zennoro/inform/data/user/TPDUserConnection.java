package com.zennoro.inform.data.user;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * TPDUserConnection represents the information of a connected user to the 
 * server/array.
 * <p>
 * <blockquote><pre>
 * Protocol XML Definitions:
 *   pid - long
 *   ipAddress - String
 *   user - String
 *   role - 
 *   connectTime - Calendar
 *   current - boolean
 * </pre></blockquote>
 */
public class TPDUserConnection extends TPDBaseObject 
{
    /**
     * PID.
     */
    private long        m_pid          = -1;
    
    /**
     * IP address.
     */
    private String      m_ipAddress    = null;

    /**
     * Client.
     */
    private String      m_client       = null;
    
    /**
     * User role.
     */
    private TPDUserRole m_role         = TPDUserRole.UNKNOWN;

    /**
     * Connect time.
     */
    private Calendar    m_connectTime  = null;
    
    /**
     * Is current state flag.
     */
    private boolean     m_current      = false;
    
    /**
     * List of TPDDomainPriv.
     */
    private List<TPDBaseObject> m_domainPriv = 
    	                                  Collections.synchronizedList(new ArrayList<TPDBaseObject>());
    
    /**
     * Constructor.
     */
    public TPDUserConnection()
    {
    }
    
    /**
     * Constructor.
     * 
     * @param p_UID unique id
     */
    public TPDUserConnection(
        String p_UID, 
        String p_parentUID)
    {
        // The UID and parent UID go to the base object. Other fields keep their defaults until
        // set.
        super(p_UID, p_parentUID);
    }
    
    /**
     * Sets process id.
     * 
     * @param p_pid process id
     */
    public void setPid(
        long p_pid)
    {
        // The pid stays -1 until set.
        m_pid = p_pid;
    }

    /**
     * Sets IP address.
     * 
     * @param p_ipAddress IP address
     */
    public void setIpAddress(
        String p_ipAddress)
    {
        m_ipAddress = p_ipAddress;
    }
    
    /**
     * Sets client id.
     * 
     * @param p_client client id
     */
    public void setClient(
        String p_client)
    {
        m_client = p_client;
    }

    /**
     * Sets the user role.
     * 
     * @param p_role role
     */
    public void setRole(
        TPDUserRole p_role)
    {
        m_role = p_role;
    }
    
    /**
     * Sets the time the user connected.
     * 
     * @param p_connectTime connect time
     */
    public void setConnectTime(
        Calendar p_connectTime)
    {
        m_connectTime = p_connectTime;
    }
    
    /**
     * Sets current state.
     * 
     * @param p_current current state
     */
    public void setCurrent(
        boolean p_current)
    {
        m_current = p_current;
    }
    
    /**
     * Sets domain priv.
     * 
     * @param p_domainPriv domain priv
     */
    public void setDomainPriv(
        List<TPDBaseObject> p_domainPriv)
    {
        // This replaces the list object itself. The caller's list is kept, and the synchronized
        // default wrapper is dropped.
        m_domainPriv = p_domainPriv;
    }
    
    /**
     * Gets process id.
     * 
     * @return pid
     */
    public long getPid()
    {
        return m_pid;
    }
    
    /**
     * Gets IP address.  
     * 
     * @return IP address
     */
    public String getIpAddress()
    {
        return m_ipAddress;
    }

    /**
     * Gets client id.  
     * 
     * @return client id
     */
    public String getClient()
    {
        return m_client;
    }
    
    /**
     * Gets role of user.
     * 
     * @return user role
     */
    public TPDUserRole getRole()
    {
        return m_role;
    }

    /**
     * Gets connect time.
     * 
     * @return connect time
     */
    public Calendar getConnectTime()
    {
        return m_connectTime;
    }
    
    /**
     * Gets current state.
     * 
     * @return current state
     */
    public boolean isCurrent()
    {
        return m_current;
    }
    
    /**
     * Gets domain priv.
     * 
     * @return domain priv
     */
    public List<TPDBaseObject> getDomainPriv()
    {
        // Returns the live list. After update, this connection and the source share one list.
        return m_domainPriv;
    }
    
    /**
     * Updates this connection with the values of the provided connection.
     *
     * @throws IllegalArgumentException Value is not a TPDUserConnection
     */
    public void update(
        Object p_object)
    {
        // A null source leaves this connection unchanged.
        if ( p_object == null )
        {
            return;
        }
        
        // The type is checked before super.update, so a rejected object changes no field.
        if ( !(p_object instanceof TPDUserConnection) )
        {
            throw new IllegalArgumentException("Invalid object " + p_object.getClass().getName());
        }
        
        // Super class
        super.update(p_object);
        
        // Cast to proper class
        TPDUserConnection lObject = (TPDUserConnection) p_object;
        
        // Copy attributes
        m_pid = lObject.m_pid;
        m_ipAddress = lObject.m_ipAddress;
        m_client = lObject.m_client;
        m_role = lObject.m_role;
        // The connect time Calendar is shared with the source, not cloned.
        m_connectTime = lObject.m_connectTime;
        m_current = lObject.m_current;
        // The list reference is copied, so later changes through either object show in both.
        m_domainPriv = lObject.m_domainPriv;
    }

    
    /**
     * Checks the client properties of this object.
     *
     * @param p_object object to compare
     * @return true if objects are equal, otherwise false
     */
    public boolean equals(
        Object p_object)
    {
        // Each check below returns false at the first mismatch.
        if (p_object == null)
        {
            return false;
        }
        if (!(p_object instanceof TPDUserConnection))
        {
            return false;
        }
        
        // Super class
        if ( !super.equals(p_object) )
        {
            return false;
        }
        
        // Cast object properly
        TPDUserConnection lObject = (TPDUserConnection) p_object;
        
        // User connection attributes
        if ( m_pid != lObject.m_pid )
        {
            return false;
        }
        if ( !TPDStringUtil.nullEquals(m_ipAddress, lObject.m_ipAddress) )
        {
            return false;
        }
        if ( !TPDStringUtil.nullEquals(m_client, lObject.m_client) )
        {
            return false;
        }
        // Identity comparison is enough for enum constants.
        if ( m_role != lObject.m_role )
        {
            return false;
        }
        if ( !TPDBaseUtil.equals(m_connectTime, lObject.m_connectTime) )
        {
            return false;
        }
        // The current flag counts toward equality, so the same session can compare unequal across
        // refreshes when only this flag changes.
        if ( m_current != lObject.m_current )
        {
            return false;
        }
        if ( !TPDBaseUtil.equals(m_domainPriv, lObject.m_domainPriv) )
        {
            return false;
        }
        
        return true;
    }
}
