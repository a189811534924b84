package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;
import com.zennoro.inform.ui.swingx.util.TPDFontUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A GlassPane that can be added to an internal frame so any unavailable item in 
 * an internal frame can be clearly displayed to let user understand that frame or tab 
 * is no longer available and cannot be accessed or used at this time.
 */
@SuppressWarnings("serial")
public class TPDInternalGlassPane extends JComponent{

	/**
	 * Glass pane is above the content pane and receives the mouse events. Events 
	 * outside the covered area are re-dispatched from the glass pane to the 
	 * component below it in the content pane.
	 */
	private class GlassPaneMouseAdapter extends MouseAdapter {

		/** {@inheritDoc} */
		public void mouseClicked(MouseEvent e) {
			// Clicks inside the covered area are swallowed, which blocks the unavailable content.
			// m_clip is set only in paintComponent, so this assumes the pane has been painted.
			if(!m_clip.contains(e.getPoint())){
				redispatchEvent(e);
			}
		}

		/** {@inheritDoc} */
		public void mousePressed(MouseEvent e) {
			if(!m_clip.contains(e.getPoint())){
				redispatchEvent(e);
			}
		}

		/** {@inheritDoc} */
		public void mouseReleased(MouseEvent e) {
			if(!m_clip.contains(e.getPoint())){
				redispatchEvent(e);
			}
		}

		/**
		 * Re-dispatch the mouse event.
		 * @param e Mouse event that triggered input event.
		 */
		private void redispatchEvent(MouseEvent e) {
			Component source = null;
			Component container = null;
			Point containerPoint = null;

			TPDInternalFrame iFrame = getInternalFrame();
			container = iFrame.getContentPane();

			// Glass pane coordinates are converted to content pane coordinates to find the deepest
			// component under the pointer.
			containerPoint = SwingUtilities.convertPoint(TPDInternalGlassPane.this, e.getPoint(), container);
			source = SwingUtilities.getDeepestComponentAt(container, containerPoint.x, containerPoint.y);

			if (source != null) {
				Point sourcePoint = SwingUtilities.convertPoint(TPDInternalGlassPane.this, e.getPoint(), source);
				// The new event names the target as its own source, in that target's coordinates.
				// Modifiers, click count and popup trigger are copied.
				source.dispatchEvent(new MouseEvent(source, e.getID(), e.getWhen(), e.getModifiers(), sourcePoint.x, sourcePoint.y, e.getClickCount(), e.isPopupTrigger()));
			}
		}
	}

	private static final Color TEXT_COLOR = new Color(0x333333);
	/**
	 * Per-instance message. resetMessage does not repaint, so a reset appears only on the next
	 * paint.
	 */
	private String MESSAGE = TPDI18N.getString("common.data.dataUnavailable");
	private Rectangle m_clip = null;

	/**
	 * Create a glass pane component.
	 */
	public TPDInternalGlassPane() {
		super();
		GlassPaneMouseAdapter adapter = new GlassPaneMouseAdapter();
		addMouseListener(adapter);
		addMouseMotionListener(adapter);
		setBackground(Color.WHITE);
		setFont(TPDFontUtil.getFont("Default", Font.BOLD, 16));
	}

	/** {@inheritDoc} */
	protected void paintComponent(Graphics g) {

		Graphics2D g2 = (Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Defaults to the graphics clip, then is replaced by the frame's content area when inside
		// a TPDInternalFrame.
		m_clip = g.getClipBounds();
		TPDInternalFrame iFrame = getInternalFrame();

		if(iFrame != null){		
			m_clip = iFrame.getContentArea();
		}

		// 70% opaque, so the covered content stays faintly visible.
		AlphaComposite alpha = AlphaComposite.SrcOver.derive(0.7f);
		Composite composite = g2.getComposite();

		g2.setComposite(alpha);
		g2.setColor(getBackground());
		g2.fillRect(m_clip.x, m_clip.y, m_clip.width, m_clip.height);

		FontMetrics metrics = g.getFontMetrics();
		metrics.stringWidth(MESSAGE);
		// Centred on the whole pane, not the clip. Example: pane width 400 and text width 100 give
		// x = 150.
		int x = (getWidth() - metrics.stringWidth(MESSAGE)) / 2;
		int y = (getHeight() - metrics.getAscent() - metrics.getDescent()) / 2;

		g2.setColor(TEXT_COLOR);
		g2.drawString(MESSAGE, x, y);

		// Restored so later painting on this Graphics is not translucent.
		g2.setComposite(composite);
	}

	/**
	 * Update the displayed message.
	 * @param message Message to display.
	 */
	public void updateMessage(String message){
		MESSAGE = message;
		repaint();
	}

	/**
	 * Reset the message back to default value.
	 */
	public void resetMessage(){
		MESSAGE = TPDI18N.getString("common.data.dataUnavailable");
	}

	/**
	 * All calls are ignored, so visibility is never changed through this method.
	 */
	@Override
	public void setVisible(boolean flag) {
	}

	/**
	 * If this glass pane is related to an internal frame component find it. 
	 * Searching up parent chain until top level frame is obtained.
	 * @return Ancestor component or null if not found.
	 */
	public TPDInternalFrame getInternalFrame() {
		Component component = getParent();
		while (component != null) {
			if (component instanceof TPDInternalFrame) {
				return (TPDInternalFrame)component;
			}
			component = component.getParent();
		}
		return null;
	}
}
