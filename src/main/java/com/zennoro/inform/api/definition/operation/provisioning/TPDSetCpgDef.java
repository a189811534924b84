package com.zennoro.inform.api.definition.operation.provisioning;

import com.zennoro.inform.api.definition.base.TPDOpDefUtil;

/**
 * Contains definitions for the parameters, flags and switches associated with modifying CPGs. For
 * more information on these parameters and switches, please see the HP 3PAR Command Reference
 * Guide.
 * 
 */
public enum TPDSetCpgDef {
	// Parameters and Flags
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
	/** Space within the CPG to alert when full MiB warnings. */
	WARNING_ALERT,
	/** Specifies the raw space allocated for the CPG. */
	GROWTH_INCREMENT,
	/** Amount of available raw space to alert for remaining growth MiB warnings. */
	GROWTH_WARNING,
	/** Maximum raw space the CPG can grow to. */
	GROWTH_LIMIT,
	/** Specifies the new name of the CPG. */
	NEW_NAME;
	
	/**
	 * Mapping between members of the enumeration and the InForm OS API versions that they
	 * became available.
	 */
	private static final String[][] ENABLED_MAP = { //
	// Enum Member Name, Min API Availability, Max API
			{ RAID.name(), "2.2.3", null }, //
			{ AVAILABILITY.name(), "2.2.3", null }, //
			{ SET_SIZE.name(), "2.2.3", null }, //
			{ STEP_SIZE.name(), "2.2.3", null }, //
			{ PREFERRED_CH.name(), "2.2.3", null }, //
			{ ROW_SIZE.name(), "2.2.3", null }, //
			{ DISK_PATTERN.name(), "2.2.3", null }, //
			{ WARNING_ALERT.name(), "2.2.3", null }, //
			{ GROWTH_INCREMENT.name(), "2.2.3", null }, //
			{ GROWTH_WARNING.name(), "2.2.3", null }, //
			{ GROWTH_LIMIT.name(), "2.2.3", null }, //
			{ NEW_NAME.name(), "2.3.1", null }, //
	};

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
		// NEW_NAME is the only row with a later minimum, 2.3.1; the other eleven use 2.2.3, and
		// none sets a maximum. For example, a version of 2.2.4 lies above every other minimum but
		// below NEW_NAME's. The trailing comma after the last row adds no element. Rows are
		// matched by name(), so a new constant needs its own row.
		return TPDOpDefUtil.isEnabled(arrayUID, this, ENABLED_MAP);
	}

}
