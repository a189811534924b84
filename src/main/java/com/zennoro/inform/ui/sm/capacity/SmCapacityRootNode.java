/*
 * Defines the single root of the capacity tree and its three total nodes, held in the order TOTAL,
 * FIBRE_CHANNEL, NEAR_LINE; key equals the constant name.
 */
package com.zennoro.inform.ui.sm.capacity;

public enum SmCapacityRootNode
{
	ROOT("root", 
			SmCapacityTotalNodes.TOTAL,
			SmCapacityTotalNodes.FIBRE_CHANNEL,
			SmCapacityTotalNodes.NEAR_LINE);
	
	public String nodeName = null;
	public SmCapacityTotalNodes[] totalNodes = null;
	/** the key that identifies this node **/
	public final String key = this.toString();
	
	SmCapacityRootNode(String nodeName, SmCapacityTotalNodes... enums)
	{
		this.nodeName = nodeName;
		this.totalNodes = enums;
	}
}
