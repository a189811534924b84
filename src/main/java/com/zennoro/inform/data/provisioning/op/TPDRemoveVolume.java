/*
 * Carries a name and a removeLds flag that is exposed inverted: isKeepLds returns false when
 * removeLds is true, and true otherwise.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;

public class TPDRemoveVolume extends TPDBaseOp {

    private boolean m_removeLds = false;

    public TPDRemoveVolume(String name, boolean removeLds) {
        super(name);
        m_removeLds = removeLds;
    }

    public boolean isKeepLds() {
        return !m_removeLds;
    }
}
