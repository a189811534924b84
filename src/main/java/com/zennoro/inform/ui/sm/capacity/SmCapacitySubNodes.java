/*
 * Defines the sub-node hierarchy under each capacity total as an enum tree, where each constant
 * has a localized label and an array of child constants. ALLOCATED splits into VOLUMES and SYSTEM,
 * and FREE splits into initialized and uninitialized; leaves such as FAILED have no children.
 * Several leaves share the same label key, so the constant name, exposed as key, is what tells
 * them apart.
 */
package com.zennoro.inform.ui.sm.capacity;

import com.zennoro.inform.util.TPDI18N;

public enum SmCapacitySubNodes
{
	BASEVOL_USER(TPDI18N.getString("common.label.user")),
	
	BASEVOL_COPY(TPDI18N.getString("common.label.copy")),
	
	BASEVOL_ADMIN(TPDI18N.getString("common.label.admin")),
	
	/**
	 * Parents are declared after their children because a constant's arguments may only name
	 * constants that are already declared.
	 */
	BASEVOL(TPDI18N.getString("capcity.label.baseVolumes"), 
			BASEVOL_USER,
			BASEVOL_COPY,
			BASEVOL_ADMIN),
	
	CPGSCOPY_USED(TPDI18N.getString("common.label.used")),
	
	CPGSCOPY_UNUSED(TPDI18N.getString("common.label.unUsed")),
	
	CPGS_COPY(TPDI18N.getString("common.label.copy"),
			CPGSCOPY_USED,
			CPGSCOPY_UNUSED),
	
	CPGSADMIN_USED(TPDI18N.getString("common.label.used")),
	
	CPGSADMIN_UNUSED(TPDI18N.getString("common.label.unUsed")),
	
	CPGS_ADMIN(TPDI18N.getString("common.label.admin"),
			CPGSADMIN_USED,
			CPGSADMIN_UNUSED),
	
	CPGS(TPDI18N.getString("capcity.label.cpgs.cpvv"),
			CPGS_COPY,
			CPGS_ADMIN),
	
	UNMAPPED(TPDI18N.getString("capcity.label.unmapped")),
	
	VOLUMES(TPDI18N.getString("common.label.volumes"), 
			BASEVOL,
			CPGS,
			UNMAPPED),
	
	SYS_INTERNAL(TPDI18N.getString("capcity.label.internal")),
	
	SYSSPARE_USED(TPDI18N.getString("common.label.used")),
	
	SYSSPARE_UNUSED(TPDI18N.getString("common.label.unUsed")),
	
	SYS_SPARE(TPDI18N.getString("common.label.spare"),
			SYSSPARE_USED,
			SYSSPARE_UNUSED),
	
	SYSTEM(TPDI18N.getString("common.label.system"),
			SYS_INTERNAL,
			SYS_SPARE),
	
	ALLOCATED(TPDI18N.getString("common.label.allocated"),
			VOLUMES,
			SYSTEM),
	
	FREE_INITIALIZED(TPDI18N.getString("common.label.initialized")),
	
	FREE_UNINITIALIZED(TPDI18N.getString("common.label.unInitialized")),
	
	FREE(TPDI18N.getString("common.label.free"), 
			FREE_INITIALIZED,
			FREE_UNINITIALIZED),
	
	FAILED(TPDI18N.getString("common.label.failed"));

	/**
	 * Labels are looked up once, when the enum is first initialized.
	 */
	public String nodeName = null;
	public SmCapacitySubNodes[] nodes = null;
	/** the key that identifies this node **/
	public final String key = this.toString();
	
	/**
	 * Leaves pass no children and get an empty array, so this returns 0 for them; VOLUMES returns
	 * 3.
	 */
	public int getChildCount()
	{
		return (nodes == null) ? 0 : nodes.length;
	}
	
	SmCapacitySubNodes(String nodeName, SmCapacitySubNodes... nodes)
	{
		this.nodeName = nodeName;
		this.nodes = nodes;
	}
}
