/*
 * Carries the base volume name for TPDBaseOp and a saveSnapshot flag. The flag is fixed at
 * construction and read back through isSaveSnapshot.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDResyncPCopy extends TPDBaseOp {

    private boolean m_saveSnapshot = false;

    public TPDResyncPCopy(String baseVolumeName, boolean saveSnapshot) {
        super(baseVolumeName);
        m_saveSnapshot = saveSnapshot;
    }

    public boolean isSaveSnapshot() {
        return m_saveSnapshot;
    }
}
