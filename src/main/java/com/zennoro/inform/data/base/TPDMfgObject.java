package com.zennoro.inform.data.base;

import com.zennoro.inform.util.TPDStringUtil;

/**
 * Class to hold manufacturer information.
 */
public abstract class TPDMfgObject extends TPDBaseObject
{
    /** Manufacturer. */
    protected String m_manufacturer = null;

    /** Model. */
    protected String m_model = null;

    /** Part number. */
    protected String m_partNumber = null;

    /** Serial number. */
    protected String m_serialNumber = null;

    /**
     * Default constructor.
     */
    public TPDMfgObject()
    {

    }

    /**
     * Constructor.
     * 
     * @param UID UID
     * @param parentUID parent UID
     */
    public TPDMfgObject(String UID, String parentUID)
    {
        // The UID and parent UID go to the base class. The manufacturer, model, part and serial
        // numbers stay null until their setters are called.
        super(UID, parentUID);
    }

    /**
     * Sets the manufacturer.
     * 
     * @param manufacturer manufacturer
     */
    public void setManufacturer(String manufacturer)
    {
        m_manufacturer = manufacturer;
    }

    /**
     * Sets the model.
     * 
     * @param model model
     */
    public void setModel(String model)
    {
        m_model = model;
    }

    /**
     * Sets the part number.
     * 
     * @param partNumber part number
     */
    public void setPartNumber(String partNumber)
    {
        m_partNumber = partNumber;
    }

    /**
     * Sets the serial number.
     * 
     * @param serialNumber serial number
     */
    public void setSerialNumber(String serialNumber)
    {
        m_serialNumber = serialNumber;
    }

    /**
     * Gets the manufacturer.
     * 
     * @return manufacturer
     */
    public String getManufacturer()
    {
        return m_manufacturer;
    }

    /**
     * Gets the model.
     * 
     * @return model
     */
    public String getModel()
    {
        return m_model;
    }

    /**
     * Gets the part number.
     * 
     * @return part number
     */
    public String getPartNumber()
    {
        return m_partNumber;
    }

    /**
     * Gets the serial number.
     * 
     * @return serial number
     */
    public String getSerialNumber()
    {
        return m_serialNumber;
    }

    /**
     * @see com.zennoro.inform.data.base.TPDBaseObject#update(java.lang.Object)
     */
    @Override
    public void update(Object obj)
    {
        // A null source is a no-op, and a source that is not a TPDMfgObject throws
        // IllegalArgumentException. The base class copies its fields first, then the four
        // manufacturer strings are copied as they are, nulls included.
        if (obj == null)
            return;

        // Check the type.
        if (!(obj instanceof TPDMfgObject))
            throw new IllegalArgumentException("Invalid object " + obj.getClass().getName());

        // Call the parent's update.
        super.update(obj);

        // Cast base type.
        TPDMfgObject other = (TPDMfgObject)obj;

        // Update values.
        m_manufacturer = other.m_manufacturer;
        m_model = other.m_model;
        m_partNumber = other.m_partNumber;
        m_serialNumber = other.m_serialNumber;
    }

    /**
     * @see com.zennoro.inform.data.base.TPDBaseObject#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        // Two objects are equal only when the base-class check passes and all four strings match.
        // Any of the strings may still be null, so they go through TPDStringUtil.nullEquals rather
        // than String.equals.
        if (obj == null)
            return false;
        // The check is against TPDMfgObject, so at this level instances of two different
        // subclasses can compare equal.
        if (!(obj instanceof TPDMfgObject))
            return false;
        if (!super.equals(obj))
            return false;

        // Cast base type.
        TPDMfgObject other = (TPDMfgObject)obj;

        // Check the member variables.
        if (!TPDStringUtil.nullEquals(m_manufacturer, other.m_manufacturer))
            return false;
        if (!TPDStringUtil.nullEquals(m_model, other.m_model))
            return false;
        if (!TPDStringUtil.nullEquals(m_partNumber, other.m_partNumber))
            return false;
        if (!TPDStringUtil.nullEquals(m_serialNumber, other.m_serialNumber))
            return false;

        // If we get here everything is good.
        return true;
    }
}
