/*
 * Carries the name passed to TPDBaseOp and an allowSystem flag. The flag is fixed at construction
 * because there is no setter.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDRemoveLd extends TPDBaseOp {

    private boolean m_allowSystem = false;

    public TPDRemoveLd(String name, boolean allowSystem) {
        super(name);
        m_allowSystem = allowSystem;
    }

    public boolean isAllowSystem() {
        return m_allowSystem;
    }
}
