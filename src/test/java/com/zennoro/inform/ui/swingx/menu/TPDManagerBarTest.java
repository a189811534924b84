/*
 * Checks that nine frames on a TPDManagerBar get equal-width components that fit a bar only five
 * preferred widths wide, and that a navigation button created disabled reports it.
 */
package com.zennoro.inform.ui.swingx.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JInternalFrame;

import org.junit.Test;

/**
 * The task bar keeps a button for every open frame.
 */
public class TPDManagerBarTest {

	@Test
	public void nineFramesShareANarrowBar() {
		TPDManagerBar bar = new TPDManagerBar();
		for (int i = 1; i <= 9; i++) {
			bar.add(new JInternalFrame("Frame " + i));
		}
		// Five preferred widths cannot hold nine components at full size, so the layout must
		// shrink them.
		bar.setSize(5 * bar.getComponent(0).getPreferredSize().width, 28);
		bar.doLayout();
		Component last = bar.getComponent(8);
		assertTrue(last.getWidth() > 0);
		assertTrue(last.getX() + last.getWidth() <= bar.getWidth());
		for (Component button : bar.getComponents()) {
			// Every component matching the last one's width means none keeps its preferred size.
			assertEquals(last.getWidth(), button.getWidth());
		}
	}

	/** A navigation button asked for disabled starts disabled. */
	@Test
	public void navigationButtonStartsAsAsked() {
		assertFalse(new TPDToolBar().createNavigationButton(null, "Back", "Back", false).isEnabled());
	}
}
