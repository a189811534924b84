package com.zennoro.inform.ui.sm.event;

import com.zennoro.inform.api.TPDEventManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.ui.sm.event.alert.SmAlertPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

/**
 * The Class SmEventAndAlertPanel.
 * 
 */
public class SmEventAndAlertPanel extends SmAdvancedTabbedBasePanel {

	/**
	 * Only used to flag action commands that this panel does not handle.
	 */
	private static Logger m_logger = Logger.getLogger(SmEventAndAlertPanel.class);

	TPDEventManagerIfc m_eventManager = null;

	SmEventPanel m_eventPanel = null;
	SmAlertPanel m_alertPanel = null;

	/**
	 * Instantiates a new event and alert panel.
	 * 
	 * @param manager
	 *            the manager
	 * @param filterObj
	 *            the filter object, or null for all systems
	 */
	public SmEventAndAlertPanel(SmManagerPanel manager, TPDBaseObject filterObj) {
		super(manager, filterObj);

		// Both child panels get the same filter, so they always show the same system, or all
		// systems when it is null.
		m_eventPanel = new SmEventPanel(manager, filterObj);
		m_alertPanel = new SmAlertPanel(manager, filterObj, true);
		// The alert panel is passed before the event panel.
		setBasePanels(new SmBasePanel[] { m_alertPanel, m_eventPanel });

		m_eventManager = m_gui.getEventManager();

		// This registration is undone in dispose, which must keep removing it.
		m_eventManager.addComponentListener(this);

	}

	@Override
	public void updateManager(TPDNotification notif) {
		// Only the event panel gets forwarded notifications. The availability check below runs
		// even before init.
		if (m_inited) {
			m_eventPanel.updateManager(notif);
		}
		// refresh the frame according to data availability
		m_manager.getIFrame().checkDataAvailable(this);
	}

	/**
	 * If the filter is null but a disconnected filter is set, this returns false.
	 */
	@Override
	public boolean isDataAvailable() {
		// data is available when there's no filter at all, or when the filtered
		// system still exists
		return (m_filterObject == null && m_disconnectedFilterObject == null) || (m_filterObject != null && m_gui.getArrayManager().getObject(m_filterObject.getUID()) != null);
	}

	@Override
	public void dispose() {
		super.dispose();

		// Fields are nulled once released, so a repeated dispose skips these removals.
		if (m_eventManager != null) {
			m_eventManager.removeComponentListener(this);
		}
		m_eventManager = null;

		if (m_eventPanel != null) {
			m_eventPanel.dispose();
		}
		m_eventPanel = null;

		if (m_alertPanel != null) {
			m_alertPanel.dispose();
		}
		m_alertPanel = null;

	}

	@Override
	public void tpdActionPerformed(ActionEvent e) {
		String action = e.getActionCommand();

		m_logger.error("Action: " + action + " is to be implemented");
	}

}
