/*
 * Adds a copy size, given either as an absolute value or as a percentage, to the layout settings
 * of TPDCreateVolumeAL. Each of the two getters checks both fields, so each reports -1 once the
 * other form is set.
 */
package com.zennoro.inform.data.provisioning.op;

import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.util.TPDCapacityUnit;

public final class TPDCreateVolumeBase extends TPDCreateVolumeAL {

    /**
     * Both copy fields use -1 for not set.
     */
    private long m_copySize = -1;
    private int m_copySizePct = -1;

    public TPDCreateVolumeBase() {    
    }
    
    /**
     * domainName and diskPattern arrive in the reverse order from the super constructor, which
     * takes diskPattern before spt and hpc and domainName last. The call below reorders them to
     * match.
     */
    public TPDCreateVolumeBase(String name, int count, long userSize, long copySize, int copySizePct, TPDSettingValue raid, TPDSettingValue avail,
            TPDSettingValue setSize, TPDSettingValue stepSize, TPDSettingValue prefCh, TPDSettingValue rowSize,
            Boolean staleSnapshot, Boolean oneHost, String domainName, String diskPattern, int spt, int hpc) {
        super(name, count, userSize, raid, avail, setSize, stepSize, prefCh, rowSize, staleSnapshot, oneHost,
                diskPattern, spt, hpc, domainName);
        m_copySize = copySize;
        m_copySizePct = copySizePct;
    }

    public void setCopySize(long copySize) {
        m_copySize = copySize;
    }

    public void setCopySizePct(int copySizePct) {
        m_copySizePct = copySizePct;
    }

    public long getCopySize() {
        return m_copySize;
    }

    /**
     * Returns -1 whenever a percentage is set, 0 when neither form is set, and otherwise the
     * converted size. For example, copySizePct 20 gives -1, and both fields left at -1 give 0. If
     * both are set, this method and getCopySizePct each return -1.
     */
    public long getCopySizeMB() {
        if (m_copySizePct != -1) {
            return -1;
        }
        if (m_copySize == -1) {
            return 0;
        }
        return (long) TPDCapacityUnit.MB.valueOf(m_copySize, TPDCapacityUnit.B);
    }

    /**
     * Returns -1 whenever an absolute copy size is set, hiding any percentage; with copySize -1
     * and copySizePct 20 it returns 20.
     */
    public int getCopySizePct() {
        if (m_copySize != -1) {
            return -1;
        }
        return m_copySizePct;
    }

}
