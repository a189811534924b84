package com.zennoro.inform.data.host.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

/**
 * This holds the information to remove an initiator from a host.
 *
 */
public class TPDRemovePath extends TPDBaseOp {
    /**
     * Unlike TPDAddPath, this holds a single path and does no deduplication. The string is kept
     * exactly as given.
     */
    private String m_path;
    private boolean m_iscsi;
    private boolean m_force;

    /**
     * Constructor taking in the requierd parameters for removing an initiator path.
     * 
     * @param name
     *            the name of the host
     * @param path
     *            the 16 hex digit WWN identity as a string, or the iSCSI name / IP etc as a string.
     * @param iscsi
     *            true if iscsi port false if FC
     * @param force
     *            true if to force removal (associated with the host?) false means no force.
     */
    public TPDRemovePath(final String name, final String path, final boolean iscsi, final boolean force) {
        super(name);
        // No format check is made here. A WWN or an iSCSI name is passed on as is, and m_iscsi
        // says which kind it is.
        m_path = path;
        m_iscsi = iscsi;
        m_force = force;
    }

    /**
     * sets the path to remove
     * 
     * @param path
     *            the path to remove.
     */
    public void setPath(final String path) {
        m_path = path;
    }

    /**
     * sets the flag for iscsi host port
     * 
     * @param iscsi
     *            true if to remove iscsi HBA ports.
     */
    public void setIscsi(final boolean iscsi) {
        m_iscsi = iscsi;
    }

    /**
     * sets if to force the operation. this is equivalant to the -f flag in controlcli
     * 
     * @param force
     *            the flag, true if to force the operation else false
     */
    public void setForce(final boolean force) {
        m_force = force;
    }

    /**
     * gets the ipas port to remove as a format 16 hex digit string, or a string format for iscsi
     * 
     * @return the path format string
     */
    public String getPath() {
        return m_path;
    }

    /**
     * returns true if to remove from iSCSI host port
     * 
     * @return true for iSCSI false for FC
     */
    public boolean isIscsi() {
        return m_iscsi;
    }

    /**
     * gets the force flag, is equivalent to the -f flag in controlcli
     * 
     * @return true if to force the operation, else false
     */
    public boolean isForce() {
        return m_force;
    }
}
