/*
 * Paints a vertical gradient behind the cell, from the first colour at the top to the second at
 * the bottom. Normal label painting then draws on top. The defaults are the panel background and
 * light gray.
 */
package com.zennoro.inform.ui.swingx.table;

import com.zennoro.inform.ui.sm.SmGUI;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class TPDGradientTableCellRenderer extends TPDDefaultTableCellRenderer {

	private Color m_firstColor = SmGUI.PANEL_BACKGROUND;
	private Color m_secondColor = SmGUI.LIGHT_GRAY;


	public TPDGradientTableCellRenderer() {
	}


	public TPDGradientTableCellRenderer(final Color firstColor, final Color secondColor) {
		super();

		this.m_firstColor = firstColor;
		this.m_secondColor = secondColor;
	}


	@Override
	protected void paintComponent(final Graphics g) {
		final Graphics2D g2d = (Graphics2D) g;
		final Rectangle b = getBounds();
		// Both points have x 0, so the colour changes only with height. The fill runs before
		// super.paintComponent so the text lands over the gradient.
		g2d.setPaint(new GradientPaint(0, 0, this.m_firstColor, 0, b.height, this.m_secondColor));
		g2d.fillRect(0, 0, b.width, b.height);
		super.paintComponent(g);
	}
}
