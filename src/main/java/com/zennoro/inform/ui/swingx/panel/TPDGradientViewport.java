package com.zennoro.inform.ui.swingx.panel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JViewport;

/**
 * A viewport that displays a gradient background. The gradient can be defined by two colors. By default the
 * gradient from white to gray.
 * 
 */
public class TPDGradientViewport extends JViewport {

    private Color m_firstColor = Color.white;
    private Color m_secondColor = Color.gray;

    public TPDGradientViewport() {
    }

    public TPDGradientViewport(Color firstColor, Color secondColor) {
        m_firstColor = firstColor;
        m_secondColor = secondColor;
    }

    /**
     * Same vertical gradient as TPDGradientPanel, first color at the top; the whole viewport area
     * is filled without calling super.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Rectangle b = getBounds();
        g2d.setPaint(new GradientPaint(0f, 0f, m_firstColor, 0f, b.height, m_secondColor));

        g2d.fillRect(0, 0, b.width, b.height);
    }

}
