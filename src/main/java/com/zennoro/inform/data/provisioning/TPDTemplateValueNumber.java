package com.zennoro.inform.data.provisioning;

/**
 * The TPDTemplateValueNumber class holds a numeric value that can be queried.
 *
 */
public class TPDTemplateValueNumber extends TPDTemplateValue {

    /**
     * Starts at -1 until setValue or update sets it, so a fresh value cannot be told apart from an
     * explicit -1.
     */
    private long m_value = -1;

    /**
     * Constructs an empty TPDTemplateValueNumber class.
     */
    public TPDTemplateValueNumber() {
        // empty constructor
    }

    /**
     * Sets the value for the template item.
     * 
     * @param value
     *            The current value.
     */
    public void setValue(long value) {
        m_value = value;
    }

    /**
     * Retrieves the current value.
     * 
     * @return long, The current value.
     */
    public long getValue() {
        return m_value;
    }

    @Override
    public void update(Object obj) {
        if (obj == null)
            return;

        // A source of another TPDTemplateValue type throws. A null source leaves the value as it
        // is.
        if (!(obj instanceof TPDTemplateValueNumber))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        TPDTemplateValueNumber tVal = (TPDTemplateValueNumber) obj;
        m_value = tVal.m_value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof TPDTemplateValueNumber))
            return false;

        TPDTemplateValueNumber tVal = (TPDTemplateValueNumber) obj;
        if (m_value != tVal.m_value)
            return false;

        return true;
    }
}
