package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * This enum defines input data for operation createPCopy.
 * <p>
 * Contains necessary data to be able to create physical copy.
 * <p>
 * Contains physical copy parameters.
 *
 */
public enum TPDCreatePCopyDef {

    /**
     * Name
     * <p>
     * (String) The name of the new physical copy. If it is not provided the
     * array provides one.
     */
    NAME,
    /**
     * Volume name from where physical copy should be created.
     */
    SAVE_SNAPSHOT,
    /**
     * (VirtualCopyDestination) Physical copy is made from this volume
     * <p>
     * Possible parameters:
     * RESYNC_SNAP - Save original copy-of volume (snapshot copy under base)</li>
     * REVERSE_RESYNC - Resynchronize sub-volume with copy-of volume</li>
     * NEW_VIRTUAL - Create a read-only virtual copy (non-snapshot copy under
     * base) in the specified CPG</li>
     * NEW_PHYSICAL - Create a read-only physical copy in the specified CPG
     */
    DESTINATION;

    /**
     * One row per constant, built with name(), so rows follow renames. A constant missing from the
     * table is treated as disabled.
     */
    private static final String[][] ENABLED_MAP = {
        {NAME.name(), "2.2.3", null},
        {SAVE_SNAPSHOT.name(), "2.2.3", null},
        {DESTINATION.name(), "2.2.3", null}
    };

    /**
     * The result depends on the array behind arrayUID as well as on the constant.
     */
    public boolean isEnabled(String arrayUID) {
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }
}
