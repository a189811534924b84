/*
 * Records a target name and a physical flag alongside the name passed to TPDBaseOp. Both are fixed
 * at construction, since there are no setters.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDPromoteCopy extends TPDBaseOp {

    private boolean m_physical = false;
    private String m_target = null;

    public TPDPromoteCopy(String name, String target, boolean physical) {
        super(name);
        m_target = target;
        m_physical = physical;
    }

    public String getTarget() {
        return m_target;
    }

    public boolean isPhysical() {
        return m_physical;
    }
}
