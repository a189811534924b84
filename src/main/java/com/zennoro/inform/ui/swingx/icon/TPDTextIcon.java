package com.zennoro.inform.ui.swingx.icon;

import com.zennoro.inform.ui.swingx.TPDSettings;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Icon with text drawn on top of an image.
 * 
 */
public class TPDTextIcon extends ImageIcon {

	Logger logger = Logger.getLogger(TPDTextIcon.class.getName());

	private String text;
	private Font font = TPDSettings.compactFont;
	private int horizontalOffset;
	private int verticalOffset;
	private float alpha = 1.0f;
	private Color color = Color.black;
	private boolean antialiasing = true;

	/**
	 * Constructs an icon with text centered on the image.
	 * 
	 * @param image image to draw
	 * @param text text
	 * @throws NullPointerException when text is null
	 */
	public TPDTextIcon(Image image, String text) {
		this(image, text, 0, 0);
	}

	/**
	 * Constructs an icon with text placed at the specified offsets.
	 * 
	 * @param image image to draw
	 * @param text text
	 * @param horizontalOffset horizontal placement of the text, see {@link #setHorizontalOffset(int)}
	 * @param verticalOffset vertical placement of the text
	 * @throws NullPointerException when text is null
	 */
	public TPDTextIcon(Image image, String text, int horizontalOffset, int verticalOffset) {
		super(image);
		if (text == null)
			throw new NullPointerException("null text");
		this.text = text;
		this.horizontalOffset = horizontalOffset;
		this.verticalOffset = verticalOffset;
	}

	public Font getFont() {
		return font;
	}

	public float getAlpha() {
		return alpha;
	}

	public Color getTextColor() {
		return color;
	}

	public boolean isAntialiasing() {
		return antialiasing;
	}

	/**
	 * Sets the text font. A null font is logged and ignored.
	 * 
	 * @param newFont font to set
	 */
	public void setFont(Font newFont) {
		if (newFont == null) {
			logger.error("Font cannot be null");
			return;
		}
		this.font = newFont;
	}

	/**
	 * Set the text color. A null color is logged and ignored.
	 * 
	 * @param newColor new color
	 */
	public void setTextColor(Color newColor) {
		if (newColor == null) {
			logger.error("Color cannot be null");
			return;
		}
		this.color = newColor;
	}

	// newAlpha must be between 0.0 and 1.0
	public void setAlpha(float newAlpha) {
		this.alpha = newAlpha;
	}

	/**
	 * Enables or disables antialiasing of the text.
	 * 
	 * @param flag true to use
	 */
	public void setAntialiasing(boolean flag) {
		this.antialiasing = flag;
	}

	/**
	 * Returns the horizontal offset of the text.
	 * 
	 * @return horizontal offset of the text
	 */
	public int getHorizontalOffset() {
		return horizontalOffset;
	}

	/**
	 * Sets the text offset.
	 * 
	 * @param horizontalOffset if offset is 0 the text is centered. if offset is > 0 then the text starts from the
	 *        specified offset. if offset is < 0 then the text is right aligned with the icon, plus the specified
	 *        (negative) offset.
	 */
	public void setHorizontalOffset(int horizontalOffset) {
		this.horizontalOffset = horizontalOffset;
	}

	public int getVerticalOffset() {
		return verticalOffset;
	}

	public void setVerticalOffset(int verticalOffset) {
		this.verticalOffset = verticalOffset;
	}

	/**
	 * The image is painted first so the text lands on top of it.
	 */
	public void paintIcon(Component component, Graphics g, int x, int y) {
		super.paintIcon(component, g, x, y);
		// The Graphics passed in must be a Graphics2D.
		Graphics2D g2 = (Graphics2D) g;

		Font textFont = getFont();
		g2.setFont(textFont);

		FontRenderContext context = g2.getFontRenderContext();
		// TextLayout rejects a zero-length string, so empty text fails here when painting rather
		// than in the constructor.
		TextLayout layout = new TextLayout(text, textFont, context);
		Rectangle2D rect = layout.getBounds();

		int w = getIconWidth();
		int h = getIconHeight();
		double tw = rect.getWidth();
		double th = rect.getHeight();

		// A negative offset right-aligns the text, e.g. w=32, tw=10, offset=-2 gives x+20, so the
		// text ends 2 pixels inside the right edge.
		if (horizontalOffset == 0) {
			x += (int) ((w - tw) / 2.0);
		} else if (horizontalOffset > 0) {
			x += horizontalOffset;
		} else {
			x = (int) (x + (w - (tw - horizontalOffset)));
		}

		// The y passed to drawString is the baseline, so th is added to put the text's bottom at
		// the centre band, e.g. h=16, th=10 gives y+13.
		if (verticalOffset == 0) {
			y += (int) ((h - th) / 2.0) + th;
		} else if (verticalOffset > 0) {
			y += verticalOffset;
		} else {
			y += h + verticalOffset;
		}

		g2.setPaint(getTextColor());
		// AlphaComposite throws IllegalArgumentException when alpha is outside 0.0 to 1.0, so a
		// bad setAlpha value surfaces here.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, (isAntialiasing() ? RenderingHints.VALUE_ANTIALIAS_ON
				: RenderingHints.VALUE_ANTIALIAS_OFF));

		g2.drawString(text, x, y);
	}

}
