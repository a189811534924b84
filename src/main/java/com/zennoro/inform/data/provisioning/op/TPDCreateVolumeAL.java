/*
 * Carries the user size, the logical-disk layout settings (raid, avail, set size, step size,
 * prefCh, row size, disk pattern) and a domain name for the volume-creation requests built on it.
 * The name, count and flags are held by TPDCreateVolumeOp. Each setting comes from the long
 * constructor or its own setter and is returned unchanged by its getter; only the user size is
 * transformed on the way out. Unset settings stay null and an unset size stays -1.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.util.TPDCapacityUnit;

public abstract class TPDCreateVolumeAL extends TPDCreateVolumeOp {

    /**
     * -1 means no user size was given; getUserSizeMB keeps that value instead of converting it.
     */
    private long m_userSize = -1;
    private TPDSettingValue m_raid = null;
    private TPDSettingValue m_avail = null;
    private TPDSettingValue m_setSize = null;
    private TPDSettingValue m_stepSize = null;
    private TPDSettingValue m_prefCh = null;
    private TPDSettingValue m_rowSize = null;
    private String m_diskPattern = null;
    private String m_domainName = null;

    protected TPDCreateVolumeAL() {
    }

    /**
     * Subclass super calls must follow this order: diskPattern before spt and hpc, and domainName
     * last. Swapping two Strings or two TPDSettingValues here still compiles, so a wrong order
     * would go unnoticed.
     */
    protected TPDCreateVolumeAL(String name, int count, long userSize, TPDSettingValue raid, TPDSettingValue avail,
            TPDSettingValue setSize, TPDSettingValue stepSize, TPDSettingValue prefCh, TPDSettingValue rowSize,
            Boolean staleSnapshot, Boolean oneHost, String diskPattern, int spt, int hpc,
            String domainName) {
        super(name, count, staleSnapshot, oneHost, spt, hpc);
        m_userSize = userSize;
        m_raid = raid;
        m_avail = avail;
        m_setSize = setSize;
        m_stepSize = stepSize;
        m_prefCh = prefCh;
        m_rowSize = rowSize;
        m_diskPattern = diskPattern;
        m_domainName = domainName;
    }

    public void setUserSize(long userSize) {
        m_userSize = userSize;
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

    public void setDomainName(String domainName) {
        m_domainName = domainName;
    }

    public long getUserSize() {
        return m_userSize;
    }

    /**
     * Reads m_userSize as a TPDCapacityUnit.B value, converts it through
     * TPDCapacityUnit.MB.valueOf and casts the result to long. -1 is returned unchanged rather
     * than converted.
     */
    public long getUserSizeMB() {
        if (m_userSize == -1) {
            return -1;
        }
        return (long) TPDCapacityUnit.MB.valueOf(m_userSize, TPDCapacityUnit.B);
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

    public String getDomainName() {
        return m_domainName;
    }
}
