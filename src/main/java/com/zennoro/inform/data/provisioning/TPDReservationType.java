/*
 * Lists the SCSI reservation kinds, shown as localized text.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.util.TPDI18N;

/**
 * SCSI reservation types.
 */
public enum TPDReservationType
{
    UNKNOWN, SCSI2, SCSI3;

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // E.g. key TPDReservationType.SCSI3, looked up under "API"; use name() for the identifier.
        String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", key);
    }
}
