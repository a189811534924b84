package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * This enum defines input data for operation createSetTemplateCpg
 *
 */
public enum TPDCreateSetTemplateCpgDef {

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
     * (String) Not listed props RO (Read Only). This includes these properties for CPG: Domain, Growth Warning, Growth Limit, Alert Howner, Idle Timeout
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
     * (int) Allows warning alerts to be sent to system manager when the CPG usage reaches a certain threshold partial warning is expressed as a percentage. Zero value means no warning threshold.
     */
    WARNING_ALERT,
    /**
     * (String) Specifies the growth increment, the amount of logical disk storage created on each auto-grow operation. The increment size may be specified with a suffix (m) for MB, (g) for GB, (t) for TB, (p) for PB and if not suffix is used gigabyte is assumed to be unit. The default increment is 32 GB.
     */
    GROWTH_INCREMENT,
    /**
     * (int) Designates the threshold (in Mbytes) for logical disk storage growth. When the threshold is reached, the condition generates an alert to the CPG. Zero value means no growth warning threshold.
     */
    GROWTH_WARNING,
    /**
     * (int) Designates the limit (in Mbytes) to which logical disk storage may grow. Zero value means no growth limit.
     */
    GROWTH_LIMIT;

    /**
     * All fifteen constants are listed with minimum "2.2.3" and a null maximum, so they pass or
     * fail together on a given array. Unlike TPDCreateCpgDef, this enum has no DOMAIN_NAME
     * constant. Domain appears instead in the NOT_LISTED_PROPS_RO description. Rows are built with
     * name(), so a rename cannot leave a stale string. A new constant must still be added here, or
     * isEnabled returns false for it everywhere. The lookup returns the first row whose name
     * matches, so a duplicate row further down would never be read. Rows must keep the
     * three-column layout of name, minimum and maximum.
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
        {WARNING_ALERT.name(), "2.2.3", null},
        {GROWTH_INCREMENT.name(), "2.2.3", null},
        {GROWTH_WARNING.name(), "2.2.3", null},
        {GROWTH_LIMIT.name(), "2.2.3", null}        
    };

    /**
     * Delegates to TPDOpDefUtil.isEnabled. For a constant in the table, the answer comes from
     * TPDApi.isValidVersion for the given array. For a constant absent from the table, it is
     * false. Since the answer is tied to arrayUID, the same constant can be enabled on one array
     * and not on another.
     */
    public boolean isEnabled(String arrayUID) {
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }
}
