/*
 * Supplies per-array limits and defaults as enum constants. getValue first turns the constant into
 * an InForm constant key through CONST_NAME_MAP and asks TPDApi for that array's value. When there
 * is no key, or the array answers -1, it falls back to the fixed numbers in CONST_VALUE_MAP, and
 * returns -1 when neither gives a value. Each constant appears in exactly one of the two maps, so
 * a key-mapped constant that the array cannot supply ends up as -1.
 */
package com.zennoro.inform.api;

public enum TPDConstant {

    DISABLE_CMD_OPTION,
    MAX_NAME_LEN,
    MAX_SYS_NAME_LEN,
    MAX_HOST_NAME_LEN,
    MAX_PS_MODEL_LEN,
    MAX_LD_NAME_LEN,
    MIN_PSWD_LEN,
    MAX_PSWD_LEN,
    MAX_PSWD_TXT_LEN,
    MAX_OBJDESC_LEN,
    MAX_CHAP_NAME_LEN,
    MAX_CHAP_SECRET_LEN,
    MIN_CHAP_SECRET_LEN,
    HEX_CHAP_SECRET_LEN,
    MAX_ISCSI_NAME_LEN,
    MAX_LD_SIZE,
    MAX_VV_USR_SIZE,
    MIN_VV_USR_SIZE,
    MAX_VV_SNAP_SIZE,
    MAX_VV_ADMIN_SIZE,
    MAX_PS_SN_LEN,
    MAX_BAT_SN_LEN,
    MAX_DATE_SECS,
    MIN_BAT_EXP_RANGE_SECS,
    MIN_CPG_SD_GROW_SIZE,
    DEFAULT_CPG_SD_GROW_SIZE,
    MAX_CPG_SD_GROW_SIZE,
    MIN_CPG_SD_GROW_WARN,
    MAX_CPG_SD_GROW_WARN,
    MIN_CPG_SD_GROW_LIMIT,
    MAX_CPG_SD_GROW_LIMIT,
    MAX_CPG_NAME_LEN,
    MAX_VV_NAME_LEN,
    MAX_VV_CREATE_COUNT,
    MAX_VV_WCPG_CREATE_COUNT,
    MIN_SECTOR_PER_TRACK,
    MAX_SECTOR_PER_TRACK,
    DEFAULT_SECTOR_PER_TRACK,
    MIN_HEAD_PER_CYLINDER,
    MAX_HEAD_PER_CYLINDER,
    DEFAULT_HEAD_PER_CYLINDER,
    MAX_DOMAIN_NAME,
    MAX_TEMPLATE_NAME,
    MAX_PCT,
    MAX_LUN_COUNT,
    MAX_LUN_ID,
    MAX_DOMAIN_COUNT,
    MAX_DOMAINS_PER_USER,
    MAX_VOLUME_COUNT,
    MAX_CPG_COUNT
    ;

    /**
     * Rows of enum name and array constant key. Several enum values share one key, such as the
     * name-length limits that all read "max_namelen", so they always return the same number for a
     * given array.
     */
    private static final String CONST_NAME_MAP[][] =
    {
        {MAX_NAME_LEN.name(), "max_namelen"},
        {MAX_SYS_NAME_LEN.name(), "max_namelen"},
        {MAX_HOST_NAME_LEN.name(), "max_namelen"},
        {MAX_PS_MODEL_LEN.name(), "max_namelen"},
        {MAX_LD_NAME_LEN.name(), "ld_base_name_len"},
        {MIN_PSWD_LEN.name(), "min_passwd_len"},
        {MAX_PSWD_LEN.name(), "max_passwd_len"},
        {MAX_PSWD_TXT_LEN.name(), "max_passwd_txt_len"},
        {MAX_OBJDESC_LEN.name(), "max_objdesc_len"},
        {MAX_CHAP_NAME_LEN.name(), "max_chapname_len"},
        {MAX_CHAP_SECRET_LEN.name(), "max_chapsecr_len"},
        {MIN_CHAP_SECRET_LEN.name(), "min_chapsecr_len"},
        {HEX_CHAP_SECRET_LEN.name(), "hex_chapsecr_len"},
        {MAX_ISCSI_NAME_LEN.name(), "iscsi_name_len"},
        {MAX_LD_SIZE.name(), "ld_max_size"},
        {MAX_VV_USR_SIZE.name(), "vv_usr_max_size"},
        {MIN_VV_USR_SIZE.name(), "vv_usr_min_size"},
        {MAX_VV_SNAP_SIZE.name(), "vv_snp_max_size"},
        {MAX_VV_ADMIN_SIZE.name(), "vv_adm_max_size"},
        {MAX_PS_SN_LEN.name(), "bat_sn_len"},
        {MAX_BAT_SN_LEN.name(), "bat_sn_len"},
        {MAX_DATE_SECS.name(), "time_max_secs"},
        {MIN_BAT_EXP_RANGE_SECS.name(), "bat_age_warn_secs"},
        {MIN_CPG_SD_GROW_SIZE.name(), "tp_min_sd_grow_size"},
        {DEFAULT_CPG_SD_GROW_SIZE.name(), "tp_dfl_sd_grow_size"},
        {MAX_CPG_SD_GROW_SIZE.name(), "ld_max_size"},
        {MAX_CPG_NAME_LEN.name(), "max_namelen"},
        {MAX_VV_NAME_LEN.name(), "max_namelen"},
        {MAX_VV_CREATE_COUNT.name(), "max_cnt_create_vv"},
        {MAX_VV_WCPG_CREATE_COUNT.name(), "max_cnt_create_tpvv"},
        {MIN_SECTOR_PER_TRACK.name(), "min_sector_per_track"},
        {MAX_SECTOR_PER_TRACK.name(), "max_sector_per_track"},
        {DEFAULT_SECTOR_PER_TRACK.name(), "dfl_sector_per_track"},
        {MIN_HEAD_PER_CYLINDER.name(), "min_head_per_cylinder"},
        {MAX_HEAD_PER_CYLINDER.name(), "max_head_per_cylinder"},
        {DEFAULT_HEAD_PER_CYLINDER.name(), "dfl_head_per_cylinder"},
        {MAX_DOMAIN_NAME.name(), "max_namelen"},
        {MAX_TEMPLATE_NAME.name(), "max_namelen"},
        {MAX_PCT.name(), "max_pct"},
        {MAX_LUN_COUNT.name(), "max_lun_count"},
        {MAX_LUN_ID.name(), "max_lun_id"},
        {MAX_DOMAIN_COUNT.name(), "max_domains"},
        {MAX_DOMAINS_PER_USER.name(), "max_domains_per_user"},
        {MAX_VOLUME_COUNT.name(), "max_virt_vols"},
        {MAX_CPG_COUNT.name(), "max_cpg_count"}
    };

    /**
     * Fixed fallback values stored as Long objects, which getConstantValue unboxes with a cast;
     * any other object type in the second column would fail there with a ClassCastException.
     */
    private final static Object CONST_VALUE_MAP[][] =
    {
        {DISABLE_CMD_OPTION.name(), (Long)Long.parseLong("0")},
        {MIN_CPG_SD_GROW_WARN.name(), (Long)Long.parseLong("0")},
        {MIN_CPG_SD_GROW_LIMIT.name(), (Long)Long.parseLong("0")},
        {MAX_CPG_SD_GROW_WARN.name(), (Long)Long.parseLong("1125899906842624")},
        {MAX_CPG_SD_GROW_LIMIT.name(), (Long)Long.parseLong("1125899906842624")}
    };

    /**
     * Get constant value that is used by provided array.
     * @param uid - array id
     * @return
     * 	Constant value that is used by provided array.
     */
    public long getValue(String uid)
    {
        // Example: MAX_VV_NAME_LEN maps to "max_namelen", so its value comes from the array, while
        // MAX_CPG_SD_GROW_WARN has no key and skips the array query entirely.
        String constName = getConstantName();
        long value = -1;
        if (constName != null) {
            value = TPDApi.getInstance().getConstant(uid, constName);
        }
        // Example: for MAX_CPG_SD_GROW_LIMIT constName is null, so this branch yields
        // 1125899906842624 from the table. For MAX_VV_NAME_LEN with an array answer of -1, the
        // table has no row, so -1 is returned.
        if (constName == null || value == -1) {
            value = getConstantValue();
        }
        return value;
    }

    /**
     * Linear scan by enum name on every call; returns the matching row's key, or null if the
     * constant has no row.
     */
    private String getConstantName()
    {
        String enumName = this.name();
        for (int i = 0; i < CONST_NAME_MAP.length; i++) {
            if (CONST_NAME_MAP[i][0].equals(enumName)) {
                return CONST_NAME_MAP[i][1];
            }
        }
        return null;
    }

    /**
     * Same scan over CONST_VALUE_MAP, returning -1 when the constant has no fixed value, the same
     * marker getValue uses for a failed array lookup.
     */
    private long getConstantValue()
    {
        String enumName = this.name();
        for (int i = 0; i < CONST_VALUE_MAP.length; i++) {
            if (CONST_VALUE_MAP[i][0].equals(enumName)) {
                return ((Long) CONST_VALUE_MAP[i][1]).longValue();
            }
        }
        return -1;
    }

}
