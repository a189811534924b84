package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * Contains definitions for the parameters, flags and switches associated with VLUN creation
 * operations. There are no switches for this family of operations.
 * 
 */
public enum TPDCreateVlunDef {
    // Parameters and Flags
    /** The name of the Base Volume or snapshot to export */
    NAME,
    /** The LUN Id through which the VLUN should be exposed */
    LUN_ID,
    /** The port through which the VLUN should be exposed */
    PORT_LPID,
    /** The name of the host to which we should export the VLUN */
    HOST_NAME,
    /** Over-ride the VLUN creation because it overlaps an exising exported LUN */
    OVERRIDE,
    /** Flag a volume as a No-VCN path */
    NO_VCN;

    /**
     * Mapping between members of the enumeration and the InForm OS API versions that they became
     * available.
     */
    private static final String[][] ENABLED_MAP = { //
    // Enum Member Name, Min API Availability, Max API
            { NAME.name(), "2.2.3", null }, //
            { LUN_ID.name(), "2.2.3", null }, //
            { PORT_LPID.name(), "2.2.3", null }, //
            { HOST_NAME.name(), "2.2.3", null }, //
            { OVERRIDE.name(), "2.2.3", null }, //
            { NO_VCN.name(), "2.2.3", null } //
    };

    /**
     * Indicates whether or not the specified input parameter, flag or enumeration constant (option)
     * is enabled within the specified HP3PAR OS API version.
     * 
     * @param arrayUID
     *            A string containing the specific InForm OS API version under examination.
     * @return true if this input parameter, flag or enumeration constant (option) is valid for the
     *         specified API version. Otherwise, false.
     */
    public boolean isEnabled(String arrayUID) {
        // The version check is handed to TPDOpDefUtil together with this constant and the whole
        // table, and arrayUID is passed through unchanged. Every option here has the same minimum,
        // 2.2.3, and none sets a maximum, so all six share one availability. A constant added
        // without its own ENABLED_MAP row has no entry to match by name().
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }
}
