/*
 * Checks GridColorPicker's duplicate colour report and the colour sequence it keeps for each
 * caller object.
 */
package com.zennoro.inform.ui.swingx.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The colour table check (GridColorPicker.main) and the per-caller colour sequence it runs on.
 */
public class GridColorPickerTest {

	@Test
	public void mainReportsDuplicateColors() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// main prints to System.out, so the output is captured and the stream is restored in
		// finally even when main throws.
		System.setOut(new PrintStream(buffer));
		try {
			GridColorPicker.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// Only the form is checked, a count then duplicate colors; \d+ also accepts 0.
		assertTrue(buffer.toString(), buffer.toString().trim().matches("\\d+ duplicate colors"));
	}

	@Test
	public void eachCallerGetsItsOwnSequenceUntilRemoved() {
		Object first = new Object();
		Object second = new Object();
		// A new caller starts at FIRST_COLORS[0] and moves one step per call. Another caller's
		// calls leave it alone, and removeColor restarts it.
		assertEquals(GridColorPicker.FIRST_COLORS[0], GridColorPicker.pickColor(first));
		assertEquals(GridColorPicker.FIRST_COLORS[1], GridColorPicker.pickColor(first));
		assertEquals(GridColorPicker.FIRST_COLORS[0], GridColorPicker.pickColor(second));
		GridColorPicker.removeColor(first);
		assertEquals(GridColorPicker.FIRST_COLORS[0], GridColorPicker.pickColor(first));
	}
}
