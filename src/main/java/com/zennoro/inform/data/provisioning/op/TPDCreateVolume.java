/*
 * Holds the user-space settings and size shared by the volume-creation requests built on it. The
 * name, count and flags are kept by TPDCreateVolumeOp. A caller either passes everything to the
 * constructor or starts empty and fills fields through setters. The three per-property user-space
 * setters create the space set on demand and drop it again when it reports itself empty.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.util.TPDCapacityUnit;

public abstract class TPDCreateVolume extends TPDCreateVolumeOp {

    private TPDVolumeSpaceSet m_userSpace = null;
    /**
     * -1 marks a size that was never given; getSizeMB passes it through instead of converting it.
     */
    private long m_size = -1;

    protected TPDCreateVolume() {
    }

    protected TPDCreateVolume(String name, int count, TPDVolumeSpaceSet userSpace, long size, Boolean staleSnapshot,
            Boolean oneHost, int spt, int hpc) {
        super(name, count, staleSnapshot, oneHost, spt, hpc);
        m_userSpace = userSpace;
        m_size = size;
    }

    public void setUserSpace(TPDVolumeSpaceSet userSpace) {
        m_userSpace = userSpace;
    }

    /**
     * Creates the set on first use, then resets the field to null if isEmpty reports nothing set,
     * so this path never leaves an empty set behind. If setUserSpace stored a caller's object
     * earlier, that same object is changed here.
     */
    public void setUserSpaceCpgName(String cpgName) {
        if (m_userSpace == null) {
            m_userSpace = new TPDVolumeSpaceSet();
        }
        m_userSpace.setCpgName(cpgName);
        if (m_userSpace.isEmpty()) {
            m_userSpace = null;
        }
    }

    public void setUserSpaceAllocWarning(int allocWarning) {
        if (m_userSpace == null) {
            m_userSpace = new TPDVolumeSpaceSet();
        }
        m_userSpace.setAllocWarning(allocWarning);
        if (m_userSpace.isEmpty()) {
            m_userSpace = null;
        }
    }

    public void setUserSpaceAllocLimit(int allocLimit) {
        if (m_userSpace == null) {
            m_userSpace = new TPDVolumeSpaceSet();
        }
        m_userSpace.setAllocLimit(allocLimit);
        if (m_userSpace.isEmpty()) {
            m_userSpace = null;
        }
    }

    public void setSize(long size) {
        m_size = size;
    }

    public TPDVolumeSpaceSet getUserSpace() {
        return m_userSpace;
    }

    public long getSize() {
        return m_size;
    }

    /**
     * Reads m_size as a TPDCapacityUnit.B value, converts it with TPDCapacityUnit.MB.valueOf and
     * casts the result to long. The -1 marker is returned as-is rather than converted.
     */
    public long getSizeMB() {
        if (m_size == -1) {
            return -1;
        }
        return (long) TPDCapacityUnit.MB.valueOf(m_size, TPDCapacityUnit.B);
    }
}
