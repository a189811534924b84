/*
 * Label whose text is looked up by resource key and drawn in a bold version of its default font,
 * keeping that font's name and size.
 */
package com.zennoro.inform.ui.swingx.label;

import com.zennoro.inform.ui.swingx.util.TPDFontUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Bold shaped label.
 * 
 */
public class TPDLabel extends JLabel {

	public TPDLabel(String labelKey) {
		super(TPDI18N.getString(labelKey));

		Font font = getFont();
		font = TPDFontUtil.getFont(font.getFontName(), Font.BOLD, font.getSize());
		setFont(font);
	}

}
