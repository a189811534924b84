/*
 * Extends TPDCreateVolume with a copy-space set that follows the inherited user-space handling:
 * the set can be replaced whole or built one property at a time. The per-property setters create
 * the set when it is null and discard it when isEmpty reports it empty. getCopySpace therefore
 * returns null or a non-empty set, unless setCopySpace stored an empty one.
 */
package com.zennoro.inform.data.provisioning.op;

public final class TPDCreateVolumeFP extends TPDCreateVolume {

    private TPDVolumeSpaceSet m_copySpace = null;

    public TPDCreateVolumeFP() {
    }
    
    public TPDCreateVolumeFP(String name, int count, TPDVolumeSpaceSet userSpace, TPDVolumeSpaceSet copySpace, long size,
            Boolean staleSnapshot, Boolean oneHost, int spt, int hpc) {
        super(name, count, userSpace, size, staleSnapshot, oneHost, spt, hpc);
        m_copySpace = copySpace;
    }

    public void setCopySpace(TPDVolumeSpaceSet copySpace) {
        m_copySpace = copySpace;
    }

    /**
     * Uses the same create-then-prune steps as the user-space setters. If the set is empty after
     * this change, the field reverts to null.
     */
    public void setCopySpaceCpgName(String cpgName) {
        if (m_copySpace == null) {
            m_copySpace = new TPDVolumeSpaceSet();
        }
        m_copySpace.setCpgName(cpgName);
        if (m_copySpace.isEmpty()) {
            m_copySpace = null;
        }
    }

    public void setCopySpaceAllocWarning(int allocWarning) {
        if (m_copySpace == null) {
            m_copySpace = new TPDVolumeSpaceSet();
        }
        m_copySpace.setAllocWarning(allocWarning);
        if (m_copySpace.isEmpty()) {
            m_copySpace = null;
        }
    }

    public void setCopySpaceAllocLimit(int allocLimit) {
        if (m_copySpace == null) {
            m_copySpace = new TPDVolumeSpaceSet();
        }
        m_copySpace.setAllocLimit(allocLimit);
        if (m_copySpace.isEmpty()) {
            m_copySpace = null;
        }
    }

    public TPDVolumeSpaceSet getCopySpace() {
        return m_copySpace;
    }

}
