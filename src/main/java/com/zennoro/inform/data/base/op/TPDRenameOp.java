package com.zennoro.inform.data.base.op;

/**
 * Represents a rename operation on a data object, carrying a new name.
 */
public class TPDRenameOp extends TPDBaseOp
{
    /** New name. */
    private String m_newName = null;

    /**
     * Constructor.
     */
    public TPDRenameOp()
    {
    }

    /**
     * Constructor.
     * 
     * @param name operation name
     * @param newName new name
     */
    public TPDRenameOp(String name, String newName)
    {
        // The operation name goes to TPDBaseOp. The new name is stored without checks and may be
        // null.
        super(name);
        m_newName = newName;
    }

    /**
     * Sets the new name.
     * 
     * @param newName new name
     */
    public void setNewName(String newName)
    { 
        m_newName = newName;
    }

    /**
     * Gets the new name.
     * 
     * @return new name
     */
    public String getNewName()
    {
        return m_newName;
    }
}
