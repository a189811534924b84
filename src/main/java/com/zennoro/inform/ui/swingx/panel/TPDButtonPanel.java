/*
 * Builds a strip of buttons with an optional separator line. In horizontal orientation the
 * separator sits in the top row and the buttons sit in a row below it, anchored to the right or
 * left. In any other orientation the separator sits in the left column and the buttons are stacked
 * in one column to its right, anchored at the top. m_buttonPanel is assigned only in the
 * constructor and holds the inner panel of buttons.
 */
package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.swingx.layout.TPDEqualSizesLayout;
import com.zennoro.inform.util.TPDArrayUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class TPDButtonPanel extends JPanel {

	static Logger logger = Logger.getLogger(TPDButtonPanel.class.getName());

	private JPanel m_buttonPanel;

	public TPDButtonPanel(AbstractButton[] buttons) {
		// Defaults to a horizontal strip with a separator and right alignment.
		this(buttons, SwingConstants.HORIZONTAL, true);
	}

	public TPDButtonPanel(AbstractButton[] buttons, int orientation,
			boolean seperator) {
		this(buttons, orientation, seperator, SwingConstants.RIGHT);
	}

	public TPDButtonPanel(AbstractButton[] buttons, int orientation,
			boolean seperator, int alignment) {
		super(new GridBagLayout());

		// On null or empty input the constructor logs and returns, so the panel stays empty and
		// m_buttonPanel stays null.
		if (TPDArrayUtil.nullOrEmpty(buttons)) {
			logger.error("buttons cannot be null or empty");
			return;
		}

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1;
		constraints.weighty = 1;

		if (orientation == SwingConstants.HORIZONTAL) {
			// add seperator
			if (seperator) {
				constraints.fill = GridBagConstraints.HORIZONTAL;
				// Weight 0 keeps the separator row from taking extra height, while the horizontal
				// fill stretches the line across the full width.
				constraints.weighty = 0;
				constraints.insets = new Insets(5, 0, 5, 0);
				add(new JSeparator(SwingConstants.HORIZONTAL), constraints);
				// The buttons move to the row below the separator; without a separator they stay
				// in row 0.
				constraints.gridy++;
			}

			// add button panel
			constraints.weighty = 1;
			// Alignments other than RIGHT or LEFT leave the anchor at its CENTER default.
			if (alignment == SwingConstants.RIGHT) {
				constraints.anchor = GridBagConstraints.EAST;
			} else if (alignment == SwingConstants.LEFT) {
				constraints.anchor = GridBagConstraints.WEST;
			}
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(0, 0, 5, 5);
			// The alignment is passed on to the inner layout along with a gap of 5.
			m_buttonPanel = new JPanel(new TPDEqualSizesLayout(alignment, 5));
			for (AbstractButton button : buttons) {
				m_buttonPanel.add(button);
			}
			add(m_buttonPanel, constraints);
		} else {
			// add seperator
			if (seperator) {
				constraints.fill = GridBagConstraints.VERTICAL;
				// Weight 0 keeps the separator column narrow, so the button column gets the extra
				// width.
				constraints.weightx = 0;
				constraints.insets = new Insets(0, 5, 0, 5);
				add(new JSeparator(SwingConstants.VERTICAL), constraints);
				constraints.gridx++;
			}

			// add button panel
			constraints.weightx = 1;
			constraints.anchor = GridBagConstraints.NORTH;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(0, 0, 0, 5);
			// Each button becomes a one-cell row, which makes TPDComponentPanel stack them
			// vertically with its default WEST anchor, HORIZONTAL fill and 5-pixel gaps. The
			// alignment argument is not used in this branch.
			JComponent[][] comps = new JComponent[buttons.length][1];
			for (int i = 0; i < buttons.length; i++) {
				comps[i][0] = buttons[i];
			}
			m_buttonPanel = new TPDComponentPanel(comps);
			add(m_buttonPanel, constraints);
		}
	}
}
