package com.zennoro.inform.data.inventory;

import com.zennoro.inform.data.cage.TPDCageType;

/**
 * This class add the generic cage component inventory base properties for all the common cage component inventories.
 *
 */
public abstract class TPDCageCompInventory extends TPDBaseInventory {
    /**
     * The defaults mean "not yet known": UNKNOWN type, -1 position, and null name and firmware.
     * Readers check for these before use.
     */
    private TPDCageType m_cageType = TPDCageType.UNKNOWN;
    /**
     * The slot in the cage. Subclasses with their own position field, such as the power supply,
     * keep that value apart from this one.
     */
    private short m_cagePosition = -1;
    private String m_cageName = null;
    private String m_fwVersion = null;

    /**
     * Constructor taking only instance type.
     * 
     * @param type
     *            the instance type of the component
     */
    protected TPDCageCompInventory(final TPDInventoryType type) {
        // Both constructors only pass the type up. The cage fields are filled in later through the
        // setters.
        super(type);
    }

    /**
     * Constructor taking in instance type, unique id (full instance name), and its parent instance name.
     * 
     * @param type
     *            the instance type of this type of component
     * @param UID
     *            the full instance name of this component
     * @param parentUID
     *            the parent instance name of this component
     */
    public TPDCageCompInventory(final TPDInventoryType type, final String UID, final String parentUID) {
        super(type, UID, parentUID);
    }

    /**
     * sets the cage type of the component
     * 
     * @param cageType
     *            the cage type
     */
    public void setCageType(final TPDCageType cageType) {
        m_cageType = cageType;
    }

    /**
     * sets the cage position of the component
     * 
     * @param cagePosition
     *            the cage position
     */
    public void setCagePosition(final short cagePosition) {
        m_cagePosition = cagePosition;
    }

    /**
     * sets the cage name
     * 
     * @param cageName
     *            the cage name
     */
    public void setCageName(final String cageName) {
        m_cageName = cageName;
    }

    /**
     * sets the firmware version
     * 
     * @param fwVersion
     *            the firmware version
     */
    public void setFWVersion(final String fwVersion) {
        m_fwVersion = fwVersion;
    }

    /**
     * gets the cage type
     * 
     * @return the cage type
     */
    public TPDCageType getCageType() {
        return m_cageType;
    }

    /**
     * gets the slot position in the cage
     * 
     * @return the slot position
     */
    public short getCagePosition() {
        return m_cagePosition;
    }

    /**
     * gets the cage name
     * 
     * @return the cage name
     */
    public String getCageName() {
        return m_cageName;
    }

    /**
     * gets the firmware version
     * 
     * @return the firmware version
     */
    public String getFWVersion() {
        return m_fwVersion;
    }
}
