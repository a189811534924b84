package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * Contains definitions for the parameters, flags and switches associated with FPVV creation. For
 * more information on these parameters and switches, please see the HP 3PAR Command Reference
 * Guide.
 * 
 */
public enum TPDCreateVolumeFPDef {
    // Parameters and Flags
    /** Name to be assigned to the new volume being created */
    NAME,
    /** If the object is a snapshot take test for validity of origin volume */
    STALE_SNAPSHOT,
    /** Permit host-role existing only on one node */
    ONE_HOST,
    /** SPT - specifies the SC Storage Pool to contain the VV */
    SPT,
    /** HPC - specifies the HPC Chunklet Pool to contain the VV */
    HPC,
    /** The number of identical volumes to create */
    COUNT,
    /** Identifies the user CPG and the size of the user space */
    USER_SPACE,
    /** Size of the user space in MiB. Default: MiB */
    SIZE,
    /** CoR space to create with this FPVV */
    COPY_SPACE;

    /**
     * Mapping between members of the enumeration and the InForm OS API versions that they
     * became available.
     */
    private static final String[][] ENABLED_MAP = { //
    // Enum Member Name, Min API Availability, Max API
            { NAME.name(), "2.2.3", null }, //
            { STALE_SNAPSHOT.name(), "2.2.3", null }, //
            { ONE_HOST.name(), "2.2.3", null }, //
            { SPT.name(), "2.2.3", null }, //
            { HPC.name(), "2.2.3", null }, //
            { COUNT.name(), "2.2.3", null }, //
            { USER_SPACE.name(), "2.2.3", null }, //
            { SIZE.name(), "2.2.3", null }, //
            { COPY_SPACE.name(), "2.2.3", null } //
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
        // This passes this constant and the table to TPDOpDefUtil, with arrayUID unchanged. Rows
        // are matched by name(), so each constant needs exactly one row. Removing a constant
        // without removing its row stops the class from compiling, because the row refers to it.
        // Every row here uses minimum 2.2.3 with a null maximum, so all nine options share one
        // availability.
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }

}
