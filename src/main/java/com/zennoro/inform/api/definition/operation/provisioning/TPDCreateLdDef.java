package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * This enum defines input data for operation createLd
 *
 */
public enum TPDCreateLdDef {

    /**
     * Name
     * <p>
     * (String) Sets the name of the logical disk. Optional if CPG is set which
     * will make an internal LD as part of this operation and system will assign
     * a name in such case. The name may be no more than 31 characters in length
     * and may not include a colon ( : ) or period ( . )
     */
    NAME,
    /**
     * RAID type.
     * <p>
     * (RaidType) The RAID type of the LD.
     * <p>
     * Possible parameters:
     * RAID1 - RAID level 1 is selected, using mirroring.</li>
     * RAID5 - RAID level 5 is selected, using parity.</li>
     * RAID6 - RAID level 6 is selected, using dual parity.
     */
    RAID,
    /**
     * Availability on disk level.
     * <p>
     * (Availability) Indicates the minimum availability the volume should have.
     * <p>
     * Possible parameters:
     * CH - Chunklet location preference is set to select chunklets for
     * availability by chunklet.</li>
     * CAGE - Chunklet location preference is set to select chunklets available
     * for availability by cages.</li>
     * PORT - Chunklet location preference is set to select chunklets available
     * for availability by ports.</li>
     * MAG - Chunklet location preference is set to select first chunklets from
     * different magazines and if needed different cages.
     */
    AVAILABILITY,
    /**
     * Set Size.
     * <p>
     * (int) Indicates the number of chunklets to use in each RAID set.
     * <p>
     * The set size, specified by the user for the CPG, is defined as the number
     * of chunklets making up the RAID set.
     */
    SET_SIZE,
    /**
     * Restricted Step Size.
     * <p>
     * (int) Indicates the number of set sizes that should be used as the
     * "step-size" for the LD.
     */
    STEP_SIZE,
    /**
     * Preferred CH.
     * <p>
     * (PreferredCH) Indicated if the chunklets should be aligned or not. This
     * parameter has meaning only for RAID 6 volumes.
     * <p>
     * Possible parameters:
     * SAME - All data chunklets are forced to be aligned to parity
     * chunklets</li>
     * DIFF - All data chunklets are forced not to be aligned to parity
     * chunklets</li>
     * BOTH - All data chunklets are aligned to parity chunklets.
     */
    PREFERRED_CH,
    /**
     * Number of SS RAID (set cols) used per disk RAID (set rows). Default is 16.
     */
    ROW_SIZE,
    /**
     * Possible parameters: 
     * ALL - any disk 
     * SMALL - Use disk with less capacity 
     * LARGE - Use disk with greater capacity
     */
    DISK_PATTERN,
    /**
     * Size in MB for LD for which we want to generate CPG tpvv volume
     */
    SIZE,

    /**
     * CPG_NAME, CPG_SPACE and DOMAIN_NAME have no value description here. Each still needs its row
     * in ENABLED_MAP.
     */
    CPG_NAME,

    CPG_SPACE,

    DOMAIN_NAME;

    /**
     * Every constant appears once, with minimum "2.2.3" and a null maximum, so all share one
     * version gate. A constant added without a row here makes isEnabled return false for it on
     * every array. Row order does not matter, since the lookup matches on name.
     */
    private static final String[][] ENABLED_MAP = {
        {NAME.name(), "2.2.3", null},
        {RAID.name(), "2.2.3", null},
        {AVAILABILITY.name(), "2.2.3", null},
        {SET_SIZE.name(), "2.2.3", null},
        {STEP_SIZE.name(), "2.2.3", null},
        {PREFERRED_CH.name(), "2.2.3", null},
        {ROW_SIZE.name(), "2.2.3", null},
        {DISK_PATTERN.name(), "2.2.3", null},
        {SIZE.name(), "2.2.3", null},
        {CPG_NAME.name(), "2.2.3", null},
        {CPG_SPACE.name(), "2.2.3", null},
        {DOMAIN_NAME.name(), "2.2.3", null}
    };

    /**
     * Delegates to TPDOpDefUtil with this enum's table. arrayUID is passed on unchanged, so the
     * answer is per array, not per constant alone.
     */
    public boolean isEnabled(String arrayUID) {
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }
}
