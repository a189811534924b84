package com.zennoro.inform.ui.sm.capacity;

import com.zennoro.inform.ui.swingx.tree.TPDTreeObject;

import org.apache.log4j.Logger;

/**
 * The SmCapacityTreeObject holds the information needed to display the information
 * in the left side tree view screen
 */
public class SmCapacityTreeObject extends TPDTreeObject
{
	static Logger logger = Logger.getLogger(SmCapacityTreeObject.class);
	private long value = 0L;
	/**
	 * The percentage is a fraction of 1, not of 100, so it can be passed to
	 * SmCapacityTree.getStringPercentValue.
	 */
	private double percentage = 0;

	/**
	 * Constructor.
	 * @param name - name of node
	 * @param value - numeric value
	 * @param percent - percent value
	 * @param iconName - name of icon
	 * @param tooltip - tooltip text
	 * @param signature - a unique name identifying this node 
	 */
	public SmCapacityTreeObject(String name, long value, double percent,
			String iconName, String tooltip, String signature)
	{
		super(name, iconName, tooltip, signature);
		this.value = value;
		this.percentage = percent;
	}

	/**
	 * Constructor.
	 * @param name
	 * @param value
	 * @param percent
	 * @param iconName
	 * @param tooltip
	 */
	public SmCapacityTreeObject(String name, long value, double percent,
			String iconName, String tooltip)
	{
		super(name, iconName, tooltip);
		this.value = value;
		this.percentage = percent;
	}

	/**
	 * Constructor
	 * @param name
	 * @param value
	 * @param percent
	 * @param tooltip
	 */
	public SmCapacityTreeObject(String name, long value, double percent,	String tooltip)
	{
		super(name, (String)null);
		this.value = value;
		this.percentage = percent;
	}

	/**
	 * @return the value
	 */
	public long getValue()
	{
		// The renderer shows -1 as an invalid value.
		return value;
	}

	/**
	 * @return the percent value
	 */
	public double getPercentValue()
	{
		// The renderer shows -1 as an empty percent.
		return percentage;
	}

	/**
	 * @param name
	 * the m_name to set
	 */
	@Override
	public void setName(String name)
	{
		super.setName(name);
	}

	/**
	 * @param value
	 * the m_value to set
	 */
	public void setValue(long value)
	{
		this.value = value;
	}

	/**
	 * @param percent
	 * the m_percent to set
	 */
	public void setPercentValue(double percent)
	{
		this.percentage = percent;
	}

	/**
	 * Update the value of the node and percentage
	 * based on the provided total value.  
	 * @param newValue
	 */
	public void updateValue(long newValue, long newTotalValue)
	{
		double percent = 0;
		value = newValue;
		if(newTotalValue <= 0)
			this.percentage = 0;
		else
		{
			percent = (double)newValue/newTotalValue;
			this.percentage = percent;
		}
	}
}
