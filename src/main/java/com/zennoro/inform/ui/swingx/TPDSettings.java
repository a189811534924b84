package com.zennoro.inform.ui.swingx;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * This class is used to store common settings used within a GUI
 * 
 * <br/>
 * 
 */
public abstract class TPDSettings {

	/**
	 * This is the standard color used for invalid components within the GUI
	 */
	public static Color invalidForeground = Color.red;

	/**
	 * Default label colors and font, taken from a plain label
	 */
	private static JLabel label = new JLabel();
	/**
	 * These values are read once, when the class is loaded, so a later look and feel change does
	 * not update them.
	 */
	public static Color labelForeground = label.getForeground();
	public static Color labelBackground = label.getBackground();
	public static Font labelFont = label.getFont();

	/**
	 * This is the font used within the GUI
	 */
	public static Font compactFont = new Font("Serif", Font.PLAIN, 12);

	/**
	 * This is a fixed length font
	 */
	public static Font fixLengthFont = new Font("Monospaced", Font.PLAIN, 12);

}
