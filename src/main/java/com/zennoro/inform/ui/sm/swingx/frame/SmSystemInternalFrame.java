/*
 * Defines an internal frame that builds a system manager panel, sharing the frame's m_history,
 * when the requested signature names that panel class.
 */
package com.zennoro.inform.ui.sm.swingx.frame;

import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmBySystemManagerPanel;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;

import org.apache.log4j.Logger;

public class SmSystemInternalFrame extends TPDInternalFrame {
	private static Logger m_logger = Logger.getLogger(SmSystemInternalFrame.class.getName());

	public SmSystemInternalFrame() {
	}

	public SmSystemInternalFrame(String title, Boolean resizable, Boolean closable, Boolean maximizable, Boolean iconifiable) {
		super(title, resizable.booleanValue(), closable.booleanValue(), maximizable.booleanValue(), iconifiable.booleanValue());
	}

	@Override
	public SmManagerPanel createDynamicManagerPanel(String smpanelSig) {
		// The part before the first = is the class name; e.g. a signature of that class name
		// followed by =x matches, one without = is compared whole, and null throws
		// NullPointerException.
		String[] sig = smpanelSig.split("=");

		if (sig[0].equals(SmBySystemManagerPanel.class.getName())) {
			SmManagerPanel smpanel = new SmBySystemManagerPanel(m_history);

			return smpanel;
		}

		return null;
	}
}
