/*
 * Sets up a desktop pane with outline dragging, a lowered bevel border and the look and feel's
 * desktop colour.
 */
package com.zennoro.inform.ui.swingx.panel;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class TPDDeskTopPane extends JDesktopPane {

	static Logger logger = Logger.getLogger(TPDDeskTopPane.class.getName());

	public TPDDeskTopPane() {
		setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);

		setBorder(BorderFactory.createLoweredBevelBorder());

		// A plain Color copy of this colour is not replaced on a later look-and-feel update.
		setBackground(new Color(UIManager.getColor("Desktop.background")
				.getRGB()));
	}
}
