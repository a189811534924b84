package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDUpdateable;

/**
 * The TPDTemplateValue class provides the base class definition for all template
 * values that may be queried.
 *
 */
public class TPDTemplateValue implements TPDUpdateable {

    /**
     * Both flags start false. Only the setters and update change them.
     */
    private boolean m_readOnly = false;
    private boolean m_unspecified = false;

    /**
     * Constructs an empty TPDTemplateValue class.
     */
    public TPDTemplateValue() {
        // empty constructor
    }

    /**
     * Sets the read-only indicator for the template value.
     * 
     * @param readOnly
     *            An indicator to indicate whether the property can be modified (true = property can only be read,
     *            false = property can be modified)
     */
    public void setReadOnly(boolean readOnly) {
        m_readOnly = readOnly;
    }

    /**
     * Sets the unspecified indicator for the template value
     * 
     * @param unspecified
     *            An indicator to indicate if the value is unspecified for the template.
     */
    public void setUnspecified(boolean unspecified) {
        m_unspecified = unspecified;
    }

    /**
     * Indicates whether the property can be changed.
     * 
     * @return BOOL, Returns true if the property can only be read (false = property may be changed).
     */
    public boolean isReadOnly() {
        return m_readOnly;
    }

    /**
     * Indicates whether the property value is unspecified for the template.
     * 
     * @return BOOL, Returns true if the property may be unspecified for the template.
     */
    public boolean isUnspecified() {
        return m_unspecified;
    }

    @Override
    public void update(Object obj) {
        // A null source leaves this value unchanged rather than failing.
        if (obj == null)
            return;

        // Any TPDTemplateValue subclass passes this check, and only the two flags are copied from
        // it.
        if (!(obj instanceof TPDTemplateValue))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        TPDTemplateValue tVal = (TPDTemplateValue) obj;
        m_readOnly = tVal.m_readOnly;
        m_unspecified = tVal.m_unspecified;
    }

    @Override
    public boolean equals(Object obj) {
        // Two values are equal when both the read-only and unspecified flags match. No other state
        // is compared here.
        if (obj == null)
            return false;

        if (!(obj instanceof TPDTemplateValue))
            return false;

        TPDTemplateValue tVal = (TPDTemplateValue) obj;
        if (m_readOnly != tVal.m_readOnly)
            return false;
        if (m_unspecified != tVal.m_unspecified)
            return false;

        return true;
    }
}
