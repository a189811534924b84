/*
 * Holds logical-disk layout settings for an operation keyed by a name passed to TPDBaseOp: raid,
 * avail, set size, step size, prefCh, row size and a disk pattern. Each value comes from the
 * constructor or its own setter and is returned unchanged by its getter; nothing is validated or
 * converted. Fields start null, so a getter returns null for any setting the caller never
 * supplied. Subclasses inherit these accessors as they are.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDBaseOp;
import com.zennoro.inform.data.provisioning.TPDSettingValue;

public abstract class TPDLdSettingsOp extends TPDBaseOp {

    /**
     * Each setting stays null until the constructor or a setter assigns it.
     */
    private TPDSettingValue m_raid = null;
    private TPDSettingValue m_avail = null;
    private TPDSettingValue m_setSize = null;
    private TPDSettingValue m_stepSize = null;
    private TPDSettingValue m_prefCh = null;
    private TPDSettingValue m_rowSize = null;
    private String m_diskPattern = null;

    protected TPDLdSettingsOp() {
    }

    /**
     * Only name goes to TPDBaseOp; the seven settings are stored directly in parameter order.
     */
    protected TPDLdSettingsOp(String name, TPDSettingValue raid, TPDSettingValue avail, TPDSettingValue setSize,
            TPDSettingValue stepSize, TPDSettingValue prefCh, TPDSettingValue rowSize, String diskPattern) {
        super(name);
        m_raid = raid;
        m_avail = avail;
        m_setSize = setSize;
        m_stepSize = stepSize;
        m_prefCh = prefCh;
        m_rowSize = rowSize;
        m_diskPattern = diskPattern;
    }

    public void setRaid(TPDSettingValue raid) {
        m_raid = raid;
    }

    public void setAvail(TPDSettingValue avail) {
        m_avail = avail;
    }

    public void setSetSize(TPDSettingValue setSize) {
        m_setSize = setSize;
    }

    public void setStepSize(TPDSettingValue stepSize) {
        m_stepSize = stepSize;
    }

    public void setPrefCh(TPDSettingValue prefCh) {
        m_prefCh = prefCh;
    }

    public void setRowSize(TPDSettingValue rowSize) {
        m_rowSize = rowSize;
    }

    public void setDiskPattern(String diskPattern) {
        m_diskPattern = diskPattern;
    }

    public TPDSettingValue getRaid() {
        return m_raid;
    }

    public TPDSettingValue getAvail() {
        return m_avail;
    }

    public TPDSettingValue getSetSize() {
        return m_setSize;
    }

    public TPDSettingValue getStepSize() {
        return m_stepSize;
    }

    public TPDSettingValue getPrefCh() {
        return m_prefCh;
    }

    public TPDSettingValue getRowSize() {
        return m_rowSize;
    }

    public String getDiskPattern() {
        return m_diskPattern;
    }
}
