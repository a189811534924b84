package com.zennoro.inform.data.provisioning;

/**
 * The TPDTemplateValueSetting class holds a Setting value that can be queried.
 *
 */
public class TPDTemplateValueSetting extends TPDTemplateValue {

    /**
     * Null until setValue is called. This class keeps the update and equals it inherits from
     * TPDTemplateValue.
     */
    private TPDSettingValue m_value = null;

    /**
     * Constructs an empty TPDTemplateValueSetting class.
     */
    public TPDTemplateValueSetting() {
        // empty constructor
    }

    /**
     * Sets the value for the template item.
     * 
     * @param value
     *            The current value.
     */
    public void setValue(TPDSettingValue value) {
        m_value = value;
    }

    /**
     * Retrieves the current value.
     * 
     * @return TPDSettingValue, The current value.
     */
    public TPDSettingValue getValue() {
        return m_value;
    }
}
