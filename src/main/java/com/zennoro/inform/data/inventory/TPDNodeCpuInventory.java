package com.zennoro.inform.data.inventory;

/**
 * This class describes the properties of one of the CPUs of a node inventory.
 *
 */
public class TPDNodeCpuInventory extends TPDNodeCompInventory {
    /**
     * The defaults mean unset: -1 for position and speed, null for family and stepping.
     */
    private short m_position = -1;
    private String m_family = null;
    private String m_stepping = null;
    /**
     * In megahertz, as an int, so 2400 is a 2.4 GHz CPU.
     */
    private int m_speed = -1;

    /**
     * Default constructor, setting the instance as a node CPU
     */
    public TPDNodeCpuInventory() {
        super(TPDInventoryType.NODE_CPU);
    }

    /**
     * constructor taking in the full instance name of this cpu, and its parent full instance name (the node)
     * 
     * @param UID
     *            the full instance name of this cpu
     * @param parentUID
     *            the full instance name of the parent of the cpu (a node)
     */
    public TPDNodeCpuInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.NODE_CPU, UID, parentUID);
    }

    /**
     * sets the position of the node CPU
     * 
     * @param position
     *            the position of the node CPU in the node
     */
    public void setPosition(final short position) {
        m_position = position;
    }

    /**
     * sets the family of the cpu
     * 
     * @param family
     *            the family of the CPU like Intel(R) Xeon(c) etc
     */
    public void setFamily(final String family) {
        // Free text, and no format check is made.
        m_family = family;
    }

    /**
     * sets the stepping of the cpu
     * 
     * @param stepping
     *            the stepping code of the CPU
     */
    public void setStepping(final String stepping) {
        m_stepping = stepping;
    }

    /**
     * sets the speed of the CPU in megahertz
     * 
     * @param speed
     *            the speed of the CPU in megahertz
     */
    public void setSpeed(final int speed) {
        m_speed = speed;
    }

    /**
     * gets the position of the node CPU
     * 
     * @return the position of the node CPU
     */
    public short getPosition() {
        return m_position;
    }

    /**
     * gets the family of the cpu
     * 
     * @return the family of the CPU like Intel(R) Xeon(c) etc
     */
    public String getFamily() {
        return m_family;
    }

    /**
     * gets the stepping of the cpu
     * 
     * @return the stepping code of the CPU
     */
    public String getStepping() {
        return m_stepping;
    }

    /**
     * gets the speed of the CPU in megahertz
     * 
     * @return the speed of the CPU in megahertz
     */
    public int getSpeed() {
        return m_speed;
    }
}
