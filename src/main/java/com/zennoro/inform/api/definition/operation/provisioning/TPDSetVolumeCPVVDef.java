package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * Contains definitions for the parameters, flags and switches associated with modifying TDVV
 * details. For more information on these parameters and switches, please see the HP 3PAR Command
 * Reference Guide.
 * 
 */
public enum TPDSetVolumeCPVVDef {
	// Parameters and Flags
	/** If the object is a snapshot take test for validity of origin volume */
	STALE_SNAPSHOT,
	/** Permit host-role existing only on one node */
	ONE_HOST,
	/** SPT - specifies the SC Storage Pool to contain the VV */
	SPT,
	/** HPC - specifies the HPC Chunklet Pool to contain the VV */
	HPC,
	/** The new name of the volume */
	NEW_NAME,
	/** The size to grow the User Size by */
	GROW_USER_SIZE,
	/** The size to grow the Copy Size by */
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
		// ENABLED_MAP is declared after this method but is built once the enum constants exist, so
		// its name() calls refer to real constants. Calling this method from an enum constructor
		// would pass a null table. All seven rows use minimum 2.2.3 with no maximum.
		return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
	}

	/**
	 * Mapping between members of the enumeration and the InForm OS API versions that they
	 * became available.
	 */
	private static final String[][] ENABLED_MAP = { //
	// Enum Member Name, Min API Availability, Max API
			{ STALE_SNAPSHOT.name(), "2.2.3", null }, //
			{ ONE_HOST.name(), "2.2.3", null }, //
			{ SPT.name(), "2.2.3", null }, //
			{ HPC.name(), "2.2.3", null }, //
			{ NEW_NAME.name(), "2.2.3", null }, //
			{ GROW_USER_SIZE.name(), "2.2.3", null }, //
			{ COPY_SPACE.name(), "2.2.3", null } //
	};

}
