package com.zennoro.inform.ui.swingx.button;

import com.zennoro.inform.util.TPDI18N;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Link-style button whose text is underlined on mouse-over or focus
 * 
 */
public class TPDUnderlineOnFocusButton extends JButton implements MouseListener, FocusListener
{

	public static final Color BUTTON_FOREGROUND = Color.blue;

	private TPDUnderlineOnFocusButtonGroup m_group = null;

	/**
	 * 
	 * Creates a new instance of TPDUnderlineOnFocusButton
	 * 
	 * @param action
	 *            Action
	 */
	public TPDUnderlineOnFocusButton(Action action)
	{
		super(action);
		// Override what ever string is set to the text of the Button
		setText(action.getValue(Action.NAME).toString());
		setButtonUI();
		addMouseListener(this);
		addFocusListener(this);
	}

	/**
	 * 
	 * Creates a new instance of TPDUnderlineOnFocusButton
	 * 
	 */
	public TPDUnderlineOnFocusButton()
	{
		// This constructor adds no focus listener. Mouse exit still restores text from
		// getAction(), so an action must be set first.
		setButtonUI();
		addMouseListener(this);
	}

	/**
	 * Set the buttonUI parameters
	 */
	private void setButtonUI()
	{
		setRolloverEnabled(true);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setBorderPainted(false);
		setForeground(BUTTON_FOREGROUND);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setFocusPainted(false);
		setContentAreaFilled(false);
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	/**
	 * Set the button in this group
	 * 
	 * @param group
	 *            TPDUnderlineOnFocusButtonGroup
	 */
	public void setGroup(TPDUnderlineOnFocusButtonGroup group)
	{
		m_group = group;
	}

	public void setUnderLineTextStyle()
	{
		// Wraps whatever text is showing. setNormalTextStyle rebuilds plain text from the action's
		// NAME rather than unwrapping it.
		setText(TPDI18N.format("formatter.html.underline", getText()));
	}

	public void setNormalTextStyle()
	{
		setText(getAction().getValue(Action.NAME).toString());
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseEntered(MouseEvent e)
	{
		// Set the State for all Underlined buttons in this group
		if (m_group != null)
		{
			// Hovering any member underlines every button in the group, and leaving restores them
			// all.
			m_group.setUnderLineStyle(true);
		}
		else
		{
			setUnderLineTextStyle();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseExited(MouseEvent e)
	{
		// Set the State for all Underlined buttons in this group
		if (m_group != null)
		{
			m_group.setUnderLineStyle(false);
		}
		else
		{
			setNormalTextStyle();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void mousePressed(MouseEvent e)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void focusGained(FocusEvent e)
	{
		// Focus underlines only this button, even when it belongs to a group.
		setText(TPDI18N.format("formatter.html.underline", getText()));
	}

	/**
	 * {@inheritDoc}
	 */
	public void focusLost(FocusEvent e)
	{
		setText(getAction().getValue(Action.NAME).toString());
	}
}
