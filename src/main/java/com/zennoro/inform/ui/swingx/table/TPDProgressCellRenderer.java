/*
 * Draws TPDProgressModel cell values as a progress bar labelled with the model's percentage text,
 * and hands every other value to the inherited default renderer.
 */
package com.zennoro.inform.ui.swingx.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class TPDProgressCellRenderer extends TPDDefaultTableCellRenderer
{
	/**
	 * Default Progress Bar Size of Width 60 and Height 24
	 */
	public static Dimension SIZE = new Dimension(60,24);
	/**
	 * Unselected cells get a 1-pixel selection-colour line, inset by 1 pixel vertically and 2
	 * horizontally.
	 */
	private static Border UNSELECTED_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createEmptyBorder(1, 2, 1, 2),
			BorderFactory.createLineBorder(UIManager.getColor("Table.selectionBackground"), 1));

	/**
	 * Selected cells put the selection-colour line outermost, with a white line inside it.
	 */
	private static Border SELECTED_BORDER = BorderFactory.createCompoundBorder(
			BorderFactory.createLineBorder(UIManager.getColor("Table.selectionBackground"), 1),
			BorderFactory.createLineBorder(Color.white, 1));
	
	
	/**
	 * One bar is reused for every cell, so each call must reset range, value, border and text
	 * before returning it.
	 */
	private JProgressBar m_bar = new JProgressBar();
	/**
	 * Constructs a TPDProgressCellRenderer object, sets default size as 60 x 24
	 * pixels and sets string painted to be true
	 */
	public TPDProgressCellRenderer()
	{
		// Forces the basic bar UI whatever look and feel is installed; string painting is on so
		// the percentage label shows.
		m_bar.setUI(new BasicProgressBarUI());
		m_bar.setPreferredSize(SIZE);
		m_bar.setOpaque(false);
		m_bar.setStringPainted(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column)
	{

		if (value instanceof TPDProgressModel)
		{
			TPDProgressModel progressObject = (TPDProgressModel) value;
			
			m_bar.setMaximum(progressObject.getMax());
			m_bar.setMinimum(progressObject.getMin());
			m_bar.setValue(progressObject.getValue());
			m_bar.setBorder(isSelected ? SELECTED_BORDER : UNSELECTED_BORDER);
			
			m_bar.setString(progressObject.getPercentage());
			return m_bar;
		}

		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
