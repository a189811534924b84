/*
 * Defines the three total nodes of the capacity tree, each tied to a device type (UNKNOWN for
 * TOTAL, FC, NL). Each holds the same three sub-nodes ALLOCATED, FREE and FAILED, so the sub-tree
 * shape is identical and only devType tells them apart. No constant sets an icon name.
 */
package com.zennoro.inform.ui.sm.capacity;

import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.util.TPDI18N;

public enum SmCapacityTotalNodes 
{
	TOTAL(TPDI18N.getString("common.label.total"), null, TPDDevType.UNKNOWN, 
			SmCapacitySubNodes.ALLOCATED,
			SmCapacitySubNodes.FREE,
			SmCapacitySubNodes.FAILED),
	
	FIBRE_CHANNEL(TPDI18N.getString("common.label.FC"),null, TPDDevType.FC,
			SmCapacitySubNodes.ALLOCATED,
			SmCapacitySubNodes.FREE,
			SmCapacitySubNodes.FAILED),

	NEAR_LINE(TPDI18N.getString("common.label.NL"),null, TPDDevType.NL,
			SmCapacitySubNodes.ALLOCATED,
			SmCapacitySubNodes.FREE,
			SmCapacitySubNodes.FAILED);

	public String nodeName = null;
	public String iconName = null;
	public TPDDevType devType = null;
	public SmCapacitySubNodes[] subNodes = null;
	/** the key that identifies this node **/
	public final String key = this.toString();
	
	public String getNodeName()
	{
		return nodeName;
	}
	
	/**
	 * Returns 3 for every constant.
	 */
	public int getChildCount()
	{
		return (subNodes == null) ? 0 : subNodes.length;
	}
	
	SmCapacityTotalNodes(String nodeName, String iconName, TPDDevType devType,
			SmCapacitySubNodes... subnode)
	{
		this.nodeName = nodeName;
		this.iconName = iconName;
		this.devType = devType;
		this.subNodes = subnode;
	}
}
