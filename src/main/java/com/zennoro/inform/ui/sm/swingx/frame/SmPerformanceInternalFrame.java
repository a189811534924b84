/*
 * Defines an internal frame that forwards its title and window flags to the base frame and builds
 * no dynamic manager panel.
 */
package com.zennoro.inform.ui.sm.swingx.frame;

import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;

public class SmPerformanceInternalFrame extends TPDInternalFrame {

	public SmPerformanceInternalFrame() {
		// Both constructors set DO_NOTHING_ON_CLOSE, so the close operation is the same whichever
		// constructor creates the frame.
		setDefaultCloseOperation(TPDInternalFrame.DO_NOTHING_ON_CLOSE);
	}

	public SmPerformanceInternalFrame(String title, Boolean resizable, Boolean closable, Boolean maximizable, Boolean iconifiable) {
		super(title, resizable.booleanValue(), closable.booleanValue(), maximizable.booleanValue(), iconifiable.booleanValue());
		setDefaultCloseOperation(TPDInternalFrame.DO_NOTHING_ON_CLOSE);
	}

	@Override
	public SmManagerPanel createDynamicManagerPanel(String smpanelSig) {
		return null;
	}
}
