package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * Contains definitions for the parameters, flags and switches associated with PCopy resyncing.
 * There are no switches to this operation.
 * 
 */
public enum TPDResyncPCopyDef {
    // Parameters and Flags
    /** Physical Copy to resync */
    NAME,
    /** Save read/write copy of VV to be copied */
    SAVE_SNAPSHOT;

    /**
     * Mapping between members of the enumeration and the InForm OS API versions that they
     * became available.
     */
    private static final String[][] ENABLED_MAP = { //
    // Enum Member Name, Min API Availability, Max API
            { NAME.name(), "2.2.3", null }, //
            { SAVE_SNAPSHOT.name(), "2.2.3", null } };

    /**
     * Indicates whether or not the specified input parameter, flag or enumeration constant
     * (option) is enabled within the specified HP3PAR OS API version.
     * 
     * @param arrayUID
     *            A string containing the specific InForm OS API version under examination.
     * 
     * @return true if this input parameter, flag or enumeration constant (option) is valid for
     *         the specified API version. Otherwise, false.
     */
    public boolean isEnabled(String arrayUID) {
        // Both rows use minimum 2.2.3 and a null maximum, so NAME and SAVE_SNAPSHOT always share
        // one availability. The lookup receives this constant and the table, with arrayUID passed
        // unchanged. Each constant needs its own row, matched by name().
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }

}
