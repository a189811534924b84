package com.zennoro.inform.data.inventory;

/**
 * This class describes the inventory of an SFP in a cage slot of a 3PAR
 *
 */
public class TPDCageSfpInventory extends TPDCageCompInventory {
    /**
     * Null until set. The name is supplied by the caller, not built here from the slot and port.
     */
    private String m_portName = null;
    /**
     * In Gb/s, so 8 means an 8 Gb/s SFP. TPDNodeSfpInventory keeps MB/s instead. -1 until set.
     */
    private long m_speed = -1;

    /**
     * Default constructor, setting the instance as CAGE SFP
     */
    public TPDCageSfpInventory() {
        super(TPDInventoryType.CAGE_SFP);
    }

    /**
     * constructor taking in the full instance name of this SFP, and its parent full instance name
     * 
     * @param UID
     *            the full instance name of this SFP
     * @param parentUID
     *            the full instance name of the parent of this sfp (the cage slot)
     */
    public TPDCageSfpInventory(final String UID, final String parentUID) {
        super(TPDInventoryType.CAGE_SFP, UID, parentUID);
    }

    /**
     * sets the name of the port of the cage
     * 
     * @param portName
     *            the port name (computed by it's position with number of slot and port)
     */
    public void setPortName(final String portName) {
        m_portName = portName;
    }

    /**
     * sets the speed of the SFP in Gb/s i.e. 2, 4, 8, 10 etc etc in Gb/s of course.
     * 
     * @param speed
     *            the speed of the SFP in Gb/s
     */
    public void setSpeed(final long speed) {
        m_speed = speed;
    }

    /**
     * gets the name of the port
     * 
     * @return the name of the port (computed by it's position with number of slot and port)
     */
    public String getPortName() {
        return m_portName;
    }

    /**
     * gets the speed of the SFP in Gb/s i.e. 2, 4, 8, 10 etc etc
     * 
     * @return the speed of the SFP in Gb/s
     */
    public long getSpeed() {
        return m_speed;
    }
}
