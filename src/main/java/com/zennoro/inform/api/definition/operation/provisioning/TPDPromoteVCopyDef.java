package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * Contains definitions for the parameters, flags and switches associated with promote virtual copy
 * operations. There are no switches for this operation.
 * 
 */
public enum TPDPromoteVCopyDef {
    // Parameters and Flags
    /** Specifies the name of the volume virtual copy merged into the base volume */
    TARGET;

    /**
     * Mapping between members of the enumeration and the InForm OS API versions that they
     * became available.
     */
    private static final String[][] ENABLED_MAP = { //
    // Enum Member Name, Min API Availability, Max API
            { TARGET.name(), "2.2.4", null }, //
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
        // The table has only one row, TARGET with minimum 2.2.4 and no maximum. The trailing comma
        // after that row is legal Java and adds no extra element. The lookup receives this
        // constant and the table, with arrayUID passed unchanged.
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }

}
