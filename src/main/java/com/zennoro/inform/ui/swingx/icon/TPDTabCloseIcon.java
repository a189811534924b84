package com.zennoro.inform.ui.swingx.icon;

import images.ImagesResourceAnchor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;

/**
 * The icon used to close a tab.
 * 
 */
public class TPDTabCloseIcon implements Icon {

	private final Icon m_icon;

	private JTabbedPane m_tabbedPane = null;

	// Remember the position of the icon so that a mouse release on it can be detected.
	transient private Rectangle m_position = null;

	public TPDTabCloseIcon() {
		m_icon = new ImageIcon(ImagesResourceAnchor.class.getResource("close.gif"));
	}

	/**
	 * Must only be painted on a JTabbedPane, because the component is cast to one.
	 */
	public void paintIcon(Component component, Graphics g, int x, int y) {
		// Guards against adding the listener more than once, since this runs on every paint.
		if (m_tabbedPane == null) {
			m_tabbedPane = (JTabbedPane) component;

			// Add the listener for clicking the close button.
			m_tabbedPane.addMouseListener(new MouseAdapter() {

				public void mouseReleased(MouseEvent e) {
					// Already-consumed releases are ignored, and handled ones are consumed so
					// later listeners skip them.
					// The icon is not painted on an empty pane, so its last position is stale there.
					if (!e.isConsumed() && m_tabbedPane.getTabCount() > 0
							&& m_position.contains(e.getX(), e.getY())) {
						int index = m_tabbedPane.getSelectedIndex();
						m_tabbedPane.remove(index);
						e.consume();
					}
				}
			});

		}

		// Refreshed on each paint, so the hit area always matches where the icon was last drawn.
		m_position = new Rectangle(x, y, this.getIconWidth(), this.getIconHeight());
		m_icon.paintIcon(component, g, x, y);
	}

	public int getIconWidth() {
		return m_icon.getIconWidth();
	}

	public int getIconHeight() {
		return m_icon.getIconHeight();
	}

}
