/*
 * Puts two reservation lists into one tabbed panel: one SmSCSIsPanel for SCSI-2 and one for
 * SCSI-3, both built with the same manager.
 */
package com.zennoro.inform.ui.sm.provisioning.scsi;

import com.zennoro.inform.data.provisioning.TPDReservationType;
import com.zennoro.inform.ui.sm.swingx.panel.SmAdvancedTabbedBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.util.TPDI18N;

import org.apache.log4j.Logger;

/**
 * The SCSI reservations panel, with one tab per reservation type
 */
public class SmSCSIReservationsPanel extends SmAdvancedTabbedBasePanel {

	private static Logger m_logger = Logger.getLogger(SmSCSIReservationsPanel.class);
	
	/**
	 * Constructor
	 */
	public SmSCSIReservationsPanel(SmManagerPanel manager) {
		super(manager, null);
		
		// The panels are passed in this order, SCSI-2 before SCSI-3.
		setBasePanels(new SmBasePanel[] {new SmSCSIsPanel(manager, TPDReservationType.SCSI2), new SmSCSIsPanel(manager, TPDReservationType.SCSI3)});
	}

	@Override
	public String getName() {
		// The label is read from the i18n bundle on each call.
		return TPDI18N.getString("smProvisioningPanel.tab.scsis");
	}
}
