/*
 * Lays out the given radio buttons in one row or one column and puts them in a ButtonGroup, so
 * selecting one clears the others. It can also preselect one button and add a titled border. The
 * last button in a row gets weight 1.0, so it soaks up extra width and the buttons stay packed on
 * the left; every button after the first also has a 10-pixel left gap.
 */
package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDArrayUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * JPanel extension with a group of aligned radio buttons.
 */
public class TPDRadioButtonPanel extends JPanel
{
	static Logger m_logger = Logger.getLogger(TPDRadioButtonPanel.class.getName());

	private JRadioButton[] m_radioButtons = null;
	
	
	public TPDRadioButtonPanel(JRadioButton[] radioButtons, int selectIndex)
	{
		this(radioButtons, selectIndex, null, SwingConstants.HORIZONTAL);
	}
	
	public TPDRadioButtonPanel(JRadioButton[] radioButtons, int selectIndex, String titleKey, int orientation)
	{
		super(new GridBagLayout());
		// For a null or empty array, the constructor logs an error and returns, leaving the panel
		// empty and m_radioButtons null.
		if (TPDArrayUtil.nullOrEmpty(radioButtons))
		{
			m_logger.error("buttons cannot be null or empty");
			return;
		}
		
		m_radioButtons = radioButtons;
		// create button group
		ButtonGroup group = new ButtonGroup();
		
		for (int i = 0; i < radioButtons.length; i++)
		{
			if (orientation == SwingConstants.HORIZONTAL)
			{
				if (i == 0)
				{
					add(radioButtons[0], TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
				}
				else if (i == radioButtons.length - 1)
				{
					add(radioButtons[i], TPDLayoutUtil.createGBC(i, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
				}
				else
				{
					add(radioButtons[i], TPDLayoutUtil.createGBC(i, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
				}
			}
			else if (orientation == SwingConstants.VERTICAL)
			{
				add(radioButtons[i], TPDLayoutUtil.createGBC(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
			// Each button joins the group whatever the orientation. With an orientation other than
			// horizontal or vertical, a button is grouped but never added to the panel.
			group.add(radioButtons[i]);
		}
		// set current selection
		if (selectIndex >= 0 && selectIndex < radioButtons.length)
		{
			radioButtons[selectIndex].setSelected(true);
		}
		else
		{
			// An out-of-range index only logs; no button is selected, so getSelectedRadio returns
			// null until the user picks one.
			m_logger.error(selectIndex + " Out of range 0 - " + (radioButtons.length - 1));
		}
		
		// create titled border
		if (titleKey != null)
		{
			// set panel border
			setBorder(TPDBorderUtil.createTitledBorder(titleKey));
		}
	}
	
	

	/**
	 * Sets all radio button enabled or disabled.
	 * 
	 * @param enabled
	 */
	public void setEnabled(boolean enabled)
	{
		// Only the buttons change state; the panel's own enabled flag is left alone because
		// super.setEnabled is not called.
		for (JRadioButton button : m_radioButtons)
		{
			button.setEnabled(enabled);
		}
	}
	
	public JRadioButton getSelectedRadio()
	{
		for (JRadioButton radio : m_radioButtons)
		{
			if (radio.isSelected())
			{
				return radio;
			}
		}
		return null;
	}
	
	public void dispose()
	{
		m_radioButtons = null;
	}
}
