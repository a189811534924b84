package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * This enum defines input data for operation createVCopy.
 * <p>
 * Contains necessary data to be able to create virtual copy parent volume and
 * later it can be exported.
 *
 */
public enum TPDCreateVCopyDef {

    /**
     * Name
     * <p>
     * (String) The name of the new virtual copy. If it is not provided the
     * array provides one.
     */
    NAME,
    /**
     * Volume name from where virtual copy should be created.
     */
    PARENT,
    /**
     * (VirtualCopyDestination) Virtual copy is created read-only if it is
     * selected as true otherwise writable.
     */
    READ_ONLY;

    /**
     * One row per constant, all from "2.2.3" with a null maximum. A constant missing here reports
     * disabled.
     */
    private static final String[][] ENABLED_MAP = {
        {NAME.name(), "2.2.3", null},
        {PARENT.name(), "2.2.3", null},
        {READ_ONLY.name(), "2.2.3", null}
    };

    /**
     * Answer depends on the array behind arrayUID.
     */
    public boolean isEnabled(String arrayUID) {
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }
}
