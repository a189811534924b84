/*
 * Maps each template type to a fixed integer code and back, and gives its display name through a
 * localized lookup.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.util.TPDI18N;

/**
 * The TPDTemplateType holds the list of valid InForm OS Template Types.
 *
 */
public enum TPDTemplateType {
    UNKNOWN(-1), ALL(0), VV(1), CPG(2), LD(3);
    private int m_value;

    private TPDTemplateType(int value) {
        m_value = value;
    }

    public int getStateValue() {
        return m_value;
    }

    /**
     * Scans every constant in turn; a code with no match, such as 7, returns UNKNOWN, never null.
     */
    public static TPDTemplateType getState(int value) {
        for (TPDTemplateType state : TPDTemplateType.values())
            if (state.m_value == value)
                return state;
        return UNKNOWN;
    }

    @Override
    public String toString() {
        // Builds a key such as "TPDTemplateType.CPG" from the constant's name, because this
        // override replaces the plain name.
        String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", key);
    }
}
