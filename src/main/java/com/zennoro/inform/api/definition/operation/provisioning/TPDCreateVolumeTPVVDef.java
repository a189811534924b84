package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * Contains definitions for the parameters, flags and switches associated with TPVV creation. For
 * more information on these parameters and switches, please see the HP 3PAR Command Reference
 * Guide.
 * 
 */
public enum TPDCreateVolumeTPVVDef {
    // Parameters and Flags
    /** Name to be assigned to the new volume being created */
    NAME,
    /** If the object is a sanpshot (taken from another volume) test for validity of origin volume */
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
    /** Whether to fill the volume with zeros */
    ZERO_FILL,
    /** CoR space to create with this TPVV */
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
            { ZERO_FILL.name(), "2.2.3", null }, //
            { COPY_SPACE.name(), "2.3.1", null } //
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
        // COPY_SPACE is the only row with a later minimum, 2.3.1, while every other option uses
        // 2.2.3. For example, a version of 2.2.4 lies above all the other minimums but below
        // COPY_SPACE's. No row sets a maximum. Rows are matched by name(), so a new constant needs
        // its own row with its own minimum.
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }

}
