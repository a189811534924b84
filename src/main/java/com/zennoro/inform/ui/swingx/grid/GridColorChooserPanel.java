package com.zennoro.inform.ui.swingx.grid;

import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.colorchooser.ColorSelectionModel;

import org.apache.log4j.Logger;

/**
 * Display the entire spectrum of colors with the names assigned
 * to them.  Click a band to select its color.  The active label
 * is rendered in red.
 */

public class GridColorChooserPanel extends JPanel implements MouseListener
{
	static Logger logger = Logger.getLogger(GridColorChooserPanel.class.getName());

	/**
	 * Receives the color chosen by clicking on the spectrum.
	 */
	private ColorSelectionModel selectionModel;

	/**
	 * Colorname->ink pairs for labeling.
	 */
	private ColorAssignments colorAssignments;
	
	/**
	 * The label drawn as active on the panel. Can be null.
	 */
	private String activeLabel;
	
	/**
	 * For buffering all drawing.
	 */
	protected BufferedImage buf;
	
	/**
	 * The colors shown in the chooser.
	 */
	GridColor[] spectrum;
		
	/**
	 * The length of the longest text label. Required to solve
	 * the sizing problem.
	 */

	private int maxLabelWidth = 0; // Maximum pixel length of naming labels.

	/**
	 * Constants:
	 * Labels can't be shorter than this.
	 */
	public static final int MIN_LABEL_WIDTH = 52;
	
	/**
	 * From the spectrum to the label.
	 */
	public static final int POINTER_GAP = 1;
	/**
	 * Length of the label pointer.
	 */
	public static final int POINTER_LENGTH = 7;
	/**
	 * Rendering font
	 */
	public static final Font DEFAULT_FONT = GridLabels.DEFAULT_FONT;
	
	public static final int SPECTRUM_LOCATION_X = 5;
	
	public static final int SPECTRUM_LOCATION_Y = 5;
	/**
	 * Length of band.
	 */
	public static final int SPECTRUM_BAND_LENGTH = 25;
	
	public static final int SPECTRUM_BAND_WIDTH = 6;

	public GridColorChooserPanel()
	{
		this(new GridColorSelectionModel(), null, null);
	}
	
	public GridColorChooserPanel(ColorAssignments ca)
	{
		this(new GridColorSelectionModel(), ca, null);
	}
	
	public GridColorChooserPanel(ColorSelectionModel model)
	{
		this(model, null, null);
	}
	
	public GridColorChooserPanel(ColorSelectionModel model, ColorAssignments ca)
	{
		this(model, ca, null);
	}
	
	public GridColorChooserPanel(ColorSelectionModel model, ColorAssignments ca, String label)
	{
		selectionModel = model;
		activeLabel = label;
		colorAssignments = ca;
		// getSize returns the computed size. spectrum is still null here, so the height is 1 until
		// the first image is built.
		setSize(getSize());
		setPreferredSize(getPreferredSize());
		setBackground(Color.white);
		addMouseListener(this);
	}
	public ColorSelectionModel getSelectionModel()
	{
		return selectionModel;
	}
	public void setSelectionModel(ColorSelectionModel model)
	{
		selectionModel = model;
	}
	public ColorAssignments getColorAssignments()
	{
		return colorAssignments;
	}
	public void setColorAssignments(ColorAssignments gca)
	{
		colorAssignments = gca;
	}
	public String getActiveLabel()
	{
		return activeLabel;
	}
	public void setActiveLabel(String s)
	{
		activeLabel = s;
	}
	/**
	 * Whether the image has been built; updateImage() clears it.
	 */
	private boolean paintCalled = false;
	
 	/**
 	 * The label width and the image are built once, on the first paint while showing. Later paints
 	 * only copy buf until updateImage() clears the flag.
 	 */
 	public void paintComponent(Graphics g) 
 	{
 		// A component that is not displayable gets null from createImage(int,int), so nothing is
 		// built until it shows.
 		if (!isShowing()) return;
		if (!paintCalled) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
			// For computing width of labels.
			g2.setFont(DEFAULT_FONT);
			Rectangle2D.Float maxTextRect = maxTextBounds(g2);
			// The width is measured on a fixed sample string, not on the assigned names.
			maxLabelWidth = (int)maxTextRect.getWidth() + 1; // With just a bit of extra wing room
			if (!createImage()) return;
			paintCalled = true;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.drawImage(buf, 0, 0, this);
	}

	public int getPanelWidth()
	{
		// 5+25+1+7 plus the label area. With maxLabelWidth 0 the label area is held at 52, giving
		// 90 pixels.
		return SPECTRUM_LOCATION_X+SPECTRUM_BAND_LENGTH+
			POINTER_GAP+POINTER_LENGTH+Math.max(maxLabelWidth+SPECTRUM_LOCATION_X,MIN_LABEL_WIDTH);
	}
	public int getPanelHeight()
	{
		if (spectrum == null) return 1;
		// Five pixels above and below the bands. For example, 40 colors give 5+240+5 = 250.
		// Returns 1 before a spectrum exists.
		int h = SPECTRUM_LOCATION_Y+SPECTRUM_BAND_WIDTH*spectrum.length+SPECTRUM_LOCATION_Y;
		return h;
	}

	/**
	 * Overridden so that layout and the scroll pane always see the computed extent rather than the
	 * current bounds.
	 */
	public Dimension getSize() {
		return new Dimension(getPanelWidth(), getPanelHeight());
	}
	public Dimension getPreferredSize()
	{
		return getSize();
	}
	
	
	protected Rectangle2D.Float maxTextBounds(Graphics2D g2)
	{
		Rectangle2D.Float r = new Rectangle2D.Float();
		FontRenderContext context = g2.getFontRenderContext();
		Font font = g2.getFont();
		TextLayout layout = new TextLayout("TESTING FOR NOW", font, context);
		// Widened by 5 and heightened by 2 pixels past the tight glyph bounds.
		r = (Rectangle2D.Float)layout.getBounds();
		r.width += 5;
		r.height += 2;
		
		return r;
	}

	/**
	 * Build the spectrum and draw it with its labels into buf.
	 * Returns false if the panel is not showing.
	 */
	protected boolean createImage()
	{
		if (!isShowing()) return false;
		Color activeColor = null;
		// A non-null activeLabel requires colorAssignments to be set.
		if (activeLabel != null) activeColor = colorAssignments.getColor(activeLabel);
		spectrum = GridColorTable.getSpectrum(colorAssignments,activeColor);
		revalidate();
		// The size is refreshed after the spectrum is rebuilt, so the enclosing scroll pane sees
		// the new height.
		setSize(getSize());
		
		Graphics2D g;
		// The image is allocated on the first call and reused after that.
		if (buf == null) {
			buf = (BufferedImage) createImage(getPanelWidth(), getPanelHeight());
			g = buf.createGraphics();
		} else {
			g = (Graphics2D) buf.getGraphics();
		}
		final Graphics2D g2 = g;
		g2.setPaint(getBackground());
		g2.fillRect(0, 0, getPanelWidth(), getPanelHeight());

		/**
		 * Do the spectrum quickly then fiddle with the labels.
		 */
		Object prevRenderingHint = g2.getRenderingHint(RenderingHints.KEY_RENDERING);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		for (int i=0; i<spectrum.length; i++) {
			g2.setPaint(spectrum[i].getColor());
			// Each band is drawn 24 pixels long. For example, band 3 covers y 23 to 28, and the
			// pointer starts at x 31.
			g2.fillRect(SPECTRUM_LOCATION_X,SPECTRUM_LOCATION_Y+i*SPECTRUM_BAND_WIDTH,SPECTRUM_BAND_LENGTH-1,SPECTRUM_BAND_WIDTH);
		}
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, prevRenderingHint);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (colorAssignments != null) {
			// Paint the color names along with a small pointer to the spectrum,
			// the visible part first.
			Rectangle visibleRect = getVisibleRect();
			paintLabels(g2,visibleRect);
			// The rest is painted in the background.
			new Thread(new Runnable() {
				public void run() {
					paintLabels(g2, new Rectangle(GridColorChooserPanel.this.getSize()));
					// Ensure the paint occurs on the event
					// thread, not ours.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							repaint();
						}
					});
				}
			}).start(); 
		} 

		return true;
	}

	/**
	 * Paint the labels onto the image. Separated like this for
	 * asynchronous painting to happen.
	 */
	void paintLabels(Graphics2D g2, Rectangle r)
	{
		if (!isShowing()) return;
		int pointerWidth = 2;
		// (6-2)/2 = 2 centers the 2-pixel pointer within a 6-pixel band.
		int pointerCenteringOffset = (SPECTRUM_BAND_WIDTH - pointerWidth)/2;
		int firstBand = (r.y - SPECTRUM_LOCATION_Y)/SPECTRUM_BAND_WIDTH;
		int lastBand = (r.y-SPECTRUM_LOCATION_Y+r.height)/SPECTRUM_BAND_WIDTH+1;
		// The loop rechecks isShowing, so a background pass stops once the panel is no longer
		// shown.
		for (int i=firstBand; i<spectrum.length && i<=lastBand && isShowing(); i++) {
			String label = colorAssignments.getName(spectrum[i].getColor());
			// The pointer and text of the active label are red; all others are black.
			if (TPDStringUtil.nonNullEquals(label, activeLabel))
				g2.setPaint(Color.red);
			else
				g2.setPaint(Color.black);
			if (label != null) {
				g2.fillRect(SPECTRUM_LOCATION_X+SPECTRUM_BAND_LENGTH+POINTER_GAP,SPECTRUM_LOCATION_Y+i*SPECTRUM_BAND_WIDTH+pointerCenteringOffset,POINTER_LENGTH, pointerWidth);
				g2.setFont(DEFAULT_FONT);
				// The text baseline sits half a font size below the top of the band.
				g2.drawString(label, SPECTRUM_LOCATION_X+SPECTRUM_BAND_LENGTH+POINTER_GAP+POINTER_LENGTH,SPECTRUM_LOCATION_Y+i*SPECTRUM_BAND_WIDTH+DEFAULT_FONT.getSize()/2);
			}
		}
	}

	public void updateImage()
	{
		// Forces the next paint to rebuild the spectrum, the sizes and the labels.
		paintCalled = false;
		repaint();
	}
	
	public void mouseClicked(MouseEvent e)
	{
		// Clicks are ignored until the first image has built the spectrum.
		if (spectrum == null) return;
		if (e.getX() < SPECTRUM_LOCATION_X ||
				e.getX() >= SPECTRUM_LOCATION_X+SPECTRUM_BAND_LENGTH ||
				e.getY() < SPECTRUM_LOCATION_Y ||
				e.getY() >= SPECTRUM_LOCATION_Y+spectrum.length*SPECTRUM_BAND_WIDTH)
			return;
		// Band index from y. For example, y 20 gives (20-5)/6 = band 2.
		int i = (e.getY()-SPECTRUM_LOCATION_Y)/SPECTRUM_BAND_WIDTH;
		Color c = spectrum[i].getColor();
		// With no assignments, a click selects nothing.
		if (colorAssignments != null) {
			// Beep if the color is already taken.
			if (colorAssignments.getName(c) == null)
				selectionModel.setSelectedColor(c);
			else
				Toolkit.getDefaultToolkit().beep();	
		}
	}
	public void mouseEntered(MouseEvent e)
	{
	}
	
	public void mouseExited(MouseEvent e)
	{
	}
	
	public void mousePressed(MouseEvent e)
	{
	}
	
	public void mouseReleased(MouseEvent e)
	{
	}
	
}
