/*
 * Holds a template's logical-disk layout settings as TPDTemplateValueSetting and
 * TPDTemplateValueString wrappers, not the plain TPDSettingValue and String used by
 * TPDLdSettingsOp. It implements TPDLdSettingsTemplateIfc, which fixes the accessors overridden
 * here. Name, description and the notListedPropsRO flag go up to TPDTemplateOp. Every getter
 * returns, by reference and without copying, the wrapper stored by the constructor or the matching
 * setter.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDTemplateValueSetting;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;

public abstract class TPDLdSettingsTemplateOp extends TPDTemplateOp implements TPDLdSettingsTemplateIfc {

    /**
     * Each wrapper starts null, so a setting given neither to the constructor nor to its setter
     * reads as null.
     */
    private TPDTemplateValueSetting m_raid = null;
    private TPDTemplateValueSetting m_avail = null;
    private TPDTemplateValueSetting m_setSize = null;
    private TPDTemplateValueSetting m_stepSize = null;
    private TPDTemplateValueSetting m_prefCh = null;
    private TPDTemplateValueSetting m_rowSize = null;
    private TPDTemplateValueString m_diskPattern = null;

    protected TPDLdSettingsTemplateOp() {
    }

    /**
     * The seven wrappers are stored in parameter order; passing null leaves that setting unset.
     */
    protected TPDLdSettingsTemplateOp(String name, String description, boolean notListedPropsRO, TPDTemplateValueSetting raid,
            TPDTemplateValueSetting avail, TPDTemplateValueSetting setSize, TPDTemplateValueSetting stepSize,
            TPDTemplateValueSetting prefCh, TPDTemplateValueSetting rowSize, TPDTemplateValueString diskPattern) {
        super(name, description, notListedPropsRO);
        m_raid = raid;
        m_avail = avail;
        m_setSize = setSize;
        m_stepSize = stepSize;
        m_prefCh = prefCh;
        m_rowSize = rowSize;
        m_diskPattern = diskPattern;
    }

    @Override
    public void setRaid(TPDTemplateValueSetting raid) {
        m_raid = raid;
    }

    @Override
    public void setAvail(TPDTemplateValueSetting avail) {
        m_avail = avail;
    }

    @Override
    public void setSetSize(TPDTemplateValueSetting setSize) {
        m_setSize = setSize;
    }

    @Override
    public void setStepSize(TPDTemplateValueSetting stepSize) {
        m_stepSize = stepSize;
    }

    @Override
    public void setPrefCh(TPDTemplateValueSetting prefCh) {
        m_prefCh = prefCh;
    }

    @Override
    public void setRowSize(TPDTemplateValueSetting rowSize) {
        m_rowSize = rowSize;
    }

    @Override
    public void setDiskPattern(TPDTemplateValueString diskPattern) {
        m_diskPattern = diskPattern;
    }

    @Override
    public TPDTemplateValueSetting getRaid() {
        return m_raid;
    }

    @Override
    public TPDTemplateValueSetting getAvail() {
        return m_avail;
    }

    @Override
    public TPDTemplateValueSetting getSetSize() {
        return m_setSize;
    }

    @Override
    public TPDTemplateValueSetting getStepSize() {
        return m_stepSize;
    }

    @Override
    public TPDTemplateValueSetting getPrefCh() {
        return m_prefCh;
    }

    @Override
    public TPDTemplateValueSetting getRowSize() {
        return m_rowSize;
    }

    /**
     * The disk pattern is the only setting held as a TPDTemplateValueString rather than a
     * TPDTemplateValueSetting.
     */
    @Override
    public TPDTemplateValueString getDiskPattern() {
        return m_diskPattern;
    }
}
