package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.util.TPDI18N;

/**
 * The TPDTpType holds a list of valid volume thin-provisioning types.
 *
 */
public enum TPDTpType {
    /**
     * Only BASE, CPVV and TPVV survive a round trip through TPDTemplateVolume's flags. The others
     * read back as BASE.
     */
    UNKNOWN, BASE, CPVV, TPVV, TPVV_SD1, FP;

    @Override
    public String toString() {
        String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", key);
    }
}
