/*
 * Lists how a volume is exported, each constant shown through its localized label.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.util.TPDI18N;

/**
 * Export state of a volume: exported through an active VLUN, through a VLUN template only, or
 * not exported (UNKNOWN).
 */
public enum TPDExportState
{
    /**
     * UNKNOWN is also used for a volume that is not exported at all.
     */
    UNKNOWN, ACTIVE, TEMPLATE;

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The key is the class and constant name, e.g. TPDExportState.TEMPLATE, looked up under
        // "API".
        String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", key);
    }
}
