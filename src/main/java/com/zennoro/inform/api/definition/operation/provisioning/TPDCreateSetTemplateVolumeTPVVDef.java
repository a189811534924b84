package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * This enum defines additional input data for operation createSetTemplateVolume
 * for TPVV volume type.
 * 
 * This defines subset of combined properties for TPVV volumes. To see all properties you have to combine this subset with base volume properties which is defined in TPDCreateSetTemplateVolumeBaseDef enum definition. 
 *
 */
public enum TPDCreateSetTemplateVolumeTPVVDef {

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
     * (String) Allows volume with Zero-Fill. This is information if the volume has zero fill.
     */
    ZERO_FILL,
    /**
     * (String) Name of the CPG for user space.
     */
    USER_CPG,
    /**
     * (int) User space allocation warning as a percentage of the volume size. Zero value disables the user space allocation warning.
     */
    USER_WARNING,
    /**
     * (int) User space allocation limit as a percentage of the virtual volume size. Zero value enables the user space allocation limit.
     */
    USER_LIMIT,
    /**
     * (String) Name of the CPG for snapshot volume.
     */
    COPY_CPG,
    /**
     * (int) Snapshot space allocation warning as a percentage of the volume size. A zero value disables the snapshot space allocation warning.
     */
    COPY_WARNING,
    /**
     * (int) Snapshot space allocation limit from as a percentage of the virtual volume size. Zero value disables the snapshot space allocation warning.
     */
    COPY_LIMIT;

    /**
     * Seventeen rows: the ten base names, ZERO_FILL, the three USER_* entries and the three COPY_*
     * entries. Unlike the rest, the COPY_* rows have a higher minimum. An array that passes the
     * "2.2.3" rows may therefore still report these three as disabled. The same names in
     * TPDCreateSetTemplateVolumeCPVVDef are gated at "2.2.3". Rows are matched by name(), so a
     * rename stays in step. A constant added without a row is disabled on every array.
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
        {ZERO_FILL.name(), "2.2.3", null},
        {USER_CPG.name(), "2.2.3", null},
        {USER_WARNING.name(), "2.2.3", null},
        {USER_LIMIT.name(), "2.2.3", null},
        // COPY_* parameters are supported from Inform OS version 2.3.1
        {COPY_CPG.name(), "2.3.1", null},
        {COPY_WARNING.name(), "2.3.1", null},
        {COPY_LIMIT.name(), "2.3.1", null}
    };

    /**
     * Delegates with this table only, so the "2.3.1" gate applies to this enum's COPY_* constants
     * and not to those of the CPVV definition.
     */
    public boolean isEnabled(String arrayUID) {
        return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
    }
}
