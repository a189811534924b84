/*
 * Lists the volume kinds TPDVolume.getType returns, each shown through a localized lookup.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.util.TPDI18N;

public enum TPDVolumeType {

    UNKNOWN, BASE, PHYS_COPY, VIRT_COPY;

    @Override
    public String toString() {
        // For BASE the key is TPDVolumeType.BASE, looked up under API.
        final String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", key);
    }
}
