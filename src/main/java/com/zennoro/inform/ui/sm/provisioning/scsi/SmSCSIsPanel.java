package com.zennoro.inform.ui.sm.provisioning.scsi;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.provisioning.TPDReservationType;
import com.zennoro.inform.data.provisioning.TPDScsi2Reservation;
import com.zennoro.inform.data.provisioning.TPDScsi3Reservation;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The SCSIs panel
 */
public class SmSCSIsPanel extends SmBasePanel {

	private static Logger m_logger = Logger.getLogger(SmSCSIsPanel.class);
	
	/** The provisioning manager */
	private TPDProvisioningManagerIfc m_provisioningManager = null;
	
	/** The SCSI table */
	private TPDTable m_scsiTable = null;
	
	/**
	 * SCSI reservation type. Set in the constructor and used to pick the table
	 * model, the details panel and the reservations to load
	 */
	private TPDReservationType m_type = TPDReservationType.UNKNOWN;
	
	/** Create these on demand */
	private SmBasePanel m_scsiDetailsPanel = null;
	
	/**
	 * Constructor
	 * 
	 * @param manager The manager panel
	 * @param type The reservation type to show
	 */
	public SmSCSIsPanel(SmManagerPanel manager, TPDReservationType type) {
		super(manager, null);
		
		m_type = type;
		
		// m_type must not be null. An UNKNOWN type leaves m_updateClasses as the superclass set
		// it.
		if (m_type.equals(TPDReservationType.SCSI2)) {
			m_updateClasses = new Class[] {TPDStorageArray.class, TPDScsi2Reservation.class, TPDVolume.class, TPDHost.class};
		} else if (m_type.equals(TPDReservationType.SCSI3)) {
			m_updateClasses = new Class[] {TPDStorageArray.class, TPDScsi3Reservation.class, TPDVolume.class, TPDHost.class};
		}
		
		m_provisioningManager = m_gui.getProvisioningManager();
		
		initComponents();
		
		// setFilterObject ignores calls until this flag is set.
		m_inited = true;
	}
	
	/**
	 * Setup all the UI components
	 */
	private void initComponents() {
		setLayout(new BorderLayout());

		// The SCSI2 table is loaded at construction. The SCSI3 table, and the UNKNOWN type, start
		// with an empty SCSI3 model that is filled by a later setFilterObject or loadData.
		if (m_type.equals(TPDReservationType.SCSI2)) {
			List<TPDBaseObject> scsis = getSCSIs();
			m_scsiTable = new TPDTable(new TPDTableModel(new SmSCSI2ReservationsTableModel(scsis)));
		} else {
			m_scsiTable = new TPDTable(new TPDTableModel(new SmSCSI3ReservationsTableModel(null)));
		}
		
		// For the SCSI3 model these columns are system, virtual volume, host and port.
		m_scsiTable.setInitialSortColumns(new int[] {0, 3, 4, 5});
		
		add(new SmTableActionsPanel(m_scsiTable), BorderLayout.CENTER);
		
		m_scsiTable.addTableListener(new TPDTableAdapter() {
			@Override
			public void showDetails(Object selectedObject) {
				showSCSIDetails(m_scsiTable);
			}
		});
	}
	
	/**
	 * Get all the SCSIs to display from the API
	 * 
	 * @return A list of SCSIs
	 */
	private List<TPDBaseObject> getSCSIs() {
		try {
			// No filter gives all reservations of m_type, and an array or domain filter gives that
			// object's reservations. Any other filter, or only a disconnected one, falls through
			// to the empty list.
			if ((m_filterObject == null) && (m_disconnectedFilterObject == null)) {
				return m_provisioningManager.getAllReservations(m_type);
			} else if (m_filterObject instanceof TPDStorageArray) {
				return m_provisioningManager.getReservations((TPDStorageArray)m_filterObject, m_type);
			} else if (m_filterObject instanceof TPDDomain) {
				return m_provisioningManager.getReservations((TPDDomain)m_filterObject, m_type);
			}
		} catch(TPDException e) {
			// A failed lookup is reported through the exception handler, and the panel shows an
			// empty table.
			m_exHandler.handleTPDException(m_logger, e, getPanelName());
		}
		
		// Unsupported filter or failed lookup: show nothing
		return new ArrayList<TPDBaseObject>();
	}
	
	/**
	 * Get the new data model to show in the table
	 */
	private TPDDataModel getDataModel() {
		List<TPDBaseObject> scsis = getSCSIs();
		
		if (m_type.equals(TPDReservationType.SCSI2)) {
			return new SmSCSI2ReservationsTableModel(scsis);
		} else if (m_type.equals(TPDReservationType.SCSI3)) {
			return new SmSCSI3ReservationsTableModel(scsis);
		} else {
			m_logger.error("Unknown reservation type");
		}
		
		// Only an unknown reservation type reaches this point.
		return null;
	}
	
	/**
	 * Set the new filter object and, once the panel is initialised, reload the
	 * table data unless only a disconnected filter object is left
	 * 
	 * @param filterObject The new filter object
	 */
	@Override
	public void setFilterObject(TPDBaseObject filterObject) {
		// Calls made before the constructor finishes are dropped entirely, the superclass update
		// included, because m_scsiTable does not exist yet.
		if (m_inited) {
			super.setFilterObject(filterObject);
			// When the filter object is lost but a disconnected one remains, the current rows are
			// kept instead of being replaced by an empty list.
			if ((m_filterObject != null) || (m_disconnectedFilterObject == null)) {
				m_scsiTable.getModel().setDataModel(getDataModel());
			}
		}
	}
	
	@Override
	public void loadData(TPDNotification notif) {
		// If we have a source object then look for the new target object
		if (m_filterObject != null) {
			setFilterObject(m_gui.getProvisioningManager().getObject(m_filterObject.getUID()));
		} else if (m_disconnectedFilterObject != null) {
			setFilterObject(m_gui.getProvisioningManager().getObject(m_disconnectedFilterObject.getUID()));
		} else if ((m_filterObject == null) && (m_disconnectedFilterObject == null)) {
			// With no filter of either kind, the panel reloads the unfiltered list.
			setFilterObject(null);
		}
	}
	
	@Override
	public void unloadData() {
		if (m_scsiTable != null) {
			m_scsiTable.unloadData();
		}
	}
	
	/**
	 * Release the panel resources
	 */
	@Override
	public void dispose() {
		super.dispose();
		
		m_provisioningManager = null;
		
		if (m_scsiTable != null) {
			m_scsiTable.dispose();
		}
		m_scsiTable = null;
		
		// The details panel is created only on demand, so it may be null.
		if (m_scsiDetailsPanel != null) {
			m_scsiDetailsPanel.dispose();
		}
		m_scsiDetailsPanel = null;
	}
	
	/**
	 * Show the details of the selected reservation
	 * 
	 * @param table The table holding the selected reservation
	 */
	private void showSCSIDetails(TPDTable table) {
		table.getSelectedRow();
		TPDBaseObject scsi = (TPDBaseObject)table.getSelectedRowObject();
		
		if (scsi != null) {
			// One details panel is created on first use and then reused. Later selections only
			// reset its filter object, and the page is added again each time.
			if (m_scsiDetailsPanel == null) {
				if (m_type.equals(TPDReservationType.SCSI2)) {
					m_scsiDetailsPanel = new SmSCSI2DetailsPanel(m_manager, scsi);
				} else if (m_type.equals(TPDReservationType.SCSI3)) {
					m_scsiDetailsPanel = new SmSCSI3DetailsPanel(m_manager, scsi);
				} else {
					m_logger.error("Unknown reservation type");
					// No details panel exists for an unknown type, so no page is added.
					return;
				}

			} else {
				m_scsiDetailsPanel.setFilterObject(scsi);
			}
			
			m_manager.addPage(m_scsiDetailsPanel);
		}
	}
	
	@Override
	public void tpdActionPerformed(ActionEvent event) {		
	}
	
	/**
	 * Get the name to show on a tab
	 * 
	 * @return The name of the panel
	 */
	@Override
	public String getName() {
		// The tab title follows the reservation type, and any other type gets the unknown label.
		if (m_type.equals(TPDReservationType.SCSI2)) {
			return TPDI18N.getString("scsi.label.reservation2");
		} else if (m_type.equals(TPDReservationType.SCSI3)) {
			return TPDI18N.getString("scsi.label.reservation3");
		}

		return TPDI18N.getString("common.label.unknown");
	}
}
