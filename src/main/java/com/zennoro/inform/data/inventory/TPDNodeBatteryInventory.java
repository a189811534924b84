package com.zennoro.inform.data.inventory;

import java.util.Calendar;

/**
 * This class describes a battery of one of the 3PAR node nodes. <br>
 *
 */
public class TPDNodeBatteryInventory extends TPDNodeCompInventory {
    /**
     * Two positions besides the inherited node position: m_position is the battery's own place and
     * m_psPosition is its power supply's. Both are -1 until set.
     */
    private short m_position = -1;
    private short m_psPosition = -1;
    /**
     * Stored by reference and returned as is, so changing the Calendar on either side changes this
     * battery's expiry date.
     */
    private Calendar m_expDate = null;

    /**
     * Default constructor, setting the instance as NODE BATTERY
     */
    public TPDNodeBatteryInventory() {
        super(TPDInventoryType.NODE_BATTERY);
    }

    /**
     * Constructor taking in the full instance name of the battery, and its parent full instance name (probably a node)
     * 
     * @param UID
     *            the full instance name of the battery
     * @param parentUID
     *            the full instance name of the parent of the battery
     */
    public TPDNodeBatteryInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.NODE_BATTERY, UID, parentUID);
    }

    /**
     * sets the position of the battery on the node on the 3PAR
     * 
     * @param position
     *            the position of the battery on the node on the 3PAR
     */
    public void setPosition(final short position) {
        m_position = position;
    }

    /**
     * sets the posiiton on the power supply
     * 
     * @param psPosition
     *            the position of the power supply of this battery
     */
    public void setPSPosition(final short psPosition) {
        m_psPosition = psPosition;
    }

    /**
     * sets the expiry date of the battery
     * 
     * @param expDate
     *            the date of the expiry of the battery
     */
    public void setExpDate(final Calendar expDate) {
        m_expDate = expDate;
    }

    /**
     * gets the position of the battery on the node on the 3PAR
     * 
     * @return the position of the battery on the node on the 3PAR
     */
    public short getPosition() {
        return m_position;
    }

    /**
     * gets the posiiton on the power supply
     * 
     * @return the position of the power supply of this battery
     */
    public short getPSPosition() {
        return m_psPosition;
    }

    /**
     * gets the expiry date of the battery
     * 
     * @return the date of the expiry of the battery
     */
    public Calendar getExpDate() {
        return m_expDate;
    }
}
