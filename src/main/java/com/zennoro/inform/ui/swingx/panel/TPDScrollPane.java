package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.sm.SmGUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * JScrollPane extension which displays a smooth gradient for the scroll pane corner for when there is a vertical scrollbar.
 *
 */
public class TPDScrollPane extends JScrollPane
{
	/**
	 * Default constructor. Sets VERTICAL_SCROLLBAR_AS_NEEDED and HORIZONTAL_SCROLLBAR_AS_NEEDED policies.
	 */
	public TPDScrollPane()
	{
		// A null view is allowed. One can be set later through the viewport.
		this(null, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}
	
	/**
	 * Constructor with Component to be used as view. Sets VERTICAL_SCROLLBAR_AS_NEEDED and HORIZONTAL_SCROLLBAR_AS_NEEDED policies.
	 */
	public TPDScrollPane(Component view)
	{
		this(view, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}
	
	/**
	 * Full Constructor with Component to be used as view and horizontal and vertical policies.
	 */
	public TPDScrollPane(Component view, int vsbPolicy, int hsbPolicy)
	{
		// JScrollPane takes the vertical policy before the horizontal one, the same order as here.
		super(view, vsbPolicy, hsbPolicy);
		
		setBackground(SmGUI.PANEL_BACKGROUND);
		// The viewport is painted wherever the view is smaller than it, so it needs the background
		// colour too.
		getViewport().setBackground(SmGUI.PANEL_BACKGROUND);
		
		//add a vertical gradient component in the upper right corner
		//when there's a vertical scrollbar
		JPanel panel = new TPDGradientPanel(Color.white, Color.lightGray);
		// Left and bottom lines set the corner apart from the column header and the scrollbar.
		panel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 0, Color.gray));
		setCorner(JScrollPane.UPPER_RIGHT_CORNER, panel);
	   
		//add a plain white component in the lower right corner
		//when there's a vertical and horizontal scrollbar
		panel = new JPanel();
		panel.setBackground(Color.white);
		// Only a left line, matching the vertical scrollbar edge.
		panel.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Color.gray));
		setCorner(JScrollPane.LOWER_RIGHT_CORNER, panel);
	}
}
