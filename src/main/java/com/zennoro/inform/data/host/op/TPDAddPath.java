package com.zennoro.inform.data.host.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;
import com.zennoro.inform.util.TPDArrayUtil;

/**
 * This class contains the criteria for adding a list of initiators to a host. all initiators in the list are of the same type
 *
 */
public class TPDAddPath extends TPDBaseOp {
    /**
     * Every write goes through setPaths, the constructor's included, so the list never holds
     * duplicates. All entries share the one iscsi flag and the one force flag below.
     */
    private String[] m_paths;
    private boolean m_iscsi;
    private boolean m_force;

    /**
     * Constructor taking in the required parameters for adding a list of paths.
     * 
     * @param name
     *            the name of the host this initiator path is part of
     * @param path
     *            the 16 digit hex string of the initiator (WWN), or the iSCSI name (or colon seperated hex numbers).
     * @param iscsi
     *            true if creating iSCSI port, false for FC
     * @param force
     *            true if force a port in use by another host. Otherwise false means no force.
     */
    public TPDAddPath(final String name, final String[] path, final boolean iscsi, final boolean force) {
        super(name);
        // Routed through setPaths so that paths given to the constructor are deduplicated too.
        setPaths(path);
        m_iscsi = iscsi;
        m_force = force;
    }

    /**
     * sets the paths to add.
     * 
     * @param path
     *            an array of paths to add, duplicates are removed.
     */
    public void setPaths(final String[] path) {
        m_paths = TPDArrayUtil.removeDuplicates(path);
    }

    /**
     * Sets this path as being an iscsi port
     * 
     * @param iscsi
     *            set to true to make this parameters be for an iscsi port, false for FC
     */
    public void setIscsi(final boolean iscsi) {
        // TPDCreateHost sets this to true on the op passed to it as its iSCSI paths.
        m_iscsi = iscsi;
    }

    /**
     * tells host port creation whether to force or not if the port(s) are in use
     * 
     * @param force
     *            if true then perform force following the logic of the port creation command.
     */
    public void setForce(final boolean force) {
        m_force = force;
    }

    /**
     * Gets the paths list
     * 
     * @return the paths to add
     */
    public String[] getPaths() {
        // Returns the stored array itself, so a caller that changes its entries changes this
        // operation.
        return m_paths;
    }

    /**
     * returns if this path (port) should be created as an iscsi or FC port
     * 
     * @return true if to create as iscsi, false if to create as FC
     */
    public boolean isIscsi() {
        return m_iscsi;
    }

    /**
     * gets the state of whether to force the port creation if the port(s) are part of a pre-existing host
     * 
     * @return true if to force the creation of the port if it is part of a pre-existing host. false means don't force.
     */
    public boolean isForce() {
        return m_force;
    }

}
