/*
 * Shows the details of one event, held as the panel's filter object, as name/value pairs in an
 * info box: node, component, severity, type, sequence, first time and message. It also builds a
 * title suffix from the node, sequence and severity. The panel listens to the array manager.
 * loadData asks the frame to recheck availability, which holds only while the event's parent
 * system is still known. Setting a new filter rebuilds the shown pairs, and dispose removes the
 * listener.
 */
package com.zennoro.inform.ui.sm.event;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.event.TPDEvent;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class SmEventDetailsPanel.
 * 
 */
public class SmEventDetailsPanel extends SmBasePanel {

	private TPDInfoBoxPanel m_detailsPanel = null;

	private TPDArrayManagerIfc m_arrayManager = m_gui.getArrayManager();

	/**
	 * Instantiates a new SmEventDetailsPanel.
	 * 
	 * @param manager
	 *            the manager
	 * @param event
	 *            the event
	 */
	public SmEventDetailsPanel(SmManagerPanel manager, TPDBaseObject event) {
		// The base constructor must store the event as m_filterObject before initComponents,
		// because getEventData reads it there.
		super(manager, event);

		initComponents();

		// we listen for array manager notifications to update this panel
		m_arrayManager.addComponentListener(this);
	}

	protected void initComponents() {
		setLayout(new FlowLayout(FlowLayout.LEFT));

		m_detailsPanel = new TPDInfoBoxPanel(getEventData(), "common.label.general");

		add(m_detailsPanel);
	}

	@Override
	public String getPanelBaseName() {
		// The result is the title separator followed by a dashed pair. Its first half joins the
		// node label with the node ID. Its second half joins the sequence label with a detail pair
		// of the sequence number and the severity. The filter is cast to TPDEvent without a check.
		StringBuffer buffer = new StringBuffer();
		TPDEvent event = (TPDEvent) m_filterObject;
		buffer.append(TPDI18N.getString("common.title.separator"));
		buffer.append(TPDI18N.format(
				"formatter.dashedPair",
				TPDI18N.format("formatter.spacedPair",
						TPDI18N.getString("common.label.node"), event.getNodeID()), TPDI18N.format(
						"formatter.spacedPair", TPDI18N.getString("event.label.sequence"), TPDI18N
								.format("formatter.detailPair", String.valueOf(event.getSequence()),
										event.getSeverity().toString()))));
		return buffer.toString();
	}

	/**
	 * Builds the name/value pairs shown for the event.
	 * 
	 * @return the event details
	 */
	protected List<TPDNameValuePair> getEventData() {
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		// A filter that is not a TPDEvent, including null, gives an empty list, so the info box
		// shows no rows.
		if (m_filterObject instanceof TPDEvent) {
			TPDEvent event = (TPDEvent) m_filterObject;
			if (event != null) {
				nvps.add(new TPDNameValuePair("controller.label.nodeId", event.getNodeID())); //$NON-NLS-1$
				nvps.add(new TPDNameValuePair("common.label.component", event.getComponentsStr())); //$NON-NLS-1$

				nvps.add(new TPDNameValuePair("common.label.severity", event.getSeverity())); //$NON-NLS-1$
				nvps.add(new TPDNameValuePair("common.label.type", event.getType())); //$NON-NLS-1$
				nvps.add(new TPDNameValuePair("event.label.sequence", event.getSequence())); //$NON-NLS-1$
				// The time pair carries the DEFAULT_DATE_TIME column type so the first time is
				// shown as a date and time.
				nvps.add(new TPDNameValuePair("common.label.time", event.getFirstTime(), TPDColumnType.DEFAULT_DATE_TIME)); //$NON-NLS-1$
				nvps.add(new TPDNameValuePair("common.label.message", event.getDescription())); //$NON-NLS-1$
			} else {
				nvps.add(new TPDNameValuePair("controller.label.nodeId", TPDI18N.INVALID)); //$NON-NLS-1$
				nvps.add(new TPDNameValuePair("common.label.component", TPDI18N.INVALID)); //$NON-NLS-1$
				nvps.add(new TPDNameValuePair("common.label.severity", TPDI18N.INVALID)); //$NON-NLS-1$
				nvps.add(new TPDNameValuePair("common.label.type", TPDI18N.INVALID)); //$NON-NLS-1$
				nvps.add(new TPDNameValuePair("event.label.sequence", TPDI18N.INVALID)); //$NON-NLS-1$
				nvps.add(new TPDNameValuePair("common.label.time", null, TPDColumnType.DEFAULT_DATE_TIME)); //$NON-NLS-1$
				nvps.add(new TPDNameValuePair("common.label.message", TPDI18N.INVALID)); //$NON-NLS-1$
			}
		}

		return nvps;
	}

	@Override
	public void setFilterObject(TPDBaseObject filterObject) {
		super.setFilterObject(filterObject);
		// The base call must update m_filterObject first so that getEventData reads the new event;
		// the existing info box is refreshed rather than replaced.
		m_detailsPanel.updateData(getEventData());
	}

	@Override
	public void loadData(TPDNotification notif) {
		// Notifications only trigger an availability recheck; the event's own fields are not
		// reloaded here.
		m_manager.getIFrame().checkDataAvailable(this);
	}

	@Override
	public boolean isDataAvailable() {
		TPDBaseObject system = null;
		if (m_filterObject instanceof TPDEvent) {
			TPDEvent event = (TPDEvent) m_filterObject;
			// The event counts as available only while the array manager still returns an object
			// for its parent UID; any non-event filter is never available.
			system = m_gui.getArrayManager().getObject(event.getParentUID());
			return system != null;
		}
		return false;
	}

	@Override
	public void dispose() {
		super.dispose();

		if (m_detailsPanel != null) {
			m_detailsPanel.dispose();
		}
		m_detailsPanel = null;

		// Removes the listener added in the constructor, so the array manager stops notifying this
		// panel once it is disposed.
		if (m_arrayManager != null) {
			m_arrayManager.removeComponentListener(this);
		}
		m_arrayManager = null;
	}

}
