package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * Contains definitions for the parameters, flags and switches associated with VV creation
 * operations. For more information on these parameters and switches, please see the HP 3PAR
 * Command Reference Guide.
 * 
 */
public enum TPDCreateVolumeBaseDef {
	// Parameters and Flags
	/** Name to be assigned to the new volume being created */
	NAME,
	/** If the object is a sanpshot (taken from another volume) test for validity of origin volume */
	STALE_SNAPSHOT,
	/** Permit host-role existing only on one node */
	ONE_HOST,
	/** SPT - specifies the SC Storage Pool to contain the VV */
	SPT,
	/** HPC - specifies the HPC Chunklet Pool to contain the VV */
	HPC,
	/** The number of identical volumes to create */
	COUNT,
	/** Size of the user space in MiB. Default: MiB */
	USER_SIZE,
	/** RAID of new volume */
	RAID,
	/** The degree of availability required for the virtual volume */
	AVAILABILITY,
	/** Number of chunklets to use per RAID set */
	SET_SIZE,
	/** Stepping used for selecting chunklets for a RAID set */
	STEP_SIZE,
	/** Require preferred chunklets on a specified set of PDs */
	PREFERRED_CH,
	/** The number of RAID sets to a row when creating a FlashCache VV */
	ROW_SIZE,
	/** The pattern of Disk used when creating RAID groups */
	DISK_PATTERN,
	/** Size of the demand-mapped VV: MiB */
	COPY_SIZE,
	/** Size of the demand-mapped VV as a percentage of the users VV: % */
	COPY_SIZE_PCT,
	/** Nodes and HW components that should not be shared to create this object */
	DOMAIN;

	/**
	 * Indicates whether or not the specified input parameter, flag or enumeration constant
	 * (option) is enabled within the specified HP3PAR OS API version.
	 * 
	 * @param arrayUID
	 *            A string containing the specific InForm OS API version under examination.
	 * 
	 * @return true if this input parameter, flag or enumeration constant (option) is valid for
	 *         the specified API version. Otherwise, false.
	 */
	public boolean isEnabled(String arrayUID) {
		// ENABLED_MAP is declared below this method. That is fine, because enum constants are
		// always created before other static fields, so the NAME.name() calls in the table see
		// non-null constants. The reverse does not hold: calling isEnabled from an enum
		// constructor would pass a null table. Rows are keyed by name(), so renaming a constant
		// keeps its row matched, but a new constant needs a new row. All seventeen rows use
		// minimum 2.2.3 and no maximum.
		return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
	}

	/**
	 * Mapping between members of the enumeration and the InForm OS API versions that they
	 * became available.
	 */
	private static final String[][] ENABLED_MAP = { //
	// Enum Member Name, Min API Availability, Max API
			{ NAME.name(), "2.2.3", null }, //
			{ STALE_SNAPSHOT.name(), "2.2.3", null }, //
			{ ONE_HOST.name(), "2.2.3", null }, //
			{ SPT.name(), "2.2.3", null }, //
			{ HPC.name(), "2.2.3", null }, //
			{ COUNT.name(), "2.2.3", null }, //
			{ USER_SIZE.name(), "2.2.3", null }, //
			{ RAID.name(), "2.2.3", null }, //
			{ AVAILABILITY.name(), "2.2.3", null }, //
			{ SET_SIZE.name(), "2.2.3", null }, //
			{ STEP_SIZE.name(), "2.2.3", null }, //
			{ PREFERRED_CH.name(), "2.2.3", null }, //
			{ ROW_SIZE.name(), "2.2.3", null }, //
			{ DISK_PATTERN.name(), "2.2.3", null }, //
			{ COPY_SIZE.name(), "2.2.3", null }, //
			{ COPY_SIZE_PCT.name(), "2.2.3", null }, //
			{ DOMAIN.name(), "2.2.3", null } //
	};

}
