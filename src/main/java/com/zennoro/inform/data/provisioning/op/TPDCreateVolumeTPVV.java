/*
 * Extends TPDCreateVolume with a zero-fill flag and a copy-space set. The shorter constructor
 * forwards to the full one with a null copy space. The copy-space setters use the same lazy
 * create-then-prune steps as the inherited user-space setters.
 */
package com.zennoro.inform.data.provisioning.op;

public final class TPDCreateVolumeTPVV extends TPDCreateVolume {

    /**
     * Boxed so null can mean a flag that was never given, distinct from true or false. isZeroFill
     * returns it as stored, so a caller that unboxes it must handle null.
     */
    private Boolean m_zeroFill = null;
    private TPDVolumeSpaceSet m_copySpace = null;

    public TPDCreateVolumeTPVV() {
    }
    
    public TPDCreateVolumeTPVV(String name, int count, TPDVolumeSpaceSet userSpace, long size, Boolean staleSnapshot,
            Boolean oneHost, Boolean zeroFill, int spt, int hpc) {
        // Delegates with copySpace null, so requests built this way have no copy space until a
        // copy-space setter runs.
        this(name, count, userSpace, null, size, staleSnapshot, oneHost, zeroFill, spt, hpc);
    }

    public TPDCreateVolumeTPVV(String name, int count, TPDVolumeSpaceSet userSpace, TPDVolumeSpaceSet copySpace, long size,
            Boolean staleSnapshot, Boolean oneHost, Boolean zeroFill, int spt, int hpc) {
        super(name, count, userSpace, size, staleSnapshot, oneHost, spt, hpc);
        m_zeroFill = zeroFill;
        m_copySpace = copySpace;
    }

    public void setZeroFill(Boolean zeroFill) {
        m_zeroFill = zeroFill;
    }

    public void setCopySpace(TPDVolumeSpaceSet copySpace) {
        m_copySpace = copySpace;
    }

    /**
     * Creates the set on first use and drops it back to null if isEmpty reports nothing set after
     * the change. This keeps this path from leaving an empty set for getCopySpace to return.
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

    public Boolean isZeroFill() {
        return m_zeroFill;
    }

    public TPDVolumeSpaceSet getCopySpace() {
        return m_copySpace;
    }
}
