package com.zennoro.inform.ui.swingx.panel;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsTabbedPaneUI;
import com.zennoro.inform.ui.swingx.icon.TPDTabCloseIcon;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

public class TPDCloseTabbedPane extends JTabbedPane {

	private TPDTabCloseIcon m_closeIcon = new TPDTabCloseIcon();

	/**
	 * Constructs a JTabbedPane that paints a close icon on its tabs, using a
	 * UI that depends on the current look and feel.
	 * <p>
	 * If the WindowsLookAndFeel is currently active, the close icon is shown
	 * only on the rollover and the selected tab; otherwise a Metal based UI
	 * is used that shows the close icon on every tab.
	 * 
	 */
	public TPDCloseTabbedPane() {
		LookAndFeel lnf = UIManager.getLookAndFeel();
		// The UI is chosen once, here. A later updateUI(), for example after a look and feel
		// change, installs the look and feel's default UI, and the close icon is lost.
		if (lnf instanceof WindowsLookAndFeel) {
			setUI(new TPDWindowsCloseTabbedPaneUI());
		} else {
			setUI(new TPDMetalCloseTabbedPaneUI());
		}
	}

	private class TPDMetalCloseTabbedPaneUI extends MetalTabbedPaneUI {

		protected Insets getTabInsets(int tabPlacement, int tabIndex) {
			// Cloned because the superclass may return its shared Insets field; adding to it in
			// place would grow by 30 on every call.
			Insets insets = (Insets) super.getTabInsets(tabPlacement, tabIndex)
					.clone();
			// The 30 extra pixels on the right make room for the close icon, which is painted 14
			// px in from the tab's right edge.
			insets.right += 30;
			return insets;
		}

		protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects,
				int tabIndex, Rectangle iconRect, Rectangle textRect) {
			Rectangle tabRect = rects[tabIndex];
			super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);

			// The icon is painted after the tab so it is drawn on top, at (right edge - 14, top +
			// 7).
			m_closeIcon.paintIcon(tabPane, g, tabRect.x + tabRect.width - 14,
					tabRect.y + 7);
		}
	}

	public class TPDWindowsCloseTabbedPaneUI extends WindowsTabbedPaneUI {

		protected Insets getTabInsets(int tabPlacement, int tabIndex) {
			Insets insets = (Insets) super.getTabInsets(tabPlacement, tabIndex)
					.clone();
			insets.right += 30;
			return insets;
		}

		protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects,
				int tabIndex, Rectangle iconRect, Rectangle textRect) {
			Rectangle tabRect = rects[tabIndex];
			super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);

			// getRolloverTab() is -1 when no tab is hovered, so then only the selected tab shows
			// the icon.
			if (tabIndex == getRolloverTab()
					|| tabIndex == tabPane.getSelectedIndex()) {
				m_closeIcon.paintIcon(tabPane, g,
						tabRect.x + tabRect.width - 14, tabRect.y + 7);
			}
		}
	}
}
