package com.zennoro.inform.data.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * TPDObjectsChangeDomain is used to represent the storage system 
 * objects that will be effected if a user changes the active domain.
 * <p>
 * <blockquote><pre>
 * Protocol XML Definitions:
 *   CPGs:m_cpgName - List of String
 *   Logical Disks:m_ldName - List of String
 *   Volumes:m_volumeName - List of String
 *   Remote Copy Groups:m_rcGroupName - List of String
 *   Hosts:m_hostName - List of String
 * </pre></blockquote>
 */
public class TPDObjectsChangeDomain implements Serializable
{
    /**
     * List of CPGs objects that will be effected.
     */
    private List<String>    m_cpgNames       = 
                                Collections.synchronizedList(new ArrayList<String>());

    /**
     * List of Logical Disk objects that will be effected.
     */
    private List<String>    m_ldNames        =
                                Collections.synchronizedList(new ArrayList<String>());        

    /**
     * List of Volume objects that will be effected.
     */
    private List<String>    m_volumeNames    =
                                 Collections.synchronizedList(new ArrayList<String>());

    /**
     * List of RemoteCopy objects that will be effected.
     */
    private List<String>    m_rcGroupNames   =
                                Collections.synchronizedList(new ArrayList<String>());

    /**
     * List of Host objects that will be effected.
     */
    private List<String>    m_hostNames      = 
                                Collections.synchronizedList(new ArrayList<String>());

    /**
     * Sets list of cpgName.
     * 
     * @param p_cpgNames CPG names
     */
    public void setCpgNames(
        List<String> p_cpgNames)
    {
        // The caller's list is kept, not copied, and the synchronized default is dropped. Passing
        // null makes getCpgNames return null.
        m_cpgNames = p_cpgNames;
    }
    
    /**
     * Sets list of ldName.
     * 
     * @param p_ldNames Logical Disk names
     */
    public void setLdNames(
        List<String> p_ldNames)
    {
        // Same rule as the other setters: the passed list replaces the field itself.
        m_ldNames = p_ldNames;
    }
    
    /**
     * Sets list of volumeName.
     * 
     * @param p_volumeNames Volume names
     */
    public void setVolumeNames(
        List<String> p_volumeNames)
    {
        m_volumeNames = p_volumeNames;
    }
    
    /**
     * Sets list of rcGroupName.
     * 
     * @param p_rcGroupNames RCGroup names
     */
    public void setRCGroupNames(
        List<String> p_rcGroupNames)
    {
        m_rcGroupNames = p_rcGroupNames;
    }
    
    /**
     * Sets list of hostName.
     * 
     * @param p_hostNames Host names
     */
    public void setHostNames(
        List<String> p_hostNames)
    {
        m_hostNames = p_hostNames;
    }

    
    /**
     * Gets names of the effected CPGs.
     * 
     * @return names
     */
    public List<String> getCpgNames()
    {
        // The getters return live lists. Callers that add or remove names change this object.
        return m_cpgNames;
    }
    
    /**
     * Gets names of the effected Logical Disks.
     * 
     * @return names
     */
    public List<String> getLdNames()
    {
        return m_ldNames;
    }
    
    /**
     * Gets names of the effected Volumes.
     * 
     * @return names
     */
    public List<String> getVolumeNames()
    {
        return m_volumeNames;
    }
    
    /**
     * Gets names of the effected Remote Copy groups.
     * 
     * @return names
     */
    public List<String> getRCGroupNames()
    {
        return m_rcGroupNames;
    }
    
    /**
     * Gets names of the effected Hosts.
     * 
     * @return names
     */
    public List<String> getHostNames()
    {
        // When iterating a list from Collections.synchronizedList, hold that list's lock, or
        // concurrent adds can fail the iteration.
        return m_hostNames;
    }
}
