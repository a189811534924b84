/*
 * Adds a disk pattern, which can still be changed after construction, to the name and domain that
 * TPDDomainOp keeps for provisioning operations.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.base.op.TPDDomainOp;

/**
 * Intermediate provisioning configuration operation
 */
public abstract class TPDProvisioningOp extends TPDDomainOp {

    /**
     * Protected, so subclasses can read or write it directly without going through setDiskPattern.
     */
    protected String m_diskPattern = null;

    protected TPDProvisioningOp() {
    }

    protected TPDProvisioningOp(String name, String domainName, String diskPattern) {
        super(name, domainName);
        m_diskPattern = diskPattern;
    }

    public void setDiskPattern(String diskPattern) {
        m_diskPattern = diskPattern;
    }

    public String getDiskPattern() {
        return m_diskPattern;
    }

}
