package com.zennoro.inform.data.provisioning;

/**
 * The TPDTemplateValueEnum class holds an enum value that can be queried.
 *
 */
public class TPDTemplateValueEnum extends TPDTemplateValue {

    /**
     * This is a raw Enum, so any enum constant can be stored. TPDTemplateVolume.setTpTypeProp
     * casts it to TPDTpType.
     */
    private Enum m_value = null;

    /**
     * Constructs an empty TPDTemplateValueEnum.
     */
    public TPDTemplateValueEnum() {
        // empty constructor
    }

    /**
     * Sets the value for the template item.
     * 
     * @param value
     *            The current value.
     */
    public void setValue(Enum value) {
        m_value = value;
    }

    /**
     * Retrieves the current value.
     * 
     * @return Enum, The current value.
     */
    public Enum getValue() {
        return m_value;
    }

    @Override
    public void update(Object obj) {
        if (obj == null)
            return;

        if (!(obj instanceof TPDTemplateValueEnum))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        TPDTemplateValueEnum tVal = (TPDTemplateValueEnum) obj;
        m_value = tVal.m_value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof TPDTemplateValueEnum))
            return false;

        TPDTemplateValueEnum tVal = (TPDTemplateValueEnum) obj;
        // Each enum constant is a single instance, so comparing references is enough. Two null
        // values compare equal.
        if (m_value != tVal.m_value)
            return false;

        return true;
    }
}
