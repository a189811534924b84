/*
 * Adds one copy-space set to the user size and layout settings inherited from TPDCreateVolumeAL.
 * The set is stored and returned by reference exactly as given, without the per-property helpers
 * or emptiness check that TPDCreateVolumeFP has.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDSettingValue;

public final class TPDCreateVolumeCPVV extends TPDCreateVolumeAL {

    private TPDVolumeSpaceSet m_copySpace = null;

    public TPDCreateVolumeCPVV() {    
    }

    /**
     * copySpace comes third in this list, but it is stored after the super call, which receives
     * the remaining arguments in its own order.
     */
    public TPDCreateVolumeCPVV(String name, int count, TPDVolumeSpaceSet copySpace, long userSize, TPDSettingValue raid,
            TPDSettingValue avail, TPDSettingValue setSize, TPDSettingValue stepSize, TPDSettingValue prefCh,
            TPDSettingValue rowSize, Boolean staleSnapshot, Boolean oneHost, String diskPattern,
            int spt, int hpc, String domainName) {
        super(name, count, userSize, raid, avail, setSize, stepSize, prefCh, rowSize, staleSnapshot, oneHost,
                diskPattern, spt, hpc, domainName);
        m_copySpace = copySpace;
    }

    public void setCopySpace(TPDVolumeSpaceSet copySpace) {
        m_copySpace = copySpace;
    }

    public TPDVolumeSpaceSet getCopySpace() {
        return m_copySpace;
    }
}
