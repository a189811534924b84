/*
 * Tests TPDButtonPanel's layout of dialog buttons, and TPDSwingUtil's double-click check on mouse
 * events built by hand.
 */
package com.zennoro.inform.ui.swingx.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennoro.inform.ui.swingx.util.TPDSwingUtil;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * Dialog buttons share one size and sit on the chosen side; a double click is told from a single one.
 */
public class TPDButtonPanelTest {

	@Test
	public void buttonsGetEqualSizesAlignedRight() {
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel and close");
		TPDButtonPanel panel = new TPDButtonPanel(new AbstractButton[] { ok, cancel }, SwingConstants.HORIZONTAL,
				false, SwingConstants.RIGHT);
		// The buttons' parent is the container that lays them out, so the test sizes and lays out
		// that row directly.
		Container row = ok.getParent();
		// 100 pixels wider than needed, so right alignment shows as free space on the left.
		row.setSize(row.getPreferredSize().width + 100, row.getPreferredSize().height);
		row.doLayout();
		assertEquals(cancel.getWidth(), ok.getWidth());
		// Both get the preferred width of the wider Cancel and close button.
		assertEquals(cancel.getPreferredSize().width, ok.getWidth());
		assertEquals(row.getWidth(), cancel.getX() + cancel.getWidth());
		// A 5-pixel gap between OK and Cancel.
		assertEquals(cancel.getX() - 5, ok.getX() + ok.getWidth());
	}

	@Test
	public void doubleClickNeedsLeftButtonAndEvenCount() {
		JPanel source = new JPanel();
		assertTrue(TPDSwingUtil.isDoubleClickAction(click(source, 2, MouseEvent.BUTTON1)));
		assertFalse(TPDSwingUtil.isDoubleClickAction(click(source, 1, MouseEvent.BUTTON1)));
		assertFalse(TPDSwingUtil.isDoubleClickAction(click(source, 2, MouseEvent.BUTTON3)));
	}

	private static MouseEvent click(JPanel source, int count, int button) {
		// The modifier mask matches the button, as a real click would carry it.
		int mask = button == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK;
		return new MouseEvent(source, MouseEvent.MOUSE_CLICKED, 0L, mask, 1, 1, count, false, button);
	}
}
