package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * This enum defines input data for operation createVCopyGroup.
 * <p>
 * Contains necessary data to be able to create group virtual copy parents and
 * later they can be exported.
 *
 */
public enum TPDCreateVCopyGroupDef {

    /**
     * (Map<TPDVolume, String>) where data are from (key) to (value).
     */
    COPY_TO_PARENT_MAP,
    /**
     * (VirtualCopyDestination) Virtual copy is created read-only if it is
     * selected as true otherwise writable.
     */
    READ_ONLY;

    /**
     * Both constants share the "2.2.3" minimum and a null maximum. A new constant needs a row
     * here.
     */
    private static final String[][] ENABLED_MAP = {
        {COPY_TO_PARENT_MAP.name(), "2.2.3", null},
        {READ_ONLY.name(), "2.2.3", null}
    };

    /**
     * Delegates to TPDOpDefUtil with this table, per arrayUID.
     */
    public boolean isEnabled(String arrayUID) {
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }
}
