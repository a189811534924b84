package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDXlatType;

/**
 * The TPDTemplateValueXlat class holds a TPDXlatType template value that can be queried.
 *
 */
public class TPDTemplateValueXlat extends TPDTemplateValue {

    /**
     * Null until setValue or update sets it.
     */
    private TPDXlatType m_value = null;

    /**
     * Constructs an empty TPDTemplateValueXlat class.
     */
    public TPDTemplateValueXlat() {
        // empty constructor
    }

    /**
     * Sets the value for the template item.
     * 
     * @param value
     *            The current value.
     */
    public void setValue(TPDXlatType value) {
        m_value = value;
    }

    /**
     * Retrieves the current value.
     * 
     * @return TPDXlatType, The current value.
     */
    public TPDXlatType getValue() {
        return m_value;
    }

    @Override
    public void update(Object obj) {
        if (obj == null)
            return;

        // A source of another TPDTemplateValue type throws. A null source leaves the value as it
        // is.
        if (!(obj instanceof TPDTemplateValueXlat))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        TPDTemplateValueXlat tVal = (TPDTemplateValueXlat) obj;
        m_value = tVal.m_value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof TPDTemplateValueXlat))
            return false;

        TPDTemplateValueXlat tVal = (TPDTemplateValueXlat) obj;
        // Either side may be null, so the comparison goes through TPDBaseUtil.equals rather than
        // calling equals on m_value.
        if (!TPDBaseUtil.equals(m_value, tVal.m_value))
            return false;

        return true;
    }
}
