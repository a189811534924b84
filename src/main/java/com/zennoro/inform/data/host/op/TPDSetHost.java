package com.zennoro.inform.data.host.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;
import com.zennoro.inform.data.host.TPDHostDescriptors;

/**
 * This class contains the basic details to set host name, persona and descriptor properties
 *
 */
public class TPDSetHost extends TPDBaseOp {
    /**
     * Each field has its own marker for "leave unchanged": null for m_newName and m_descriptors,
     * -1 for m_persona. Any other value asks for a change.
     */
    private String m_newName;
    private int m_persona;
    private TPDHostDescriptors m_descriptors;

    /**
     * Constructor expecting the original name of the host to modify and the criteria to change it to. if a value is not valid to change,
     * provide null (or -1 instead of persona if to be ignored) so that it is not executed.
     * 
     * @param name
     *            the instance name of the host to modify
     * @param newName
     *            the new name of the host, if applicable to set, otherwise provide null to prevent this parameter to be in effect.
     * @param persona
     *            a persona other than -1 to set, otherwise -1 prevents this parameter to be in effect
     * @param descriptors
     *            a builder of descriptors, if applicable, otherwise null to prevent this to ne in effect.
     */
    public TPDSetHost(final String name, final String newName, final int persona, final TPDHostDescriptors descriptors) {
        super(name);
        m_newName = newName;
        // This is an int persona ID, not a TPDHostPersona as in TPDCreateHost. No range check is
        // made, so the caller supplies either -1 or a valid ID.
        m_persona = persona;
        m_descriptors = descriptors;
    }

    /**
     * sets new name, provide null to prevent the setting of a new name.
     * 
     * @param newName
     *            the new name, or null
     */
    public void setNewName(final String newName) {
        m_newName = newName;
    }

    /**
     * sets persona value. if other than -1, it is in effect, otherwise it is not activated.
     * 
     * @param persona
     *            the persona value
     */
    public void setPersona(final int persona) {
        m_persona = persona;
    }

    /**
     * sets the descriptor properties, will be stripped during execution
     * 
     * @param descriptors
     *            the builder containing the descriptor properties.
     */
    public void setDescriptors(final TPDHostDescriptors descriptors) {
        m_descriptors = descriptors;
    }

    /**
     * gets the new name optionaly set as null
     * 
     * @return the new name, null if not applicable
     */
    public String getNewName() {
        return m_newName;
    }

    /**
     * gets the persona value to apply
     * 
     * @return the persona value, or -1 if not applicable
     */
    public int getPersona() {
        return m_persona;
    }

    /**
     * gets the descriptor details to apply
     * 
     * @return the descriptors builder if applicable, otherwise null
     */
    public TPDHostDescriptors getDescriptors() {
        return m_descriptors;
    }
}
