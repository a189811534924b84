package com.zennoro.inform.ui.swingx.util;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Small Swing helpers shared by the widgets.
 */
public final class TPDSwingUtil {

	private TPDSwingUtil() {
	}

	/**
	 * A double click is an even click count with the left button; odd counts are single clicks.
	 */
	public static boolean isDoubleClickAction(MouseEvent e) {
		return SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 0 && e.getClickCount() % 2 == 0;
	}

	/**
	 * The size the button needs for its icon, text, insets and the given icon-text gap.
	 */
	public static Dimension getPreferredButtonSize(AbstractButton button, int textIconGap) {
		return BasicGraphicsUtils.getPreferredButtonSize(button, textIconGap);
	}
}
