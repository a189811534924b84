package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

/**
 * Provisioning template operations.
 */
@SuppressWarnings("serial")
public abstract class TPDTemplateOp extends TPDBaseOp
{
    //
    // members
    //
    
    /**
     * Modify the template
     */
    private boolean m_modify = false;
    
    /**
     * Optional description
     */
    private String m_description = null;

    /**
     * The properties which are not listed above are read only
     */
    private boolean m_notListedPropsRO = false;
    
    //
    // construction
    //
    
    /**
     * Constructor for template operation.
     */
    protected TPDTemplateOp()
    {
        // A new operation starts in create mode, with no description and with unlisted properties
        // not read only.
        super();
    }

    /**
     * Constructor for template operation.
     * @param name the template name
     * @param description the optional description or null
     * @param notListedPropsRO the read only mode
     */
    protected TPDTemplateOp(String name, String description, boolean notListedPropsRO)
    {
        // The modify flag is not a constructor argument. It stays false, which means create, until
        // setModify(true) is called.
        super(name);
        m_description = description;
        m_notListedPropsRO = notListedPropsRO;
    }
    
    //
    // public interface
    //

    /**
     * Sets the modify mode.
     * @param modify true to modify the template, false to create new one
     */
    public void setModify(boolean modify)
    {
        // False makes the operation create a new template, and true makes it modify the existing
        // one.
        m_modify = modify;
    }

    /**
     * Sets the optional description.
     * @param description the optional description or null (default).
     */
    public void setDescription(String description)
    {
        m_description = description;
    }

    /**
     * Sets the read only mode for properties which are not listed
     * @param notListedPropsRO the read only mode
     */
    public void setNotListedPropsRO(boolean notListedPropsRO)
    {
        // This affects only properties this operation does not list.
        m_notListedPropsRO = notListedPropsRO;
    }
    
    /**
     * Checks if modify the template.
     * @return true if modify the template, false if create new one
     */
    public boolean isModify()
    {
        return m_modify;
    }

    /**
     * Gets the optional description.
     * @return the optional description or null (default).
     */
    public String getDescription()
    {
        return m_description;
    }
    
    /**
     * Gets the read only mode of properties which are not listed above.
     * @return read only mode
     */
    public boolean isNotListedPropsRO()
    {
        return m_notListedPropsRO;
    }
}
