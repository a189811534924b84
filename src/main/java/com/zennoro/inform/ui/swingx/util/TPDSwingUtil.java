/*
 * Static Swing helpers: a double-click test for mouse events, and a preferred-size sum for buttons
 * that runs the standard compound-label layout.
 */
package com.zennoro.inform.ui.swingx.util;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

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
		// With only even counts accepted, a fast fourth click fires the double-click action again,
		// while a third click does not.
		return SwingUtilities.isLeftMouseButton(e) && e.getClickCount() > 0 && e.getClickCount() % 2 == 0;
	}

	/**
	 * The size the button needs for its icon, text, insets and the given icon-text gap. Child
	 * components (such as a drop-down arrow button) are left out.
	 */
	public static Dimension getPreferredButtonSize(AbstractButton button, int textIconGap) {
		final String text = button.getText();
		final Rectangle iconR = new Rectangle();
		final Rectangle textR = new Rectangle();
		// The huge view rectangle keeps the layout from clipping or shortening the text; the gap
		// counts only when there is text.
		SwingUtilities.layoutCompoundLabel(button, button.getFontMetrics(button.getFont()), text, button.getIcon(),
				button.getVerticalAlignment(), button.getHorizontalAlignment(), button.getVerticalTextPosition(),
				button.getHorizontalTextPosition(), new Rectangle(Short.MAX_VALUE, Short.MAX_VALUE), iconR, textR,
				text == null ? 0 : textIconGap);
		// The union spans icon and text, e.g. a 16x16 icon beside 40x14 text with gap 4 gives
		// 60x16 before the insets are added.
		final Rectangle r = iconR.union(textR);
		final Insets insets = button.getInsets();
		return new Dimension(r.width + insets.left + insets.right, r.height + insets.top + insets.bottom);
	}
}
