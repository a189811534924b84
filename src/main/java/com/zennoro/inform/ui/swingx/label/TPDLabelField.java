package com.zennoro.inform.ui.swingx.label;

import com.zennoro.inform.ui.swingx.util.TPDFontUtil;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;

/**
 * Normal, compact shaped label for field.
 * 
 */
public class TPDLabelField extends JLabel {

	/**
	 * Keeps the current font's name and size and only forces the plain style.
	 */
	public TPDLabelField() {
		Font font = getFont();
		font = TPDFontUtil.getFont(font.getFontName(), Font.PLAIN, font.getSize());

		setFont(font);
	}

	/** This adds support for handling a null text */
	public void setText(String text) {
		// A null text shows TPDI18N.INVALID instead of an empty label.
		if (text == null) {
			super.setText(TPDI18N.INVALID);
		} else {
			super.setText(text);
		}
	}

	/** This adds support for handling an int */
	public void setText(int value) {
		super.setText(String.valueOf(value));
	}

	/** This adds support for handling a long */
	public void setText(long value) {
		super.setText(String.valueOf(value));
	}

	/** This adds support for handling a boolean */
	public void setText(boolean value) {
		super.setText(TPDStringUtil.getBooleanAsString(value));
	}

	/** This adds support for handling a List of Strings */
	public void setText(List list) {
		super.setText(TPDStringUtil.getCSVString(list));
	}

}
