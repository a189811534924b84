/*
 * Base Swing panel that lists VLUNs, either active or template ones, optionally narrowed to a
 * host, volume, storage array or domain filter. The constructor lets the subclass build its table
 * and actions, wires the selection and details listeners, then registers for load and connection
 * events. Subclasses refill their table from getVLUNs whenever setFilterObject runs. Load
 * notifications resolve the filter object again by UID and pass it back through setFilterObject,
 * and dispose undoes the registrations and releases the shared details page.
 */
package com.zennoro.inform.ui.sm.provisioning.vlun;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVlunFC;
import com.zennoro.inform.data.provisioning.TPDVlunISCSI;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public abstract class SmAbstractVLUNPanel extends SmBasePanel implements TPDLoadListener {

	private static Logger m_logger = Logger.getLogger(SmAbstractVLUNPanel.class);

	/**
	 * Whether this panel shows active or template vluns.
	 * Set at construction time.
	 */
	protected boolean m_isActive = false;
	protected TPDProvisioningManagerIfc m_provisioningManager;
	private SmVLUNDetailsPanel m_vlunDetailsPanel = null;

	public SmAbstractVLUNPanel(SmManagerPanel manager, boolean isActive) {
		this(manager, null, isActive);
	}

	public SmAbstractVLUNPanel(SmManagerPanel manager, TPDBaseObject filterObject, boolean isActive) {
		super(manager);
		m_isActive = isActive;
		m_filterObject = filterObject;
		m_updateClasses = new Class[] { TPDStorageArray.class, TPDVolume.class, 
				TPDVlun.class, TPDVlunFC.class, TPDVlunISCSI.class };
		m_provisioningManager = m_gui.getProvisioningManager();
		// initComponents calls the subclass createVlunTable before the subclass constructor body
		// runs, so subclass table fields must have no initializers or they would be reset after
		// this returns; listeners are registered only after the table exists.
		initComponents();
		m_provisioningManager.addLoadListener(this);
		m_api.addConnectionListener(this);
		// Set last so setFilterObject overrides can ignore calls made while the table and
		// listeners are still being set up.
		m_inited = true;
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		// createVlunTable must also assign m_actions, because the following lines hand them to the
		// table that getVlunTable returns.
		createVlunTable();
		final TPDTable vlunTable = getVlunTable();
		vlunTable.setInitialSortColumn(0);
		vlunTable.addAction(m_actions);
		vlunTable.addTableListener(new TPDTableAdapter() {
			@Override
			public void showDetails(Object selectedObject) {
				showVlunDetail(vlunTable);
			}
		});
		vlunTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				setConditionalActions();
			}
		});
		// Runs once with an empty selection so the actions start in a state matching no selected
		// rows.
		setConditionalActions();
	}

	abstract protected void createVlunTable();

	abstract protected TPDTable getVlunTable();

	@Override
	synchronized protected void setConditionalActions() {
		SmUtils.setConditionalActions(m_provisioningManager, getVlunTable(), m_actions, getPanelName(), m_filterObject);
	}

	/**
	 * Returns every VLUN of the m_isActive kind when neither filter is set, otherwise those of the
	 * filter's host, volume, array or domain. An unrecognised filter, or only a disconnected
	 * filter, falls through to an empty list, as does a TPDException once the handler has reported
	 * it, so null is never returned.
	 */
	protected List<TPDBaseObject> getVLUNs() {
		try {
			if (m_filterObject == null && m_disconnectedFilterObject == null) {
				return m_provisioningManager.getAllVluns(m_isActive);
			} else {
				if (m_filterObject instanceof TPDHost) {
					return m_provisioningManager.getVluns((TPDHost) m_filterObject, m_isActive);
				} else if (m_filterObject instanceof TPDVolume) {
					return m_provisioningManager.getVluns((TPDVolume) m_filterObject, m_isActive);
				} else if (m_filterObject instanceof TPDStorageArray) {
					return m_provisioningManager.getVluns((TPDStorageArray) m_filterObject, m_isActive);
				} else if (m_filterObject instanceof TPDDomain) {
					return m_provisioningManager.getVluns((TPDDomain) m_filterObject, m_isActive);
				} else {
					// show nothing if the filter is not known;
					// don't popup dialog, but log error
					m_logger.error("Unknown filter");
				}
			}
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, getPanelName());
		}
		return new ArrayList<TPDBaseObject>();
	}

	@Override
	public void unloadData() {
		TPDTable vlunTable = getVlunTable();
		if (vlunTable != null) {
			vlunTable.unloadData();
		}
	}

	@Override
	public void loadData(TPDNotification notif) {
		// Fetching the object again by UID makes the panel hold the manager's current instance,
		// with the live filter preferred over the disconnected one; with neither set it reloads
		// unfiltered.
		if (m_filterObject != null) {
			setFilterObject(m_gui.getProvisioningManager().getObject(m_filterObject.getUID()));
		} else if (m_disconnectedFilterObject != null) {
			setFilterObject(m_gui.getProvisioningManager().getObject(m_disconnectedFilterObject.getUID()));
		} else if (m_filterObject == null && m_disconnectedFilterObject == null) {
			setFilterObject(null);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		if (m_provisioningManager != null) {
			m_provisioningManager.removeLoadListener(this);
		}
		m_provisioningManager = null;
		if (m_vlunDetailsPanel != null) {
			m_vlunDetailsPanel.dispose();
		}
		m_vlunDetailsPanel = null;
		TPDApi.getInstance().removeConnectionListener(this);
	}

	@Override
	public void tpdActionPerformed(ActionEvent e) {
		String action = e.getActionCommand();
		if (action.equals("provisioning.vlun.create") ||
				action.equals("provisioning.tree.vlun.create")) {
			// The parent UID of the first selected row is passed as the array UID; with nothing
			// selected it is null.
			String arrayUid = getSelectedArrayUid(getVlunTable());
			SmVlunCreateDialog createDlg = new SmVlunCreateDialog(m_gui, true, arrayUid);
			SmVlunCreateDialog.showDialog(createDlg);
		} 
	}

	@Override
	public String getName() {
		return m_isActive ? TPDI18N.getString("vlun.lable.active") : TPDI18N.getString("vlun.lable.template");
	}

	@Override
	public void initialLoadCompleted(String arrayUID) {
		// Posts updateManager to the Swing event dispatch thread, so the refresh runs there
		// whichever thread reports the load.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateManager(null);
			}
		});
	}

	private void showVlunDetail(TPDTable table) {
		TPDVlun vlun = (TPDVlun) table.getSelectedRowObject();
		// One details page is created lazily and then reused, pointed at each newly chosen VLUN;
		// the cast expects every row object to be a TPDVlun.
		if (m_vlunDetailsPanel == null) {
			m_vlunDetailsPanel = new SmVLUNDetailsPanel(m_manager, vlun);
		} else {
			m_vlunDetailsPanel.setFilterObject(vlun);
		}
		m_manager.addPage(m_vlunDetailsPanel);
	}

	private String getSelectedArrayUid(TPDTable table) {
		String arrayUid = null;
		List<Object> selectedRowObjects = table.getSelectedRowObjects();
		if (selectedRowObjects.size() > 0) {
			arrayUid = ((TPDBaseObject) selectedRowObjects.get(0)).getParentUID();
		}
		return arrayUid;
	}

}
