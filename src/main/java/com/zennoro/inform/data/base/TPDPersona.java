package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDStringUtil;

/**
 * Class that represents a persona.
 */
public abstract class TPDPersona extends TPDBaseObject
{
    /** ID. */
    private int m_id = -1;
    
    /** Vendor property string.  */
    private String m_vendor = null;

    /** HBA property string.  */
    private String m_hba = null;

    /** OS property string.  */
    private String m_os = null;

    /**
     * Constructor.
     */
    public TPDPersona()
    {
    }

    /**
     * Sets the ID.
     * 
     * @param id ID
     */
    public void setID(int id)
    {
        // -1 is the default until this is set. equals compares it like any other value.
        m_id = id;
    }

    /**
     * Sets the vendor property string.
     * 
     * @param vendor vendor property string
     */
    public void setVendor(String vendor)
    {
        m_vendor = vendor;
    }

    /**
     * Sets the HBA property string.
     * 
     * @param hba HBA property string
     */
    public void setHba(String hba)
    {
        m_hba = hba;
    }

    /**
     * Sets the OS property string.
     * 
     * @param os OS property string
     */
    public void setOS(String os)
    {
        m_os = os;
    }

    /**
     * Gets the ID.
     * 
     * @return ID
     */
    public int getID()
    {
        return m_id;
    }

    /**
     * Gets the vendor property string.
     * 
     * @return vendor property string
     */
    public String getVendor()
    {
        return m_vendor;
    }

    /**
     * Gets the HBA property string.
     * 
     * @return HBA property string
     */
    public String getHba()
    {
        return m_hba;
    }

    /**
     * Gets the OS property string.
     * 
     * @return OS property string
     */
    public String getOS()
    {
        return m_os;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        // Equality uses only the ID, vendor, HBA and OS. The check is against TPDPersona, so
        // instances of different subclasses can match, and null strings are compared through
        // nullEquals.
        if (obj == null)
            return false;
        if (!(obj instanceof TPDPersona))
            return false;

        // Cast base type.
        TPDPersona other = (TPDPersona)obj;

        // Check the member variables.
        if (m_id != other.m_id)
            return false;
        if (!TPDStringUtil.nullEquals(m_vendor, other.m_vendor))
            return false;
        if (!TPDStringUtil.nullEquals(m_hba, other.m_hba))
            return false;
        if (!TPDStringUtil.nullEquals(m_os, other.m_os))
            return false;

        // If we get here everything is good.
        return true;
    }
}
