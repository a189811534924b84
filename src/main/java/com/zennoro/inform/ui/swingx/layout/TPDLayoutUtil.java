/*
 * Builds GridBagConstraints through one static factory and offers a shared constraint for
 * one-column stacks; in it, gridy RELATIVE places each add below the component added before it,
 * and weighty 0 leaves any extra height unused by those rows.
 */
package com.zennoro.inform.ui.swingx.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Helpers for building GridBagLayout constraints.
 */
public final class TPDLayoutUtil {

	/**
	 * Stacks components top to bottom in one column, each stretched to the full width. GridBagLayout
	 * copies the constraints on add, so the one instance can be shared.
	 */
	public static final GridBagConstraints SIMPLE_VERTICAL_CONSTRAINTS = createGBC(0, GridBagConstraints.RELATIVE, 1, 1,
			1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

	/**
	 * The class holds only static members, so it is never instantiated.
	 */
	private TPDLayoutUtil() {
	}

	/**
	 * Creates constraints with every field set, in the order of the GridBagConstraints fields.
	 */
	public static GridBagConstraints createGBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
			double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
		// The arguments follow the order of the full GridBagConstraints constructor, so each value
		// lands in the field of the same name.
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx,
				ipady);
	}
}
