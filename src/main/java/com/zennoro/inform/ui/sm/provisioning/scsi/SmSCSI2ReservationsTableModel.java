/*
 * Turns a list of SCSI-2 reservations into table rows, one nine-column row per reservation in list
 * order. The index constants place each value in a row and must match the order of m_headers and
 * m_columnTypes set in the constructor. _TOTAL sizes each row, and the serial-number column starts
 * hidden.
 */
package com.zennoro.inform.ui.sm.provisioning.scsi;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDScsi2Reservation;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class SmSCSI2ReservationsTableModel extends TPDAbstractDataModel {
	private static Logger m_logger = Logger.getLogger(SmSCSI2ReservationsTableModel.class);

	static final int SYSTEM = 0;
	static final int SERIAL_NO = 1;
	static final int DOMAIN = 2;
	static final int VV = 3;
	static final int HOST = 4;
	static final int PORT = 5;
	static final int OWNER = 6;
	static final int THIRD_PARTY = 7;
	static final int THIRD_PARTY_WWN = 8;
	static final int _TOTAL = 9;

	public SmSCSI2ReservationsTableModel(List<TPDBaseObject> scsi2s) {
		super(scsi2s);
		m_headers = new Object[] { TPDI18N.getString("common.label.system"), TPDI18N.getString("system.label.serialNumber"),
				TPDI18N.getString("common.label.domain"), TPDI18N.getString("common.label.virtualVolume"),
				TPDI18N.getString("common.label.host"), TPDI18N.getString("common.label.port"), TPDI18N.getString("system.label.owner"),
				TPDI18N.getString("scsi.label.thirdParty"), TPDI18N.getString("scsi.label.thirdPartyWWN") };

		// Only the owner and third-party WWN columns, indexes 6 and 8, use the WWN type; all the
		// others are plain text.
		m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT,
				TPDColumnType.TEXT, TPDColumnType.DEFAULT_WWN, TPDColumnType.TEXT, TPDColumnType.DEFAULT_WWN };
	}

	@Override
	public List<Object[]> getTableData() {
		final List<Object[]> data = new ArrayList<Object[]>();

		// A null or empty object list gives an empty row list rather than null.
		if (m_objects == null || m_objects.isEmpty()) {
			return data;
		}

		final int size = m_objects.size();
		TPDScsi2Reservation scsi2 = null;
		for (int i = 0; i < size; i++) {
			final Object[] row = new Object[_TOTAL];
			scsi2 = (TPDScsi2Reservation) m_objects.get(i);
			final String parentUID = scsi2.getParentUID();
			// System name and serial number come from the API by the reservation's parent UID.
			row[SYSTEM] = m_api.getArrayName(parentUID);
			row[SERIAL_NO] = m_api.getArraySerial(parentUID);
			final String domain = scsi2.getDomain();
			// A null domain shows as TPDI18N.INVALID, matching the details panel.
			row[DOMAIN] = domain == null ? TPDI18N.INVALID : domain;
			row[VV] = scsi2.getVolumeName();
			// Host and port pass through getNonNullString, while the volume name and WWN values
			// are stored as returned.
			row[HOST] = TPDStringUtil.getNonNullString(scsi2.getHostName());
			row[PORT] = TPDStringUtil.getNonNullString(scsi2.getLpid());
			row[OWNER] = scsi2.getOwnerWWN();
			row[THIRD_PARTY_WWN] = scsi2.getThirdpartyWWN();
			row[THIRD_PARTY] = TPDStringUtil.getBooleanAsString(scsi2.getThirdparty());
			data.add(row);
		}

		return data;
	}

	@Override
	public List<Integer> getInitialHiddenColumns() {
		return Arrays.asList(SERIAL_NO);
	}
}
