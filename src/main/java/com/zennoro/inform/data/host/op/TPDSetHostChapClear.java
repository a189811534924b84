package com.zennoro.inform.data.host.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

/**
 * this class serves as the basis to clear the host chap authentication.
 *
 */
public class TPDSetHostChapClear extends TPDBaseOp {
    /**
     * False clears both the initiator and the target chap. No option clears only the initiator
     * side.
     */
    private boolean m_targetOnly;

    /**
     * Constructor expecting the required parameters
     * 
     * @param hostName
     *            the name of the host to clear the chap authentication on.
     * @param targetOnly
     *            a value to specify if to clear only target, and not initiator, if false, this clears both initiator and target
     */
    public TPDSetHostChapClear(final String hostName, final boolean targetOnly) {
        super(hostName);
        m_targetOnly = targetOnly;
    }

    /**
     * returns the state that declares whether to lear only target side authentication, or both initiator and target
     * 
     * @return true for target only, otherwise both.
     */
    public boolean isTargetOnly() {
        return m_targetOnly;
    }
}
