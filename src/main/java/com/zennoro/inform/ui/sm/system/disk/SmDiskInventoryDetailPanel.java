/*
 * Builds the name/value rows and the title suffix for a drill-down panel listing one disk's
 * inventory: identity, position, type, speed, state, WWN, model, manufacturer, serial number, and
 * firmware version and state. getDetailData reads the disk from the inherited m_filterObject, and
 * getPanelBaseName labels the panel with the inventory heading and that disk's name.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.sm.system.SmSystemUtil;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * General detail information panel for a disks' inventory data. Collects and
 * displays the details of a disk.
 * 
 */
public class SmDiskInventoryDetailPanel extends SmAbstractSystemDetailPanel {

	/**
	 * Constructor for a details panel for a disks' inventory information.
	 * 
	 * @param mgrPanel
	 *            the manager panel
	 * @param source
	 *            the filterable source
	 * @param system
	 *            the system
	 */
	public SmDiskInventoryDetailPanel(final SmManagerPanel mgrPanel, final TPDBaseObject source, final TPDStorageArray system) {
		super(mgrPanel, source, system);
	}

	@Override
	protected List<TPDNameValuePair> getDetailData() {
		final List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		// The cast is unchecked, so m_filterObject must be a non-null TPDSystemDisk whenever the
		// detail rows are built.
		final TPDSystemDisk disk = (TPDSystemDisk) m_filterObject;

		// Specify general drilldown fields...
		nvps.add(new TPDNameValuePair("common.label.id", disk.getSystemID()));
		nvps.add(new TPDNameValuePair("common.label.position", SmSystemUtil.getDiskPosition(disk)));
		nvps.add(new TPDNameValuePair("common.label.deviceType", TPDStringUtil.getNonNullString(disk.getDevType())));
		nvps.add(new TPDNameValuePair("common.label.deviceSpeed", TPDStringUtil.getNonNullString(disk.getSpeed())));
		nvps.add(new TPDNameValuePair("common.label.state", SmSystemUtil.getDiskState(disk)));
		// WWN is the only row here given an explicit column type, DEFAULT_WWN.
		nvps.add(new TPDNameValuePair("common.label.WWN", disk.getWWN(), TPDColumnType.DEFAULT_WWN));
		// The disk's model string is shown under the device-id label.
		nvps.add(new TPDNameValuePair("common.label.deviceId", TPDStringUtil.getNonNullString(disk.getModel())));
		nvps.add(new TPDNameValuePair("common.label.manufacturer", TPDStringUtil.getNonNullString(disk.getManufacturer())));
		nvps.add(new TPDNameValuePair("common.label.serialNumber", TPDStringUtil.getNonNullString(disk.getSerialNumber())));
		nvps.add(new TPDNameValuePair("common.label.fwVersion", TPDStringUtil.getNonNullString(disk.getFWVersion())));

		// The firmware state is mapped through SmSystemUtil.getState and labelled with a resource
		// key shared with the cage detail panel.
		nvps.add(new TPDNameValuePair("SmCageDetailPanel.label.fwState", SmSystemUtil.getState(disk.getFWState())));

		return nvps;
	}

	@Override
	protected String getPanelBaseName() {
		// When no disk is selected the suffix is empty; otherwise it is the separator plus the
		// inventory label and the disk name.
		if (m_filterObject != null) {
			return TPDI18N.getString("common.title.separator")
					+ TPDI18N.format("formatter.spacedPair", TPDI18N.getString("common.label.inventory"), m_filterObject.getName());
		}
		return "";
	}
}
