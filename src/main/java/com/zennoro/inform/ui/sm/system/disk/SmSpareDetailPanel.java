/*
 * Shows one spare chunklet as a list of name/value pairs with the same fields as the spare table
 * model, keyed by the same i18n keys as that table's headers. getDetailData reads the chunklet
 * from m_filterObject, and getPanelBaseName builds the title suffix from its disk and chunklet
 * numbers. loadData fetches the current system and chunklet from the array manager by UID, falling
 * back to the disconnected copies, and passes the result to setFilterObject. Unlike the table
 * model, an LD lookup failure is sent to the exception handler here instead of being ignored.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.layout.TPDChunklet;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Panel containing details for a given spare chunklet.
 * 
 */
public class SmSpareDetailPanel extends SmAbstractSystemDetailPanel {

	// Logging
	private static Logger m_logger = Logger.getLogger(SmSpareDetailPanel.class);

	/**
	 * Constructor.
	 * 
	 * @param manager main application gui manager.
	 * @param filterObject spare chunklet whose details will be displayed in this panel.
	 * @param system storage system the chunklet is on.
	 * 
	 */
	public SmSpareDetailPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system) {
		super(manager, filterObject, system);
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.system.SmAbstractDetailPanel#getDetailData()
	 */
	@Override
	protected List<TPDNameValuePair> getDetailData() {
		// The pairs are added in display order, each named by an i18n key.
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		TPDChunklet chunklet = (TPDChunklet) m_filterObject;

		nvps.add(new TPDNameValuePair("pd.spare.label.pdId", chunklet.getDiskID()));
		nvps.add(new TPDNameValuePair("pd.spare.label.pdChunklet", chunklet.getDiskCh()));
		int ldID = chunklet.getLdID();
		// With no LD, both the LD name and the LD chunklet get INVALID text, whereas the table
		// model puts the number -1 in the chunklet column.
		if (ldID == -1) {
			nvps.add(new TPDNameValuePair("pd.spare.label.ldName", TPDI18N.INVALID));
			nvps.add(new TPDNameValuePair("pd.spare.label.ldChunklet", TPDI18N.INVALID));
		} else {
			// On a TPDException the handler is called and neither LD pair is added, so the list
			// ends up two entries shorter.
			try {
				TPDLd ld = (TPDLd) this.m_gui.getProvisioningManager().getLd(chunklet);
				nvps.add(new TPDNameValuePair("pd.spare.label.ldName", ld == null ? null : ld.getName()));
				nvps.add(new TPDNameValuePair("pd.spare.label.ldChunklet", chunklet.getLdCh()));
			} catch (TPDException ex) {
				this.m_exHandler.handleTPDException(m_logger, ex, this.getPanelName());
			}
		}
		nvps.add(new TPDNameValuePair("common.label.state", chunklet.getOverallState().toString()));
		nvps.add(new TPDNameValuePair("common.label.usage", chunklet.getUsage()));
		nvps.add(new TPDNameValuePair("pd.spare.label.media",
				chunklet.getValidMedia() ? TPDI18N.getString("pd.spare.label.valid") : TPDI18N
						.getString("pd.spare.label.invalid")));
		nvps.add(new TPDNameValuePair("pd.spare.label.userReserved", TPDStringUtil.getBooleanAsString(chunklet.isSpare())));
		nvps.add(new TPDNameValuePair("pd.spare.label.clean", TPDStringUtil.getBooleanAsString(chunklet.isClean())));

		// A real initial location is joined as disk and chunklet, for example disk 3 chunklet 40
		// shows as "3:40"; -1 shows INVALID text.
		int initDiskID = chunklet.getInitDiskID();
		if (initDiskID == -1) {
			nvps.add(new TPDNameValuePair("pd.spare.label.initialLocation", TPDI18N.INVALID));
		} else {
			nvps.add(new TPDNameValuePair("pd.spare.label.initialLocation", initDiskID + ":" + chunklet.getInitDiskCh()));
		}

		// The destination follows the same rule: -1 shows INVALID text, and any other target is
		// shown as "disk:chunklet".
		int tgtDiskID = chunklet.getTgtDiskID();
		if (tgtDiskID == -1) {
			nvps.add(new TPDNameValuePair("common.label.destination", TPDI18N.INVALID));
		} else {
			nvps.add(new TPDNameValuePair("common.label.destination", tgtDiskID + ":" + chunklet.getTgtDiskCh()));
		}

		return nvps;
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.ui.sm.system.SmAbstractDetailPanel#getPanelBaseName()
	 */
	@Override
	protected String getPanelBaseName() {
		// With no chunklet the suffix is empty; otherwise it is the separator text followed by the
		// spare label paired with the disk and chunklet numbers.
		if (this.m_filterObject != null) {
			TPDChunklet chunklet = (TPDChunklet) m_filterObject;
			String spareId = TPDI18N.format("formatter.colonPairNoSpace", chunklet.getDiskID(), chunklet.getDiskCh());
			return TPDI18N.getString("common.title.separator") 
					+ TPDI18N.format("formatter.spacedPair", TPDI18N.getString("common.label.spare"), spareId);
		}
		return "";
	}

	/**
	 * Load the Details from the ArrayManager, and apply to <code>this</code>
	 * Panel.
	 * 
	 */
	@Override
	public synchronized void loadData(TPDNotification notif) {
		// Get the updated objects
		TPDStorageArray system = null;
		// Objects are looked up again by UID so the panel shows the array manager's current
		// instances rather than the ones it was built with.
		if (this.m_system != null) {
			system = (TPDStorageArray) this.m_arrayManager.getObject(this.m_system.getUID());
		}
		// If the live system is not found, the disconnected system's UID is tried next.
		if ((system == null) && (m_disconnectedSystem != null)) {
			system = (TPDStorageArray) this.m_arrayManager.getObject(this.m_disconnectedSystem.getUID());
		}
		if (system != null) {
			TPDBaseObject newFilterObject = null;
			if (m_filterObject != null) {
				newFilterObject = this.m_arrayManager.getObject(this.m_filterObject.getUID());
			}
			// The chunklet gets the same fallback, first its own UID and then the disconnected
			// copy's UID, and may still end up null.
			if ((newFilterObject == null) && (m_disconnectedFilterObject != null)) {
				newFilterObject = this.m_arrayManager.getObject(m_disconnectedFilterObject.getUID());
			}
			// Set the Original Filtered object.
			this.setFilterObject(newFilterObject, system);
		} else {
			// No system found; clear the filter object
			setFilterObject(null, system);
		}
	}
}
