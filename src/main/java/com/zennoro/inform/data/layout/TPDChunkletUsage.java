/*
 * Lists what a chunklet may be in use for, each shown as localized text under a key built from the
 * class and constant names.
 */
package com.zennoro.inform.data.layout;

import com.zennoro.inform.util.TPDI18N;

/**
 * What a chunklet is used for, see TPDChunklet.getUsage().
 */
public enum TPDChunkletUsage
{
    /**
     * RELOCATION_SRC and RELOCATION_TGT are the two ends of one relocation.
     */
    USED_BY_LD, SYNCHRONIZING, RELOCATION_SRC, RELOCATION_TGT, AVAILABLE;

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // E.g. the key TPDChunkletUsage.AVAILABLE; name() gives the identifier.
        String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", key);
    }
}
