/*
 * Builds the name/value rows and the title suffix for a drill-down panel showing one disk's
 * identity, state, read and write error counters and temperature. getDetailData reads the disk
 * from the inherited m_filterObject, and getPanelBaseName builds the title from that same object.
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
 * General detail information panel for a disks' environmental data. Collects
 * and displays the details of a disk.
 * 
 */
public class SmDiskEnvironmentalDetailPanel extends SmAbstractSystemDetailPanel {

	/**
	 * Constructor for a details panel for a disks' environmental information.
	 * 
	 * @param mgrPanel
	 *            the manager panel
	 * @param source
	 *            the filterable source
	 * @param system
	 *            the system
	 */
	public SmDiskEnvironmentalDetailPanel(final SmManagerPanel mgrPanel, final TPDBaseObject source, final TPDStorageArray system) {
		super(mgrPanel, source, system);

	}

	@Override
	protected List<TPDNameValuePair> getDetailData() {
		final List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

		// The cast has no null or type check, so m_filterObject must be a TPDSystemDisk whenever
		// this runs; otherwise the cast or the first getter call throws.
		final TPDSystemDisk disk = (TPDSystemDisk) m_filterObject;

		// Specify general drilldown fields...
		nvps.add(new TPDNameValuePair("common.label.id", disk.getSystemID()));
		nvps.add(new TPDNameValuePair("common.label.position", SmSystemUtil.getDiskPosition(disk)));
		// Text values go through TPDStringUtil.getNonNullString, while the numeric error counters
		// below are passed to the pairs directly.
		nvps.add(new TPDNameValuePair("common.label.deviceType", TPDStringUtil.getNonNullString(disk.getDevType())));
		nvps.add(new TPDNameValuePair("common.label.state", SmSystemUtil.getDiskState(disk)));
		nvps.add(new TPDNameValuePair("pd.env.label.correctableReadErrors", disk.getCorrReadErrors()));
		nvps.add(new TPDNameValuePair("pd.env.label.uncorrectableReadErrors", disk.getUncorrReadErrors()));
		nvps.add(new TPDNameValuePair("pd.env.label.correctableWriteErrors", disk.getCorrWriteErrors()));
		nvps.add(new TPDNameValuePair("pd.env.label.uncorrectableWriteErrors", disk.getUncorrWriteErrors()));

		// The temperature is boxed as a Short and tagged with the TEMPERATURE column type, so this
		// pair carries a type for formatting, unlike the untyped rows above.
		nvps.add(new TPDNameValuePair("pd.label.temperature", Short.valueOf(disk.getTemp()), TPDColumnType.TEMPERATURE));

		return nvps;
	}

	@Override
	protected String getPanelBaseName() {
		// With a selected object, the result is the title separator followed by the environmental
		// tab label and the disk name, joined by the spaced-pair formatter; with no object it is
		// the empty string.
		if (m_filterObject != null) {
			return TPDI18N.getString("common.title.separator")
					+ TPDI18N.format("formatter.spacedPair", TPDI18N.getString("pd.tab.environmental"), m_filterObject.getName());
		}
		return "";
	}
}
