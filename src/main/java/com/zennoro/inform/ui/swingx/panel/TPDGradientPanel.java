/*
 * Panel that paints a vertical gradient over its whole area, from the first color at the top edge
 * to the second at the bottom, white to gray unless other colors are given.
 */
package com.zennoro.inform.ui.swingx.panel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * A gradient panel that displays a gradient background. The gradient can be defined by two colors. By default the
 * gradient from white to gray.
 * 
 */
public class TPDGradientPanel extends JPanel {

    private Color m_firstColor = Color.white;
    private Color m_secondColor = Color.gray;

    public TPDGradientPanel() {
        super();
    }

    public TPDGradientPanel(LayoutManager layout) {
        super(layout);
    }

    public TPDGradientPanel(Color firstColor, Color secondColor) {
        super();
        this.m_firstColor = firstColor;
        this.m_secondColor = secondColor;
    }

    public TPDGradientPanel(LayoutManager layout, Color firstColor, Color secondColor) {
        super(layout);
        this.m_firstColor = firstColor;
        this.m_secondColor = secondColor;
    }

    /**
     * Only the width and height from getBounds are used, and the fill starts at the local origin;
     * the gradient ends at y equal to the height, so the second color is reached exactly at the
     * bottom edge.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Rectangle b = getBounds();
        g2d.setPaint(new GradientPaint(0f, 0f, m_firstColor, 0f, b.height, m_secondColor));

        g2d.fillRect(0, 0, b.width, b.height);
    }

}
