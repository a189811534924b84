/*
 * Shows one PCI card's properties as label/value pairs in a system detail panel. The superclass
 * constructor receives the manager, the card and the system. The two overrides then read the card
 * through the inherited m_filterObject to build the title suffix and the detail list.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDPCICard;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.system.SmAbstractSystemDetailPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

public class SmPCICardDetailPanel extends SmAbstractSystemDetailPanel {

	public SmPCICardDetailPanel(SmManagerPanel manager, TPDBaseObject pciCard,
			TPDStorageArray system) {
		super(manager, pciCard, system);
	}

	@Override
	protected String getPanelBaseName() {
		// With no card, the base name is an empty string rather than a separator followed by a
		// blank name.
		if (m_filterObject != null) {
			return TPDI18N.getString("common.title.separator")
					+ TPDI18N.format("common.label.pciCardString",
							m_filterObject.getName());
		}
		return "";
	}

	@Override
	protected List<TPDNameValuePair> getDetailData() {
		List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();
		// The cast requires the filter object to be a PCI card. getPanelBaseName checks it for
		// null, but this method does not.
		TPDPCICard pciCard = (TPDPCICard) m_filterObject;
		// Pairs follow the same order and value conversions as the columns of
		// SmPciCardsTableModel: slot and translated type first, then five text fields passed
		// through getNonNullString.
		nvps.add(new TPDNameValuePair("common.label.slot",
				pciCard.getNodeSlot()));
		nvps.add(new TPDNameValuePair("common.label.type", TPDStringUtil
				.getTPDXlatTypeString(pciCard.getType())));
		nvps.add(new TPDNameValuePair("common.label.manufacturer", TPDStringUtil
				.getNonNullString(pciCard.getManufacturer())));
		nvps.add(new TPDNameValuePair("common.label.model", TPDStringUtil
				.getNonNullString(pciCard.getModel())));
		nvps.add(new TPDNameValuePair("common.label.serialNumber",
				TPDStringUtil.getNonNullString(pciCard.getSerialNumber())));
		nvps.add(new TPDNameValuePair("common.label.revision", TPDStringUtil
				.getNonNullString(pciCard.getRevision())));
		nvps.add(new TPDNameValuePair("common.label.fwVersion", TPDStringUtil
				.getNonNullString(pciCard.getFWVersion())));
		return nvps;
	}

}
