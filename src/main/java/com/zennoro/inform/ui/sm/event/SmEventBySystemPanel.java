/*
 * Shows a table with one row per storage system, and opens a panel of events and alerts filtered
 * to whichever row the user asks details for. The table is built once in initComponents, and
 * loadData later swaps in a new data model built from the current array list. A single
 * event-and-alert panel is created lazily and then reused by resetting its filter. dispose
 * releases the table, that panel and the array manager reference.
 */
package com.zennoro.inform.ui.sm.event;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;

import java.awt.BorderLayout;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Class SmEventBySystemPanel.
 * 
 */
public class SmEventBySystemPanel extends SmBasePanel {

	private static Logger m_logger = Logger.getLogger(SmEventBySystemPanel.class);

	private TPDTable m_systemTable = null;

	private SmEventAndAlertPanel m_eventPanel = null;

	/**
	 * Instance initializers run after the base constructor, so m_gui is read here only once
	 * SmBasePanel's constructor has returned.
	 */
	private TPDArrayManagerIfc m_arrayManager = m_gui.getArrayManager();

	public SmEventBySystemPanel(SmManagerPanel manager) {
		super(manager);

		initComponents();

		addArrayNameChangedListener();
		updateManager(null);
	}

	private void initComponents() {
		setLayout(new BorderLayout());

		List<TPDBaseObject> systems = null;
		try {
			systems = m_arrayManager.getAllArrays();
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, "smEventBySystemPanel.title");
		}

		m_systemTable = new TPDTable(new TPDTableModel(new SmEventBySystemTableModel(systems)));

		add(new SmTableActionsPanel(m_systemTable), BorderLayout.CENTER);

		m_systemTable.addTableListener(new TPDTableAdapter() {

			@Override
			public void showDetails(Object selectedObject) {
				// show events and alerts filtered by the selected system
				TPDBaseObject filter = (TPDBaseObject) selectedObject;
				// The first selection creates the panel; later selections only change its filter,
				// so one panel and its event-manager listener serve every system instead of one
				// per click.
				if (m_eventPanel == null) {
					m_eventPanel = new SmEventAndAlertPanel(m_manager, filter);
				} else {
					m_eventPanel.setFilterObject(filter);
				}
				// The page is added on every selection, including when the panel already existed
				// and only its filter changed.
				m_manager.addPage(m_eventPanel);
			}
		});
	}

	@Override
	public void loadData(TPDNotification notif) {
		// update table
		try {
			// A fresh model is built on each load rather than editing the old one; if getAllArrays
			// throws, the handler reports it and the table keeps its previous model.
			m_systemTable.getModel().setDataModel(new SmEventBySystemTableModel(m_arrayManager.getAllArrays()));
		} catch (TPDException e) {
			m_exHandler.handleTPDException(m_logger, e, "smEventBySystemPanel.title");
		}
	}

	@Override
	public void dispose() {
		super.dispose();

		// Each field is null-checked before disposal and then cleared, so a second dispose call
		// does nothing further.
		if (m_systemTable != null) {
			m_systemTable.dispose();
		}
		m_systemTable = null;

		if (m_eventPanel != null) {
			m_eventPanel.dispose();
		}
		m_eventPanel = null;

		m_arrayManager = null;
	}
}
