package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This panel shows a major component, then a minor component to its right. The 
 * gap between the major and minor component will be adjustable, but the major 
 * component size matters to expand or compress the panel itself.
 */
@SuppressWarnings("serial")
public class TPDMajorAndMinorLinePanel extends JPanel  {

	static Logger m_logger = Logger.getLogger(TPDMajorAndMinorLinePanel.class.getName());
	
	/**
	 * Identical to TPDMajorAndMinorLinePanel(major, minor, true, 10)
	 * @param major The major component.
	 * @param minor The minor component.
	 */
	public TPDMajorAndMinorLinePanel(JComponent major, JComponent minor) {
		// Defaults: major fills horizontally and a 10-pixel gap.
		this(major, minor, true/*major*/, 10/*gap*/);
	}
	
	/**
	 * The major component shows first followed by the minor component
	 * on its right.
	 * @param major The major component.
	 * @param minor The minor component;
	 * @param isFirstMajor True to let the major component fill horizontally, false to let the minor component fill.
	 * @param gap Gap between the major and the minor component.
	 */
	public TPDMajorAndMinorLinePanel(JComponent major, JComponent minor, boolean isFirstMajor, int gap) {
		super(new GridBagLayout());
		// A null component leaves the panel empty. The error is logged; no exception is thrown.
		if(major == null) {
			m_logger.error("The major component cannot be null");
			return;
		}
		if(minor == null){
			m_logger.error("The minor component cannot be null");
			return;
		}
		// Column 0 always takes all extra width (weightx 1.0 against 0.0), and the gap is the
		// major's right inset. The flag only picks which component fills its cell. With false, the
		// major keeps its preferred width on the west, so the space after it grows.
		add(major,  TPDLayoutUtil.createGBC(0, 0, 1, 1, 1.0, 0.5, GridBagConstraints.WEST, isFirstMajor ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE, new Insets(0, 0, 0, gap), 0, 0));
		add(minor, TPDLayoutUtil.createGBC(1, 0, 1, 1, 0.0, 0.5, GridBagConstraints.WEST, isFirstMajor ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
}
