package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.util.TPDStringUtil;

/**
 * The TPDTemplateValueString class holds a String value that can be queried.
 *
 */
public class TPDTemplateValueString extends TPDTemplateValue {

    /**
     * Null until set, and null is a legal value here.
     */
    private String m_value = null;

    /**
     * Constructs an empty TPDTemplateValueString class.
     */
    public TPDTemplateValueString() {
        // empty constructor
    }

    /**
     * Sets the value for the template item.
     * 
     * @param value
     *            The current value.
     */
    public void setValue(String value) {
        m_value = value;
    }

    /**
     * Retrieves the current value.
     * 
     * @return String, The current value.
     */
    public String getValue() {
        return m_value;
    }

    @Override
    public void update(Object obj) {
        if (obj == null)
            return;

        // A source of another TPDTemplateValue type throws. A null source leaves the value as it
        // is.
        if (!(obj instanceof TPDTemplateValueString))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        TPDTemplateValueString tVal = (TPDTemplateValueString) obj;
        m_value = tVal.m_value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof TPDTemplateValueString))
            return false;

        TPDTemplateValueString tVal = (TPDTemplateValueString) obj;
        // m_value may be null on either side, so the comparison goes through
        // TPDStringUtil.nullEquals instead of String.equals.
        if (!TPDStringUtil.nullEquals(m_value, tVal.m_value))
            return false;

        return true;
    }
}
