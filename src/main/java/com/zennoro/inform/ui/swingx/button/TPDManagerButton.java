/*
 * Toggle button that stands for one internal frame, shown with the frame's title and icon.
 * Registered as its own item and action listener, it bevels its border on selection changes and
 * passes the frame's restore, minimize and maximize actions and its title to the shared main GUI.
 * Clicks iconify, restore or select the frame, and dispose drops its references and listeners.
 */
package com.zennoro.inform.ui.swingx.button;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.menu.TPDManagerButtonPopupMenu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * This class sub-classed JToggleButton and is meant for showing the titles and
 * icons of the JInternalFrames available in application.
 * 
 * 
 */
public class TPDManagerButton extends JToggleButton implements ItemListener, ActionListener
{
	static Logger logger = Logger.getLogger(TPDManagerButton.class.getName());

	private JInternalFrame m_iframe;

	private TPDManagerButtonPopupMenu m_buttonMenu;

	private SmGUI m_gui = SmGUI.getInstance();

	/**
	 * Both caption colors are read once when the class loads, so a later look-and-feel change does
	 * not alter them.
	 */
	private static final Color m_foreground = new Color(UIManager.getColor("activeCaptionText").getRGB());

	private static final Color m_background = new Color(UIManager.getColor("activeCaption").getRGB());

	public TPDManagerButton(JInternalFrame iframe)
	{
		super(iframe.getTitle(), iframe.getFrameIcon(), true);
		m_iframe = iframe;
		setHorizontalAlignment(SwingConstants.LEFT);
		setPreferredSize(new Dimension(160, 24));
		setToolTipText(iframe.getTitle());
		setSelected(false);
		setContentAreaFilled(false);
		addItemListener(this);
		addActionListener(this);
		m_buttonMenu = new TPDManagerButtonPopupMenu(iframe);
		setComponentPopupMenu(m_buttonMenu);
		// The action command is the frame title, so listeners can tell which frame's button fired.
		this.getModel().setActionCommand(iframe.getTitle());
		setForeground(m_foreground);
		setBackground(m_background);
	}

	/**
	 * Method to dispose of memory-hog members of this object
	 */
	public void dispose()
	{
		// Removing its own listeners here means later clicks or selection changes no longer reach
		// the handlers below, which would otherwise use the nulled fields.
		m_iframe = null;
		if (m_buttonMenu != null)
		{
			m_buttonMenu.dispose();
		}
		removeItemListener(this);
		removeActionListener(this);
		m_buttonMenu = null;
		m_gui = null;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (isSelected())
		{
			setBorder(BorderFactory.createLoweredBevelBorder());
			// Pass this frame's window actions and title on to the main GUI
			m_gui.updateInternalFrameMenu(m_buttonMenu.getRestoreAction(), m_buttonMenu.getMinimizeAction(), m_buttonMenu
					.getMaximizeAction());
			m_gui.updateDynamicWindowMenu(m_iframe.getTitle());
		}
		else
		{
			setBorder(BorderFactory.createRaisedBevelBorder());
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// A click on the selected frame's button toggles iconified state; otherwise an
			// iconified frame is restored and a normal one is selected and focused.
			if (m_iframe.isSelected())
			{
				if (m_iframe.isIcon())
				{
					m_iframe.setIcon(false);
					setBorder(BorderFactory.createLoweredBevelBorder());
				}
				else
				{
					m_iframe.setIcon(true);
					setBorder(BorderFactory.createRaisedBevelBorder());
				}
			}
			else
			{
				if (m_iframe.isIcon())
				{
					m_iframe.setIcon(false);
				}
				else
				{
					m_iframe.setSelected(true);
					m_iframe.requestFocus();
				}
			}
		}
		catch (PropertyVetoException exp)
		{
			// A veto from a frame listener leaves the frame unchanged; only the message is logged.
			logger.error(exp.getMessage());
		}
	}

	public void processMenuStates()
	{
		m_buttonMenu.processMenuStates();
	}

	public JInternalFrame getInternalFrame()
	{
		return m_iframe;
	}
}
