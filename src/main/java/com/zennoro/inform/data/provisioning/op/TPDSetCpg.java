/*
 * Extends TPDCpgOp, which receives the name, warning and growth values and layout settings, with
 * an optional new name. The shorter constructor leaves the new name null, as does the no-argument
 * one. setNewName can fill it in afterwards.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDSettingValue;

public class TPDSetCpg extends TPDCpgOp {

    private String m_newName = null;

    public TPDSetCpg() {
    }

    public TPDSetCpg(String name, int warnAlert, long growthIncrement, long growthWarn, long growthLimit,
            TPDSettingValue raid, TPDSettingValue avail, TPDSettingValue setSize, TPDSettingValue stepSize,
            TPDSettingValue prefCh, TPDSettingValue rowSize, String diskPattern) {
        // Delegates with newName null, so getNewName returns null until setNewName is called.
        this(name, warnAlert, growthIncrement, growthWarn, growthLimit, raid, avail, setSize, stepSize, prefCh, rowSize,
                diskPattern, null);
    }

    public TPDSetCpg(String name, int warnAlert, long growthIncrement, long growthWarn, long growthLimit,
            TPDSettingValue raid, TPDSettingValue avail, TPDSettingValue setSize, TPDSettingValue stepSize,
            TPDSettingValue prefCh, TPDSettingValue rowSize, String diskPattern, String newName) {
        super(name, warnAlert, growthIncrement, growthWarn, growthLimit, raid, avail, setSize, stepSize, prefCh,
                rowSize, diskPattern);
        m_newName = newName;
    }

    public void setNewName(String newName) {
        m_newName = newName;
    }

    public String getNewName() {
        return m_newName;
    }
}
