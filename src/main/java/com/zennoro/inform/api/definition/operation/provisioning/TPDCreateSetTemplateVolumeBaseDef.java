package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * This enum defines base input data for operation createSetTemplateVolume
 * 
 * This defines subset of combined properties for base volumes. To see all
 * properties you have to combine this subset with volume type which is defined
 * in specific enum definition.
 *
 */
public enum TPDCreateSetTemplateVolumeBaseDef {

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
     * (String) Not listed props RO (Read Only). This includes these properties for volumes: full_name.
     */
    NOT_LISTED_PROPS_RO,
    /**
     * (TPVVType) The type of Thin Provisioned Virtual Volume that is created. Possible parameters are:
     * <p>
     * NONE - Specifies the regular TPVV.</li>
     * TPVV - Specifies that a fully provisioned TPVV. The command returns an error for any other types of Thin Provisioned Volumes.</li>
     * SNP - Specifies that a fully provisioned TPVV where the host space is used for snapshot administration. The command returns an error for any other types of Thin Provisioned Volumes.
     */
    TP_TYPE,
    /**
     * (String) Stale snapshot. This is information of the volume has stale snapshots. If it is set then this allows volume with stale snapshots; otherwise skips volumes with stale snapshots.
     */
    STALE_SNAPSHOT,
    /**
     * (String) One host. This is information if the volume is available to only one host. If it is set then this allows volume with one host; otherwise skips volume with more than one host.
     */
    ONE_HOST,
    /**
     * (String) When exporting target will accept exclusive virtual LUN (VLUN) relationship.
     */
    SPT,
    /**
     * (String) Volume which Host Persona Capability (HPC) does the template filters.
     */
    HPC,
    /**
     * (String) This number specifies the requested size for the user in MiB (default), GiB, or TiB.
     */
    USER_SIZE,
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
     * (int) Specifies the size of the administration volume in mebibytes (MiB), gibibytes (GiB), or tebibytes (TiB). The units can be specified using the [g|G|t|T] suffix, respectively.
     */
    COPY_SIZE,
    /**
     * (int) This number specifies the size of the administration volume relative to the snapshot space for the specified CPG. Use this option for the snapshot volume to specify a percentage of the total snapshot space defined for the CPG used for the administration volume.
     */
    COPY_SIZE_PCT;

    /**
     * Nineteen rows, one per constant, each with minimum "2.2.3" and a null maximum.
     * TPDCreateSetTemplateVolumeCPVVDef and TPDCreateSetTemplateVolumeTPVVDef redeclare these base
     * constants as their own enum values, each with its own table. A version change made to a base
     * row here is therefore not seen through those enums and has to be repeated in their tables.
     * Rows are built with name(), so renaming a constant keeps its row matched, but a new constant
     * without a row is reported as disabled on every array. The lookup takes the first row with a
     * matching name, so a duplicate row has no effect. Each row must keep the name, minimum and
     * maximum columns.
     */
    private static final String[][] ENABLED_MAP = {
        {NAME.name(), "2.2.3", null},
        {MODIFY.name(), "2.2.3", null},
        {DESCRIPTION.name(), "2.2.3", null},
        {NOT_LISTED_PROPS_RO.name(), "2.2.3", null},
        {TP_TYPE.name(), "2.2.3", null},
        {STALE_SNAPSHOT.name(), "2.2.3", null},
        {ONE_HOST.name(), "2.2.3", null},
        {SPT.name(), "2.2.3", null},
        {HPC.name(), "2.2.3", null},
        {USER_SIZE.name(), "2.2.3", null},
        {RAID.name(), "2.2.3", null},
        {AVAILABILITY.name(), "2.2.3", null},
        {SET_SIZE.name(), "2.2.3", null},
        {STEP_SIZE.name(), "2.2.3", null},
        {PREFERRED_CH.name(), "2.2.3", null},
        {ROW_SIZE.name(), "2.2.3", null},
        {DISK_PATTERN.name(), "2.2.3", null},
        {COPY_SIZE.name(), "2.2.3", null},
        {COPY_SIZE_PCT.name(), "2.2.3", null}
    };

    /**
     * Answers only for constants of this enum, against this table. The type-specific enums answer
     * separately from their own tables, even for constants with the same name. The result depends
     * on the array behind arrayUID.
     */
    public boolean isEnabled(String arrayUID) {
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }

}
