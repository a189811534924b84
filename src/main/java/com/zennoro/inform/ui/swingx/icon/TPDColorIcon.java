/*
 * Icon that paints a 24x12 swatch at the given position: the rectangle is filled with the current
 * colour and then outlined in black. The colour can be changed after creation, and the next paint
 * shows it.
 */
package com.zennoro.inform.ui.swingx.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A colour swatch: a rectangle filled with the colour and outlined in black. With no colour only the
 * outline is drawn.
 */
public class TPDColorIcon implements Icon {

	private static final int WIDTH = 24;

	private static final int HEIGHT = 12;

	private Color m_color;

	public TPDColorIcon(Color color) {
		m_color = color;
	}

	public void setColor(Color color) {
		// Repainting the component that shows the icon is up to the caller.
		m_color = color;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// With a null colour the fill is skipped and the background shows inside the outline.
		if (m_color != null) {
			g.setColor(m_color);
			g.fillRect(x, y, WIDTH, HEIGHT);
		}
		g.setColor(Color.black);
		// drawRect covers one pixel more than its width and height, so the minus one keeps the
		// outline inside the filled 24x12 area.
		g.drawRect(x, y, WIDTH - 1, HEIGHT - 1);
	}

	public int getIconWidth() {
		return WIDTH;
	}

	public int getIconHeight() {
		return HEIGHT;
	}
}
