package com.zennoro.inform.data.provisioning;

/**
 * The TPDTemplateValueBool class holds a Boolean value that can be queried.
 *
 */
public class TPDTemplateValueBool extends TPDTemplateValue {

    /**
     * Defaults to false until setValue or update changes it.
     */
    private boolean m_value = false;

    /**
     * Constructs an empty TPDTemplateValueBool class.
     */
    public TPDTemplateValueBool() {
        // empty constructor
    }

    /**
     * Sets the value for the template item.
     * 
     * @param value
     *            The current value.
     */
    public void setValue(boolean value) {
        m_value = value;
    }

    /**
     * Retrieves the current value.
     * 
     * @return boolean, The current value.
     */
    public boolean getValue() {
        return m_value;
    }

    @Override
    public void update(Object obj) {
        if (obj == null)
            return;

        // A source of another TPDTemplateValue type throws instead of being ignored. A null source
        // leaves the value as it is.
        if (!(obj instanceof TPDTemplateValueBool))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        TPDTemplateValueBool tVal = (TPDTemplateValueBool) obj;
        m_value = tVal.m_value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof TPDTemplateValueBool))
            return false;

        TPDTemplateValueBool tVal = (TPDTemplateValueBool) obj;
        if (m_value != tVal.m_value)
            return false;

        return true;
    }
}
