package com.zennoro.inform.ui.swingx.button;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Link-style JButton with a hand cursor and no filled content area
 * 
 */
public class TPDUnderlineButton extends JButton
{

	public static final Color BUTTON_FOREGROUND = Color.blue;

	public static final Color DISABLED_FOREGROUND = Color.gray;

	/**
	 * 
	 * Creates a new instance of TPDUnderlineButton
	 * 
	 * @param action
	 *            Action
	 */
	public TPDUnderlineButton(Action action)
	{
		super(action);
		// Override what ever string is set to the text of the Button
		setText(action.getValue(Action.NAME).toString());
		setButtonUI();
	}

	/**
	 * 
	 * Creates a new instance of TPDUnderlineButton
	 * 
	 */
	public TPDUnderlineButton()
	{
		setButtonUI();
	}

	/**
	 * Set the buttonUI parameters
	 */
	private void setButtonUI()
	{
		setRolloverEnabled(true);
		setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		// Content area is left unfilled, so the parent's background shows through.
		setFocusPainted(true);
		setContentAreaFilled(false);
	}

}
