/*
 * Gives the Metal Ocean theme fixed SansSerif fonts: each of the six text-category getters passes
 * its index constant to a private lookup. That lookup reads name, style and size from three
 * parallel arrays and builds the FontUIResource through TPDFontUtil. Window titles come out bold
 * at size 10, sub-text plain at 8, and the rest plain at 10.
 */
package com.zennoro.inform.ui.swingx;

import com.zennoro.inform.ui.swingx.util.TPDFontUtil;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.OceanTheme;

/**
 * This is an Ocean theme that uses fixed SansSerif fonts for all text categories
 * 
 * <br/>
 * 
 */
public class TPDOceanTheme extends OceanTheme {

	/**
	 * These values index the three arrays below, so each category's number must equal its array
	 * position and every array must keep six entries.
	 */
	static final int CONTROL_TEXT_FONT = 0;
	static final int SYSTEM_TEXT_FONT = 1;
	static final int USER_TEXT_FONT = 2;
	static final int MENU_TEXT_FONT = 3;
	static final int WINDOW_TITLE_FONT = 4;
	static final int SUB_TEXT_FONT = 5;

	private static final String[] fontNames =
		new String[] { "SansSerif", "SansSerif", "SansSerif", "SansSerif", "SansSerif", "SansSerif" };
	private static final int[] fontStyles =
		new int[] { Font.PLAIN, Font.PLAIN, Font.PLAIN, Font.PLAIN, Font.BOLD, Font.PLAIN };
	private static final int[] fontSizes = new int[] { 10, 10, 10, 10, 10, 8 };

	public FontUIResource getControlTextFont() {
		return getFont(CONTROL_TEXT_FONT);
	}

	public FontUIResource getSystemTextFont() {
		return getFont(SYSTEM_TEXT_FONT);
	}

	public FontUIResource getUserTextFont() {
		return getFont(USER_TEXT_FONT);
	}

	public FontUIResource getMenuTextFont() {
		return getFont(MENU_TEXT_FONT);
	}

	public FontUIResource getWindowTitleFont() {
		return getFont(WINDOW_TITLE_FONT);
	}

	public FontUIResource getSubTextFont() {
		return getFont(SUB_TEXT_FONT);
	}

	/**
	 * Any key outside 0 to 5 throws ArrayIndexOutOfBoundsException, and each getter call asks
	 * TPDFontUtil for the font again.
	 */
	private FontUIResource getFont(int key) {
		return TPDFontUtil.getFontResource(fontNames[key], fontStyles[key], fontSizes[key]);
	}
}
