/*
 * Shows one SCSI-2 reservation as a labelled box of name/value pairs inside a scroll pane. The
 * constructor builds the box from the current filter object, then registers with the provisioning
 * manager. On a notification, loadData fetches the object again by UID and setFilterObject
 * rebuilds the pairs. dispose unregisters the panel and releases the box, clearing both fields.
 */
package com.zennoro.inform.ui.sm.provisioning.scsi;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.provisioning.TPDScsi2Reservation;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmSCSI2DetailsPanel extends SmBasePanel {
	private static Logger m_logger = Logger.getLogger(SmSCSI2DetailsPanel.class);
	private TPDInfoBoxPanel m_reservationPanel = null;
	private TPDProvisioningManagerIfc m_provisioningManager = null;

	public SmSCSI2DetailsPanel(SmManagerPanel manager, TPDBaseObject scsi2) {
		super(manager, scsi2);
		// Registers interest in arrays, reservations, volumes and hosts, the object kinds whose
		// names and details appear in the pairs.
		m_updateClasses = new Class[] { TPDStorageArray.class, TPDScsi2Reservation.class, TPDVolume.class, TPDHost.class };
		m_provisioningManager = m_gui.getProvisioningManager();
		// Components are built before the listener is added, so m_reservationPanel exists before
		// any notification can reach setFilterObject, which updates it.
		initComponents();
		m_provisioningManager.addComponentListener(this);
		addArrayNameChangedListener();
		m_inited = true;
	}

	protected void initComponents() {
		setLayout(new BorderLayout());

		final TPDPanel mainPanel = new TPDPanel(new GridBagLayout());

		m_reservationPanel = new TPDInfoBoxPanel(getReservationData(), "scsi.label.reservation");
		// A single top-left cell filling its area. The FlowLayout wrapper below keeps the box at
		// its preferred size instead of stretching it across the scroll pane.
		mainPanel.add(m_reservationPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH,
				new Insets(5, 5, 10, 10), 0, 0));

		final TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));

		panel.add(mainPanel);

		add(new TPDScrollPane(panel), BorderLayout.CENTER);
	}

	/**
	 * Returns an empty list when the filter object is not a reservation. System name and serial
	 * are resolved from the reservation's parent UID, and a null domain shows as TPDI18N.INVALID.
	 * The owner and third-party WWNs carry the WWN column type for display formatting.
	 */
	protected List<TPDNameValuePair> getReservationData() {
		final List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		if (m_filterObject instanceof TPDScsi2Reservation) {
			final TPDScsi2Reservation scsi2 = (TPDScsi2Reservation) m_filterObject;
			final String parentUID = ((TPDScsi2Reservation) m_filterObject).getParentUID();
			nvps.add(new TPDNameValuePair("common.label.system", m_api.getArrayName(parentUID)));
			nvps.add(new TPDNameValuePair("system.label.serialNumber", m_api.getArraySerial(parentUID)));
			final String domain = scsi2.getDomain();
			nvps.add(new TPDNameValuePair("common.label.domain", domain == null ? TPDI18N.INVALID : domain));
			nvps.add(new TPDNameValuePair("common.label.virtualVolume", scsi2.getVolumeName()));
			nvps.add(new TPDNameValuePair("common.label.host", scsi2.getHostName()));
			nvps.add(new TPDNameValuePair("common.label.port", scsi2.getLpid()));
			nvps.add(new TPDNameValuePair("system.label.owner", scsi2.getOwnerWWN(), TPDColumnType.DEFAULT_WWN));
			nvps.add(new TPDNameValuePair("scsi.label.thirdParty", TPDStringUtil.getBooleanAsString(scsi2.getThirdparty())));
			nvps.add(new TPDNameValuePair("scsi.label.thirdPartyWWN", scsi2.getThirdpartyWWN(), TPDColumnType.DEFAULT_WWN));
		}
		return nvps;
	}

	@Override
	public void setFilterObject(TPDBaseObject filterObject) {
		super.setFilterObject(filterObject);
		// A null object leaves the previous pairs on screen unchanged.
		if (filterObject != null) {
			m_reservationPanel.updateData(getReservationData());
		}
	}

	@Override
	public void loadData(TPDNotification notif) {
		// Fetches the object again by UID, preferring the live filter object and falling back to
		// the disconnected one. If the manager returns null, setFilterObject skips the refresh.
		if (m_filterObject != null) {
			setFilterObject(m_provisioningManager.getObject(m_filterObject.getUID()));
		} else if (m_disconnectedFilterObject != null) {
			setFilterObject(m_provisioningManager.getObject(m_disconnectedFilterObject.getUID()));
		}
	}

	@Override
	public void unloadData() {
		// Do nothing
	}

	@Override
	protected String getPanelBaseName() {
		if (m_filterObject != null) {
			// Casts without a type check, so a reservation is expected here; the title suffix
			// joins volume name, host name and port through the dash-triple format.
			final TPDScsi2Reservation scsi2 = (TPDScsi2Reservation) m_filterObject;
			return TPDI18N.getString("common.title.separator")
					+ TPDI18N.format("formatter.dashTriple", scsi2.getVolumeName(), scsi2.getHostName(), scsi2.getLpid());
		} else {
			m_logger.error("Filter object is not set");
			return "";
		}
	}

	@Override
	public boolean isDataAvailable() {
		// True only while the provisioning manager still resolves the filter object's UID to an
		// object.
		return (m_filterObject != null && m_provisioningManager.getObject(m_filterObject.getUID()) != null);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The null checks let dispose run even after the fields have been cleared, such as on a
		// second call.
		if (m_provisioningManager != null) {
			m_provisioningManager.removeComponentListener(this);
		}
		m_provisioningManager = null;
		if (m_reservationPanel != null) {
			m_reservationPanel.dispose();
		}
		m_reservationPanel = null;
	}
}
