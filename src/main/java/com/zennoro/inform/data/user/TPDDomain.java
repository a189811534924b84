package com.zennoro.inform.data.user;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.Calendar;

/**
 * TPDDomain represents the domain information from the storage 
 * server.
 * <p>
 * <blockquote><pre>
 * Protocol XML Definitions:
 *   id - integer
 *   createDate - Calendar
 *   createdBy - String
 *   comments - String
 * </pre></blockquote>
 */
public class TPDDomain extends TPDBaseObject
{
    /**
     * Constant for unknown domain ID
     */
    public static final int ID_NONE = -1;
    
    /**
     * ID of domain.
     */
    private int         m_id        = ID_NONE;

    /**
     * Creation date of domain.
     */
    private Calendar    m_createDate = null;

    /**
     * Creator of domain.
     */
    private String      m_createdBy  = null;

    /**
     * Comments of domain.
     */
    private String      m_comments   = null;

    /**
     * Constructor.
     */
    public TPDDomain()
    {
    }
    
    /**
     * Constructor.
     * 
     * @param p_UID unique id
     */
    public TPDDomain(
        String p_UID, 
        String p_parentUID) 
    {
        // The UID and parent UID go to the base object. The id stays ID_NONE until setID is
        // called.
        super(p_UID, p_parentUID);
    }
    
    /**
     * Sets domain id.
     * 
     * @param p_id ID of domain
     */
    public void setID(
        int p_id)
    {
        // ID_NONE (-1) is the default for a domain whose id is not known.
        m_id = p_id;
    }


    /**
     * Sets the creation date of the element.
     * 
     * @param value create date
     */
    public void setCreateDate(
        Calendar value)
    {
        m_createDate = value;
    }
    
    /**
     * Sets the creator of this domain.
     * 
     * @param p_createdBy created by
     */
    public void setCreatedBy(
        String p_createdBy)
    {
        m_createdBy = p_createdBy;
    }
    
    /**
     * Sets the comments of this element.
     * 
     * @param value comments
     */
    public void setComments(
        String value)
    {
        m_comments = value;
    }


    /**
     * Gets the ID of this domain.
     * 
     * @return ID
     */
    public int getID()
    {
        return m_id;
    }


    /**
     * Gets the creation date of the element.
     * 
     * @return create date
     */
    public Calendar getCreateDate()
    {
        return m_createDate;
    }
    
    /**
     * Gets creator of this domain.
     * 
     * @return created by
     */
    public String getCreatedBy()
    {
        return m_createdBy;
    }
    
    /**
     * Gets the comments of this element.
     * 
     * @return comments
     */
    public String getComments()
    {
        return m_comments;
    }

    /**
     * Copies base fields, then id, creation date, creator and comments from another TPDDomain. A
     * null source is ignored, and any other type throws IllegalArgumentException.
     */
    public void update(
        Object p_object)
    {
        if ( p_object == null )
        {
            return;
        }
        
        // The type is checked before super.update, so a rejected object changes no field.
        if ( !(p_object instanceof TPDDomain) )
        {
            throw new IllegalArgumentException("Invalid object " + p_object.getClass().getName());
        }
        
        // Super update
        super.update(p_object);
        
        // Cast to proper class
        TPDDomain lObject = (TPDDomain) p_object;
        
        // Domain info
        m_id = lObject.m_id;
        // The creation date Calendar is shared with the source, not cloned.
        m_createDate = lObject.m_createDate;
        m_createdBy = lObject.m_createdBy;
        m_comments = lObject.m_comments;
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
        if (p_object == null)
        {
            return false;
        }
        // Subclasses of TPDDomain pass this check, and only the fields declared here are compared.
        if (!(p_object instanceof TPDDomain))
        {
            return false;
        }
        
        // Super comparison
        if (!super.equals(p_object))
        {
            return false;
        }
        
        // Cast object properly
        TPDDomain lObject = (TPDDomain) p_object;
        
        // Domain
        if ( m_id != lObject.m_id )
        {
            // Two domains with no id set both hold ID_NONE and match on this field.
            return false;
        }
        if ( !TPDBaseUtil.equals(m_createDate, lObject.m_createDate) )
        {
            return false;
        }
        if ( !TPDStringUtil.nullEquals(m_createdBy, lObject.m_createdBy) )
        {
            return false;
        }
        if ( !TPDStringUtil.nullEquals(m_comments, lObject.m_comments) )
        {
            return false;
        }
        
        return true;
    }
}
