package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * Contains definitions for the parameters, flags and switches associated with modifying FPVV
 * details. For more information on these parameters and switches, please see the HP 3PAR Command
 * Reference Guide.
 * 
 */
public enum TPDSetVolumeFPDef {
    // Parameters and Flags
    /** If the object is a sanpshot (taken from another volume) test for validity of origin volume */
    STALE_SNAPSHOT,
    /** Permit host-role existing only on one node */
    ONE_HOST,
    /** SPT - specifies the SC Storage Pool to contain the VV */
    SPT,
    /** HPC - specifies the HPC Chunklet Pool to contain the VV */
    HPC,
    /** The new name of the volume */
    NEW_NAME,
    /** The size to grow the User Size by */
    GROW_USER_SIZE,
    /** The size to grow the Copy Size by */
    COPY_SPACE,
    /** User CPG name */
    USER_CPG_NAME;

    /**
     * Mapping between members of the enumeration and the InForm OS API versions that they
     * became available.
     */
    private static final String[][] ENABLED_MAP = { //
    // Enum Member Name, Min API Availability, Max API
            { STALE_SNAPSHOT.name(), "2.2.3", null }, //
            { ONE_HOST.name(), "2.2.3", null }, //
            { SPT.name(), "2.2.3", null }, //
            { HPC.name(), "2.2.3", null }, //
            { NEW_NAME.name(), "2.2.3", null }, //
            { GROW_USER_SIZE.name(), "2.2.3", null }, //
            { COPY_SPACE.name(), "2.2.3", null }, //
            { USER_CPG_NAME.name(), "2.2.3", null } //
    };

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
        // All eight rows, including USER_CPG_NAME, use minimum 2.2.3 and a null maximum, so these
        // options share one availability. The lookup receives this constant and the table, with
        // arrayUID passed unchanged. Rows are matched by name(), so a constant added without a row
        // has no entry to match.
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }
}
