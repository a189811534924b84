/*
 * Defines an internal frame whose constructor forwards the title and window flags to the base
 * frame and which creates no dynamic manager panel.
 */
package com.zennoro.inform.ui.sm.swingx.frame;

import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;

public class SmHostInternalFrame extends TPDInternalFrame {
	public SmHostInternalFrame() {
	}

	public SmHostInternalFrame(String title, Boolean resizable, Boolean closable, Boolean maximizable, Boolean iconifiable) {
		// Unboxing a null flag throws NullPointerException.
		super(title, resizable.booleanValue(), closable.booleanValue(), maximizable.booleanValue(), iconifiable.booleanValue());
	}

	@Override
	public SmManagerPanel createDynamicManagerPanel(String smpanelSig) {
		return null;
	}
}
