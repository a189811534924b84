/*
 * Shows one SCSI-3 reservation as a page with two boxes side by side: a name/value box with its
 * system, serial, domain, volume, host, port, owner, key, type, persistence and generation, and a
 * table of its registrations. The constructor builds both boxes from the filter object and then
 * registers with the provisioning manager. loadData looks the reservation up again by UID and
 * passes it to setFilterObject, which rebuilds both boxes. dispose unregisters the listener and
 * releases the boxes and the table.
 */
package com.zennoro.inform.ui.sm.provisioning.scsi;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.provisioning.TPDScsi3Reservation;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * The SCSI details panel
 */
public class SmSCSI3DetailsPanel extends SmBasePanel {

	private static Logger m_logger = Logger.getLogger(SmSCSI3DetailsPanel.class);
	
	/** The main reservation container */
	private TPDInfoBoxPanel m_reservationPanel = null;
	/** The registration panel container */
	private TPDInfoBoxPanel m_registrationPanel = null;
	
	/** The provisioning manager */
	private TPDProvisioningManagerIfc m_provisioningManager = null;
	/** The registration table */
	private TPDTable m_registrationTable = null;
	
	/**
	 * Constructor
	 */
	public SmSCSI3DetailsPanel(SmManagerPanel manager, TPDBaseObject scsi3) {
		super(manager, scsi3);
		
		m_updateClasses = new Class[] {TPDStorageArray.class, TPDScsi3Reservation.class, TPDVolume.class, TPDHost.class};
		
		m_provisioningManager = m_gui.getProvisioningManager();
		
		initComponents();
		
		// The listener is added only after initComponents, because a callback that reaches
		// setFilterObject needs m_reservationPanel and m_registrationTable to exist already.
		m_provisioningManager.addComponentListener(this);
		addArrayNameChangedListener();
		
		m_inited = true;
	}
	
	/**
	 * Setup all the UI components
	 */
	protected void initComponents() {
		this.setLayout(new BorderLayout());
		
		TPDPanel mainPanel = new TPDPanel(new GridBagLayout());
		
		m_reservationPanel = new TPDInfoBoxPanel(getReservationData(), "scsi.label.reservation");
		// The reservation box goes in column 0 and the registrations box in column 1 of row 0.
		// Both weights are 0, so each keeps its preferred size.
		mainPanel.add(m_reservationPanel, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 5, 10, 10), 0, 0));

		// The filter object is cast without a check, so the constructor requires a non-null
		// TPDScsi3Reservation even though getReservationData guards its own cast.
		m_registrationTable = new TPDTable(new TPDTableModel(new SmSCSI3RegistrationsTableModel(((TPDScsi3Reservation)m_filterObject).getRegistrations())));
		m_registrationTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		m_registrationTable.setPopupEnabled(false);
		m_registrationPanel = new TPDInfoBoxPanel(m_registrationTable, "scsi.label.registrations");
		mainPanel.add(m_registrationPanel, TPDLayoutUtil.createGBC(1, 0, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(5, 0, 10, 0), 0, 0));
		
		// A left-aligned FlowLayout wrapper keeps mainPanel at its preferred size in the top-left
		// corner instead of stretching it to the viewport. The scroll pane takes over when the
		// window is smaller.
		TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(mainPanel);
		add(new TPDScrollPane(panel), BorderLayout.CENTER);
	}
	
	/**
	 * Get the reservation details
	 * 
	 * @return A list of name/value pairs
	 */
	protected List<TPDNameValuePair> getReservationData() {
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		
		// A filter that is null or not a reservation yields an empty list, so the box shows no
		// rows.
		if (m_filterObject instanceof TPDScsi3Reservation) {
			TPDScsi3Reservation scsi3 = (TPDScsi3Reservation)m_filterObject;
			
			String parentUID = scsi3.getParentUID();
			nvps.add(new TPDNameValuePair("common.label.system", m_api.getArrayName(parentUID)));
			nvps.add(new TPDNameValuePair("system.label.serialNumber", m_api.getArraySerial(parentUID)));
			String domain = scsi3.getDomain();
			// A null domain is shown as the TPDI18N.INVALID text, the same value
			// SmSCSI3ReservationsTableModel puts in its domain column.
			nvps.add(new TPDNameValuePair("common.label.domain", (domain == null ? TPDI18N.INVALID : domain)));
			nvps.add(new TPDNameValuePair("common.label.virtualVolume", scsi3.getVolumeName()));
			nvps.add(new TPDNameValuePair("common.label.host", scsi3.getHostName()));
			nvps.add(new TPDNameValuePair("common.label.port", scsi3.getLpid()));
			// The owner is passed raw with the DEFAULT_WWN column type so the box formats it. The
			// key on the next line is turned into a WWN string here instead.
			nvps.add(new TPDNameValuePair("system.label.owner", scsi3.getOwnerWWN(), TPDColumnType.DEFAULT_WWN));
			nvps.add(new TPDNameValuePair("scsi.label.reservationKey", TPDStringUtil.getWWNString(scsi3.getKey())));
			nvps.add(new TPDNameValuePair("common.label.type", scsi3.getType()));
			nvps.add(new TPDNameValuePair("scsi.label.persistent", TPDStringUtil.getBooleanAsString(scsi3.getPersistent())));
			nvps.add(new TPDNameValuePair("scsi.label.generation", scsi3.getGeneration()));
		}
		
		return nvps;
	}
	
	/**
	 * Set the new filter object and, if it is not null, refresh the reservation
	 * details and the registrations table
	 * 
	 * @param filterObject The new SCSI3 reservation
	 */
	@Override
	public void setFilterObject(TPDBaseObject filterObject) {
		// The superclass call comes first so that m_filterObject already holds the new reservation
		// when getReservationData and the cast below read it.
		super.setFilterObject(filterObject);
		
		// A null argument, for example from a failed lookup in loadData, leaves the previous
		// details and registrations on screen.
		if (filterObject != null) {
			m_reservationPanel.updateData(getReservationData());
			// A new table model is built and swapped in rather than the old one being updated. The
			// cast again requires any non-null filter to be a TPDScsi3Reservation.
			SmSCSI3RegistrationsTableModel model = new SmSCSI3RegistrationsTableModel(((TPDScsi3Reservation)m_filterObject).getRegistrations());
			m_registrationTable.setDataModel(model);
		}
	}
		
	@Override
	public void loadData(TPDNotification notif) {
		// If we have a source object then look for the new target object
		if (m_filterObject != null) {
			// Fetches the manager's current object with the same UID, so the page shows fresh
			// values after a change.
			setFilterObject(m_provisioningManager.getObject(m_filterObject.getUID()));
		} else if (m_disconnectedFilterObject != null) {
			setFilterObject(m_provisioningManager.getObject(m_disconnectedFilterObject.getUID()));
		}
	}
	
	/**
	 * Nothing is held that needs unloading here; content is replaced only through setFilterObject.
	 */
	@Override
	public void unloadData() {
	}
	
	/**
	 * Get the name of this panel to be shown in a page
	 * 
	 * @return The panel name
	 */
	@Override
	protected String getPanelBaseName() {
		if (m_filterObject != null) {
			TPDScsi3Reservation scsi3 = (TPDScsi3Reservation)m_filterObject;
			// The title is the separator text followed by the volume name, host name and port,
			// passed in that order to the dashTriple formatter.
			return TPDI18N.getString("common.title.separator") + TPDI18N.format("formatter.dashTriple", scsi3.getVolumeName(), scsi3.getHostName(), scsi3.getLpid());
		} else {
			// With no filter object the error is logged and the name falls through to an empty
			// string.
			m_logger.error("Filter object is not set");
		}
		
		return "";
	}
	
	@Override
	public boolean isDataAvailable() {
		// Data counts as available only while a filter is set and the manager still returns an
		// object for its UID.
		return (m_filterObject != null && (m_provisioningManager.getObject(m_filterObject.getUID()) != null));
	}
	
	/**
	 * Release the panel resources
	 */
	@Override
	public void dispose() {
		super.dispose();
		
		// Each field is null-checked before its dispose call and then set to null, so these steps
		// do nothing on a second call.
		if (m_provisioningManager != null) {
			m_provisioningManager.removeComponentListener(this);
		}
		m_provisioningManager = null;
		
		if (m_reservationPanel != null) {
			m_reservationPanel.dispose();
		}
		m_reservationPanel = null;
		
		if (m_registrationPanel != null) {
			m_registrationPanel.dispose();
		}
		m_registrationPanel = null;
		
		if (m_registrationTable != null) {
			m_registrationTable.dispose();
		}
		m_registrationTable = null;
	}
	
}
