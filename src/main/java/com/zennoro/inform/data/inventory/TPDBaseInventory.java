package com.zennoro.inform.data.inventory;

import com.zennoro.inform.data.base.TPDMfgObject;

/**
 * This class is the base for all the inventory classes, holding base details as array serial, and its managed object type.
 *
 */
public abstract class TPDBaseInventory extends TPDMfgObject {
    /**
     * Fixed by each concrete subclass constructor. setType serves objects built through the
     * type-only constructor.
     */
    private TPDInventoryType m_type;
    /**
     * Both stay null until set, because no constructor takes the array's identity.
     */
    private String m_arraySerial = null;
    private String m_arrayName = null;

    /**
     * Constructor taking in only the inventory type for the mfg object factory method
     * 
     * @param type
     *            the inventory type
     */
    protected TPDBaseInventory(final TPDInventoryType type) {
        // No UID or parent UID is passed up here; only the type is recorded.
        m_type = type;
    }

    /*
     * Constructor taking in the inventory type and then instance name and parent name of the component.
     */
    protected TPDBaseInventory(final TPDInventoryType type, final String UID, final String parentUID) {
        super(UID, parentUID);
        m_type = type;
    }

    /**
     * sets the inventory type for this component, used only when using the parameter-less constructor.
     * 
     * @param type
     *            the inventory type value
     */
    public void setType(final TPDInventoryType type) {
        m_type = type;
    }

    /**
     * sets the serial number of the array this component is part of.
     * 
     * @param arraySerial
     *            the serial number
     */
    public void setArraySerial(final String arraySerial) {
        m_arraySerial = arraySerial;
    }

    /**
     * sets the name of the array this component is part of.
     * 
     * @param arrayName
     *            the name of the array of this component
     */
    public void setArrayName(final String arrayName) {
        m_arrayName = arrayName;
    }

    /**
     * gets the inventory type value
     * 
     * @return the inventory type value
     */
    public TPDInventoryType getType() {
        return m_type;
    }

    /**
     * gets the serial number of the array
     * 
     * @return the serial number
     */
    public String getArraySerial() {
        return m_arraySerial;
    }

    /**
     * gets the array name of the array this component is part of.
     * 
     * @return the array name, the GUI name
     */
    public String getArrayName() {
        return m_arrayName;
    }
}
