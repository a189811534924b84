package com.zennoro.inform.ui.sm.capacity;

import com.zennoro.inform.ui.swingx.tree.TPDTree;
import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.text.NumberFormat;

import org.apache.log4j.Logger;

/**
 * The SmCapacityTree object holds the information needed for the left side tree of Capacity.
 */
public class SmCapacityTree extends TPDTree
{

	static Logger m_logger = Logger.getLogger(SmCapacityTree.class.getName());
	/**
	 * Units start at the default preference until setCurrentUnitType changes them.
	 */
	private String m_currentUnitType = TPDPreferences.DEFAULT_CAPACITY_FORMAT;
	private TPDCapacityFormat m_unitFormater = null;

	/**
	 * Instantiates a new tree.
	 *
	 * @param model the model
	 */
	public SmCapacityTree(SmCapacityTreeModel model)
	{
		setRootVisible(false);
		setModel(model);
		setShowsRootHandles(true);

        // Custom renderer
		setCellRenderer(new SmCapacityTreeCellRenderer());
		
		// row height follows the font height plus some padding
		Font font = getFont();
		FontMetrics metric = getFontMetrics(font);
		// For a font 16 pixels high, rows are 21 pixels.
		setRowHeight(metric.getHeight() + 5);
	}
	
	/**
	 * @see javax.swing.JTree#getInsets()
	 */
	@Override
	public Insets getInsets()
	{
		// add some extra padding to the tree from the edges (top, left, bottom, right)
		return new Insets(10, 5, 10, 5);
	}

	public String getCurrentUnitType()
	{
		return m_currentUnitType;
	}

	public String getStringPercentValue(double percent) 
	{
		// A percent formatter multiplies by 100, so the input is a fraction: 0.1234 prints as
		// 12.34% (separator depends on locale).
		NumberFormat formater = NumberFormat.getPercentInstance(getLocale());
		formater.setMaximumFractionDigits(2);
		formater.setMinimumFractionDigits(2);
		formater.setGroupingUsed(false);
		// avoid showing negative zero
		if(percent == 0)
			percent = 0;
		return formater.format(percent);
	}
	
	/**
	 * Retrieves the value using the current unit format
	 */
	public String getStringValue(long value)
	{
		// The formatter is created on first use; setCurrentUnitType replaces it at once.
		if(m_unitFormater == null)
			m_unitFormater = new TPDCapacityFormat(m_currentUnitType);
		
		return m_unitFormater.format(value);
	}

	/**
	 * Changes the unit in provided format.  Valid values 
	 * are defined in TPDCapacityFormat.
	 * 
	 * @param unitType
	 */
	public void setCurrentUnitType(String unitType)
	{
		this.m_currentUnitType = unitType;
		m_unitFormater = new TPDCapacityFormat(m_currentUnitType);
	}
}
