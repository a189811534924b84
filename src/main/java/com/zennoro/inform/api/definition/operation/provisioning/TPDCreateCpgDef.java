package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * This enum defines input data for operation createCpg
 *
 */
public enum TPDCreateCpgDef {

    /**
     * Name
     * <p>
     * (String) The name of the new CPG. The name may be no more than 31
     * characters in length and may not include a colon ( : ) or period ( . )
     */
    NAME,
    /**
     * RAID type.
     * <p>
     * (RaidType) The RAID type of the CPG.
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
     * The constants from here to DOMAIN_NAME carry no value description, but each still has its
     * own row in ENABLED_MAP.
     */
    PREFERRED_CH,

    ROW_SIZE,

    DISK_PATTERN,

    WARNING_ALERT,

    GROWTH_INCREMENT,

    GROWTH_WARNING,

    GROWTH_LIMIT,

    DOMAIN_NAME;

    /**
     * Enum constants are created before this static field, so referring to them here is legal.
     * Using name() keeps a row in step with a renamed constant. A constant left out of this table
     * is reported as disabled.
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
        {WARNING_ALERT.name(), "2.2.3", null},
        {GROWTH_INCREMENT.name(), "2.2.3", null},
        {GROWTH_WARNING.name(), "2.2.3", null},
        {GROWTH_LIMIT.name(), "2.2.3", null},
        {DOMAIN_NAME.name(), "2.2.3", null}
    };

    /**
     * Looks up this constant's row and checks the version of the array behind arrayUID against it.
     * A missing row gives false.
     */
    public boolean isEnabled(String arrayUID) {
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }
}
