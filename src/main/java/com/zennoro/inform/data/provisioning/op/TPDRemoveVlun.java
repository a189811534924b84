/*
 * Carries a volume name for TPDBaseOp plus lunID, portLpid, hostName and noVCN. All are fixed at
 * construction because there are no setters.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDRemoveVlun extends TPDBaseOp {

    /**
     * The only constructor always overwrites this -1 initializer, so getLunID returns whatever the
     * caller passed, including -1.
     */
    private int m_lunID = -1;
    private String m_portLpid = null;
    private String m_hostName = null;
    private boolean m_noVCN = false;

    public TPDRemoveVlun(String volName, int lunID, String portLpid, String hostName, boolean noVCN) {
        super(volName);
        m_lunID = lunID;
        m_portLpid = portLpid;
        m_hostName = hostName;
        m_noVCN = noVCN;
    }

    public int getLunID() {
        return m_lunID;
    }

    public String getPortLpid() {
        return m_portLpid;
    }

    public String getHostName() {
        return m_hostName;
    }

    public boolean isNoVCN() {
        return m_noVCN;
    }

}
