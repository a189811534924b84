package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * Contains definitions for the parameters, flags and switches associated with CPVV and TDVV
 * creation. For more information on these parameters and switches, please see the HP 3PAR Command
 * Reference Guide.
 * 
 */
public enum TPDCreateVolumeCPVVDef {
	// Parameters and Flags
	/** Name to be assigned to the new volume being created */
	NAME,
	/** If the object is a snapshot take test for validity of origin volume */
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
	/** CoR space to create with this TDVV */
	COPY_SPACE;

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
		// The table is built only after the enum constants exist, so each name() call in it refers
		// to a real constant. This method must not run from an enum constructor, where ENABLED_MAP
		// is still null. These constants share names with other definition enums but are separate
		// types, so changing a row here leaves the other tables untouched. All fifteen rows use
		// minimum 2.2.3 and leave the maximum null.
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
			{ COPY_SPACE.name(), "2.2.3", null } //
	};

}
