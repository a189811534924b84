/*
 * Lists VLUN templates in a table placed in the panel's center. Setting a filter object reloads
 * the table, but only after the base panel reports m_inited. Removing the selected templates also
 * removes every active VLUN that comes from each of them; if any of those lookups fails, all
 * errors are reported together and nothing is removed. Every other action command goes to the
 * superclass.
 */
package com.zennoro.inform.ui.sm.provisioning.vlun;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SmVLUNTemplatePanel extends SmAbstractVLUNPanel {

	// logger
	private static Logger m_logger  = Logger.getLogger(SmVLUNTemplatePanel.class);

	// VLUN templates table
	private TPDTable m_vlunTemplatesTable;

	// constructor
	public SmVLUNTemplatePanel(SmManagerPanel manager) {
		super(manager, false);
	}

	// constructor
	public SmVLUNTemplatePanel(SmManagerPanel manager, TPDBaseObject filterObject) {
		super(manager, filterObject, false);
	}

	// create the VLUN table
	@Override protected void createVlunTable() {
		// build actions
		setActionsByGroupIDAndListener("provisioning.vlun", this);

		// build the VLUNs table
		m_vlunTemplatesTable = new TPDTable(new TPDTableModel(new SmVLUNsTableModel(null)));
		// The table is wrapped in an SmTableActionsPanel and shown in the center.
		add(new SmTableActionsPanel(m_vlunTemplatesTable), BorderLayout.CENTER);
	}
	
	// get VLUN table
	@Override protected TPDTable getVlunTable() {
		return m_vlunTemplatesTable;
	}

	// set filter object
	@Override public void setFilterObject(TPDBaseObject filterObject) {
		// Calls made before the base panel is initialised are ignored. At that point
		// m_vlunTemplatesTable may not exist yet, since createVlunTable builds it.
		if (m_inited) {
			super.setFilterObject(filterObject);
			// The table is reloaded unless there is no current object but a disconnected one is
			// held.
			if (m_filterObject != null || m_disconnectedFilterObject == null) {
				m_vlunTemplatesTable.setDataModel(new SmVLUNsTableModel(getVLUNs()));
			}
			setConditionalActions();
		}
	}

	// tpd action performed
	@Override public void tpdActionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("provisioning.vlun.remove")) {
			List<Object> selectedVluns = new ArrayList<Object>();
			// Each selected row object is treated as a TPDVlun in the loop below.
			List<Object> selectedTemplates = getVlunTable().getSelectedRowObjects();
			selectedVluns.addAll(selectedTemplates);
			List<TPDException> exceptions = new ArrayList<TPDException>();
			for (Object template : selectedTemplates) {
				try {
					selectedVluns.addAll(m_provisioningManager.getActiveVluns((TPDVlun) template));
				} catch (TPDException e) {
					exceptions.add(e);
				}
			}
			// All-or-nothing: a single failed lookup stops the whole removal after the errors are
			// reported.
			if (!exceptions.isEmpty()) {
				m_exHandler.handleTPDExceptions(m_logger, exceptions, "vlun.lable.template");
				return;
			}
			SmProvisioningUtil.removeVluns(selectedVluns, getPanelName());
		} else {
			super.tpdActionPerformed(event);
		}
	}

	// disposable
	@Override public void dispose() {
		super.dispose();
		if (m_vlunTemplatesTable != null) {
			m_vlunTemplatesTable.dispose();
		}
		m_vlunTemplatesTable = null;
	}

	// get tool bar name
	@Override public String getToolBarName() {
		return "action.tb.provisioning.vlun";
	}
}
