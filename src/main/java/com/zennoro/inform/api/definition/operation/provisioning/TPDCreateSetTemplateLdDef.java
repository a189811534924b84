package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * This enum defines input data for operation createSetTemplateLd
 *
 */
public enum TPDCreateSetTemplateLdDef {

    /**
     * Name
     * <p>
     * (String) The template name must be unique from other template names. The name may be no more than 31 characters in length. Valid characters are uppercase and lowercase letters, numbers and underscore ( _ ). The template name must start with a letter. This is required argument.
     */
    NAME,
    /**
     * (String) New template name. Valid characters are uppercase and lowercase letters, numbers and underscore ( _ ). The template name must start with a letter. This is optional.
     */
    MODIFY,
    /**
     * (String) Template description. This describes the use of the template. The defined entry can be no more than 255 characters in length. Valid characters are uppercase and lowercase letters, numbers, parentheses and comma.
     */
    DESCRIPTION,
    /**
     * (String) Not listed props RO (Read Only). This includes these properties for LD: VV full_name, LD full_name, Set size, Total size in MB, State, Detailed State, Failed.
     */
    NOT_LISTED_PROPS_RO,
    /**
     * (String) RAID information. Example: NONE, RAID0, RAID1, RAID5, RAID6, NR0, NR1, NR5, NR6.
     */
    RAID,
    /**
     * (String) Indicates the minimum availability at disk level. Possible parameters are: CH (Chunklet location preference is set to select chunklets for availability by chunklet), CAGE (Chunklet location preference is set to select chunklets available for availability by cages), PORT (Chunklet location preference is set to select chunklets available for availability by ports), MAG (Chunklet location preference is set to select first chunklets from different magazines and if needed different cages). If invalid data is given then CH is set by default.
     */
    AVAILABILITY,
    /**
     * (int) Indicates the number of chunklets to use in each RAID set. The set size, specified by the user for the CPG, is defined as the number of chunklets making up the RAID set. Valid only with RAID 5 and 6 level.
     */
    SET_SIZE,
    /**
     * (int) Indicates the number of set sizes that should be used as the "step-size" for the LD. Valid only with RAID 5 and 6 level.
     */
    STEP_SIZE,
    /**
     * (String) Specifies disk preference chunklet location. Possible parameters are: SAME, DIFF, BOTH. Valid only with RAID 6 level. If this option is not specified then "BOTH" is set.
     */
    PREFERRED_CH,
    /**
     * (int) This specific the number of SS RAID (Set Cols) used per disk RAID (Set Rows). The set size specified by the user is defined as the number of chunklets making up the RAID set. If this option is not specified then the number of chunklets making up the RAID set is set to 16.
     */
    ROW_SIZE,
    /**
     * (String) Specifies the pattern across disks for the initial selection of physical disks.
     * Possible parameters are: ALL (Any disk can be used), SMALL (Disk with less capacity can be used), LARGE (Disk with greater capacity can be used). If this option is is not specified then all disks are set.
     */
    DISK_PATTERN,
    /**
     * (int) Specifies the LD size in MiB. Suffixes (m) for MB, (g) for GB, (t) for TB, (p) for PB and if not suffix is used gigabyte is assumed to be unit.
     */
    SIZE;

    /**
     * Twelve rows, one per constant, each with minimum "2.2.3" and a null maximum. Compared with
     * TPDCreateLdDef, this table adds MODIFY, DESCRIPTION and NOT_LISTED_PROPS_RO and has no
     * CPG_NAME, CPG_SPACE or DOMAIN_NAME. Rows are keyed by name(), so row order carries no
     * meaning. Every row needs the name, minimum and maximum columns, or the lookup throws. A
     * constant added to the enum without a row here is reported as disabled on every array.
     */
    private static final String[][] ENABLED_MAP = {
        {NAME.name(), "2.2.3", null},
        {MODIFY.name(), "2.2.3", null},
        {DESCRIPTION.name(), "2.2.3", null},
        {NOT_LISTED_PROPS_RO.name(), "2.2.3", null},
        {RAID.name(), "2.2.3", null},
        {AVAILABILITY.name(), "2.2.3", null},
        {SET_SIZE.name(), "2.2.3", null},
        {STEP_SIZE.name(), "2.2.3", null},
        {PREFERRED_CH.name(), "2.2.3", null},
        {ROW_SIZE.name(), "2.2.3", null},
        {DISK_PATTERN.name(), "2.2.3", null},
        {SIZE.name(), "2.2.3", null}
    };

    /**
     * Delegates with this enum's own table, so the same constant name in another definition enum
     * can carry a different version gate. The result depends on the array behind arrayUID.
     */
    public boolean isEnabled(String arrayUID) {
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }
}
