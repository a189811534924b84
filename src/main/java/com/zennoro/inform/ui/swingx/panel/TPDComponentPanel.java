/*
 * Lays out a two-dimensional array of components on a grid, placing components[i][j] at row i and
 * column j. Every convenience constructor funnels into the last one, filling in defaults: WEST
 * anchor, HORIZONTAL fill, 5-pixel gaps, no column weights, and no border unless a title is given.
 * Null entries leave their cell empty. Labels, and optionally the first column, keep their natural
 * size at the start of the line, so the remaining columns take up the extra width.
 */
package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.swingx.label.TPDLabel;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDArrayUtil;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class TPDComponentPanel extends JPanel {

	static Logger logger = Logger.getLogger(TPDComponentPanel.class.getName());

	public TPDComponentPanel(JComponent[][] components) {
		// Defaults here are no title, no row widths, no border and an unchanged background.
		this(null, components, null, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 5, 5, 5, 5, false, false, null);
	}

	public TPDComponentPanel(JComponent[][] components, Color background) {
		this(null, components, null, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 5, 5, 5, 5, false, false, background);
	}

	public TPDComponentPanel(JComponent[][] components,
			boolean firstColumnNoExpansion) {
		this(null, components, null, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 5, 5, 5, 5, false,
				firstColumnNoExpansion, null);
	}

	public TPDComponentPanel(JComponent[][] components, int[] widths) {
		this(null, components, widths, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 5, 5, 5, 5, false, false, null);
	}

	public TPDComponentPanel(JComponent[][] components,
			double[] columnWeightx, boolean firstColumnNoExpansion) {
		this(null, components, null, columnWeightx, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 5, 5, 5, 5, false,
				firstColumnNoExpansion, null);
	}

	/**
	 * Titled constructors switch the border on, which makes the title appear as a titled border.
	 */
	public TPDComponentPanel(String title, JComponent[][] components) {
		this(title, components, null, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 5, 5, 5, 5, true, false, null);
	}

	public TPDComponentPanel(String title, JComponent[][] components,
			Color background) {
		this(title, components, null, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, 5, 5, 5, 5, true, false, background);
	}

	public TPDComponentPanel(String title, JComponent[][] components,
			int[] widths, int anchor, int fill, int hgap, int vgap,
			boolean border) {
		// hgap is used for both the left and right insets, and vgap for both the top and bottom.
		this(title, components, widths, anchor, fill, hgap, hgap, vgap, vgap,
				border, false, null);
	}

	public TPDComponentPanel(String title, JComponent[][] components,
			int[] widths, int anchor, int fill, int lgap, int rgap, int tgap,
			int bgap, boolean border) {
		this(title, components, widths, anchor, fill, lgap, rgap, tgap, bgap,
				border, false, null);
	}

	public TPDComponentPanel(String title, JComponent[][] components,
			int[] widths, int anchor, int fill, int lgap, int rgap, int tgap,
			int bgap, boolean border, boolean firstColumnNoExpansion, Color background) {
		// A null columnWeightx gives every expandable column a weight of 1.
		this(title, components, widths, null, anchor, fill, lgap, rgap, tgap,
				bgap, border, firstColumnNoExpansion, background);
	}

	public TPDComponentPanel(String title, JComponent[][] components,
			int[] widths, double[] columnWeightx, int anchor, int fill,
			int lgap, int rgap, int tgap, int bgap, boolean border,
			boolean firstColumnNoExpansion, Color background) {
		super(new GridBagLayout());

		if (background != null)
			setBackground(background);

		// When border is false, the title is ignored entirely.
		if (border) {
			if (title != null) {
				setBorder(TPDBorderUtil.createTitledBorder(title));
			} else {
				setBorder(TPDBorderUtil.createBorder());
			}
		}

		// For null or empty input the panel keeps its border and background but gets no children.
		if (!TPDArrayUtil.nullOrEmpty(components)) {
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridwidth = 1;
			constraints.gridheight = 1;
			// Every cell has weighty 1, so the rows share extra height equally.
			constraints.weighty = 1;

			for (int i = 0; i < components.length; i++) {
				if (widths != null) {
					// widths is indexed by row, not by column: widths[i] sets the gridwidth of
					// every cell in row i. It must therefore have at least as many entries as
					// there are rows. When widths is null, gridwidth stays 1.
					constraints.gridwidth = widths[i];
				}

				if (i == 0) {
					// Only the first row gets the top gap; each later row relies on the bottom gap
					// of the row above. With the defaults, that gives 5 pixels above the first row
					// and 5 pixels between rows.
					constraints.insets = new Insets(tgap, lgap, bgap, rgap);
				} else {
					constraints.insets = new Insets(0, lgap, bgap, rgap);
				}

				constraints.gridy = i;

				for (int j = 0; j < components[i].length; j++) {
					JComponent comp = components[i][j];
					// The same constraints object is reused for every cell. This works because
					// GridBagLayout copies the constraints at add time, so each field that varies
					// is set again before each add.
					if (comp != null) {
						if ((firstColumnNoExpansion && j == 0)
								|| comp instanceof TPDLabel) {
							constraints.anchor = GridBagConstraints.LINE_START;
							constraints.fill = GridBagConstraints.NONE;
							constraints.weightx = 0;
						} else {
							constraints.anchor = anchor;
							constraints.fill = fill;
							// If columnWeightx is shorter than the row, the remaining columns fall
							// back to 1. For example, {0.3} with three columns gives weights 0.3,
							// 1 and 1.
							if (columnWeightx != null && columnWeightx.length > j) {
								constraints.weightx = columnWeightx[j];
							} else {
								constraints.weightx = 1;
							}
						}

						constraints.gridx = j;

						add(comp, constraints);
					}
				}
			}
		} else
			logger.error("components must not be null or length 0");
	}
}
