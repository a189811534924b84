/*
 * Lists what a logical disk may be used for, with localized labels for display.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.util.TPDI18N;

/**
 * What a logical disk is used for, see TPDLd.getUsage().
 */
public enum TPDLdUsage
{
    /**
     * The three CPG_ constants split CPG use into admin, data and user space.
     */
    INVALID, LOGGING, VOLUME, PRESERVED_META, PRESERVED, CPG_ADMIN, CPG_DATA, CPG_USER;

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Builds the key such as TPDLdUsage.CPG_DATA; name() still gives the identifier.
        String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", key);
    }
}
