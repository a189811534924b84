package com.zennoro.inform.ui.sm.swingx.menu;

import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.menu.TPDToolBar;

import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * The main tool bar
 * 
 */
public class SmMainToolBar extends TPDToolBar
{
	static Logger				logger	= Logger.getLogger(SmMainToolBar.class.getName());

	/**
	 * Add a tool bar button having the specified action
	 * 
	 * @param action
	 * @return The tool bar button added
	 */
	public JToggleButton addToggleButton(TPDAction action)
	{
		// Built and initialised by the base tool bar before it is appended, so it matches other
		// buttons.
		JToggleButton button = super.createToggleButton(action);
		super.initButton(button);
		add(button);
		return button;
	}
}
