package com.zennoro.inform.ui.swingx.button;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.util.TPDSwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * A button with an arrow child on its east edge. A click on either, or Space/Enter, opens the
 * popup of actions. Its own action only shows the first action's name, icon and tooltip.
 */
public class TPDDropDownButton extends JButton
{
	private static Logger m_logger = Logger.getLogger(TPDDropDownButton.class);

	/**
	 * The actual dropdown button with the graphical dropdown arrow
	 */
	private TPDUnderlineButton m_dropDownButton = null;

	/**
	 * Action controlling the Dropdown button and synchronising the actions of
	 * the menu items
	 */
	private AbstractAction m_dropDownAction = null;

	/**
	 * The popup menu that shows the list of commands/actions that can be
	 * performed
	 */
	private JPopupMenu m_popup = null;

	/**
	 * 
	 * Creates a new instance of TPDDropDownButton
	 * 
	 */
	public TPDDropDownButton()
	{
		createDropDownButton();
	}

	/**
	 * 
	 * Creates a new instance of TPDDropDownButton
	 * 
	 * @param actions
	 */
	public TPDDropDownButton(List<TPDAction> actions)
	{
		// Checked only when assertions are enabled. Otherwise an empty list fails at get(0) below.
		assert (actions != null && !actions.isEmpty());
		// The default/selected action is set to the first item in the list of
		// actions
		final TPDAction action = actions.get(0);

		m_dropDownAction = new AbstractAction()
		{
			{
				putValue(NAME, action.getName());
				putValue(SMALL_ICON, action.getIcon());
				putValue(SHORT_DESCRIPTION, action.getValue(SHORT_DESCRIPTION));
			}

			// Intentionally does nothing; clicks only open the popup through the listeners below.
			public void actionPerformed(ActionEvent e)
			{
			}
		};

		// Set the drop down button action and mouse listener
		setAction(m_dropDownAction);
		// When the button is clicked...Show the Popup
		this.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				showPopup();
			}
		});
		// When the Space or Enter key is released by the user => show the popup too...
		this.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER)
				{
					showPopup();
				}
			}
		});

		// Create the popup menu with the available actions/commands
		m_popup = new JPopupMenu();
		// The no-argument constructor skips the popup and action, so showPopup does nothing until
		// setPopupMenu is called.
		createDropDownButton();
		for (int i = 1; i < actions.size(); i++)
		{
			Action a = actions.get(i);
			// An action with this NAME is a placeholder and becomes a separator, not a menu item.
			if ("menu.separator".equals(a.getValue(Action.NAME)))
			{
				m_popup.addSeparator();
			}
			else
			{
				JMenuItem item = m_popup.add(a);
				// Add a ChangeListener to detect when the action enable
				// property has been changed.
				item.addChangeListener(new ChangeListener()
				{
					public void stateChanged(ChangeEvent e)
					{
						updateDropDownAction();
					}
				});
			}
		}
		// Update the properties of the Dropdown action...
		updateDropDownAction();
	}

	/**
	 * Enables the dropdown action if any non-separator menu item is enabled
	 */
	private void updateDropDownAction()
	{
		boolean enabled = false;
		Component[] comps = m_popup.getComponents();
		for (Component comp : comps)
		{
			if (!(comp instanceof JSeparator) && comp.isEnabled())
			{
				enabled = true;
				break;
			}
		}
		// Disabling this action also disables the button and, through setEnabled, the arrow. With
		// only separators or disabled items it stays disabled.
		m_dropDownAction.setEnabled(enabled);
	}

	private void showPopup()
	{
		// Show the popup if the Button is Selectable(enabled=true) and a
		// Popup exists
		if (m_dropDownButton.isEnabled() && m_popup != null)
		{
			m_popup.show(this, 0, getBounds().height);
		}
	}

	private void createDropDownButton()
	{
		// The BorderLayout lets the arrow child sit inside the button's own bounds.
		this.setLayout(new BorderLayout());
		// The DropDown button
		m_dropDownButton = new TPDUnderlineButton();
		m_dropDownButton.setIcon(SmAppIcons.DROP_DOWN);
		m_dropDownButton.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				showPopup();
			}
		});
		// Set the Focus off this button
		m_dropDownButton.setFocusable(false);
		m_dropDownButton.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
		this.add(m_dropDownButton, BorderLayout.EAST);
	}

	/**
	 * Set up a popup menu with all the available actions/commands that can be
	 * performed
	 * 
	 * @param popup
	 *            JPopupMenu
	 */
	public void setPopupMenu(JPopupMenu popup)
	{
		m_popup = popup;
		// Registering it as the component popup also shows it on the platform popup trigger.
		setComponentPopupMenu(m_popup);
	}

	/**
	 * {@inheritDoc}
	 */
	public Dimension getPreferredSize()
	{
		Dimension main = TPDSwingUtil.getPreferredButtonSize(this, getIconTextGap());
		Dimension arrow = TPDSwingUtil.getPreferredButtonSize(m_dropDownButton, getIconTextGap());
		// Width adds the arrow's width to the button's own; height is the button's alone. For
		// example, 80 + 20 gives 100.
		main.width += arrow.width;
		return main;
	}

	/**
	 * {@inheritDoc}
	 */
	public Dimension getMinimumSize()
	{
		// Minimum and maximum equal the preferred size, so layouts neither stretch nor squeeze the
		// button.
		return getPreferredSize();
	}

	/**
	 * {@inheritDoc}
	 */
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		// setAction in the constructor calls setEnabled before the arrow exists, so it can still
		// be null here.
		if ((m_dropDownButton != null))
		{
			m_dropDownButton.setEnabled(b);
		}
	}

}
