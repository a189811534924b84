/*
 * Host table model for Fibre Channel ports that shares its ID, name and domain columns with the
 * other host models. updatePathInfo fills column 3 with an identifier that depends on the path
 * type and column 4 with the path's port.
 */
package com.zennoro.inform.ui.sm.system.ports;

import com.zennoro.inform.data.host.TPDFCHostPath;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.host.TPDISCSIHostPath;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.Map;

public class SmFCHostTableModel extends SmHostBaseTableModel {

	/* Table columns */
	public static final int		HOST_WWN			= 3;
	public static final int		HOST_PORT			= 4;

	public SmFCHostTableModel(final Map<TPDHostPath, TPDHost> hostMap) {
		super(hostMap);
		/* Setup the headers */
		m_headers = new Object[] {
				TPDI18N.getString("host.label.hostId"), TPDI18N.getString("host.label.hostName"), TPDI18N.getString("common.label.domain"),
				TPDI18N.getString("common.label.WWN"), TPDI18N.getString("common.label.port")
		};
		/* Setup the column types: */
		m_columnTypes = new TPDColumnType[] {
				TPDColumnType.NUMBER, TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.DEFAULT_WWN, TPDColumnType.TEXT
		};
	}

	/**
	 * Unlike the iSCSI model, this accepts any path type. An FC path shows its host WWN, an iSCSI
	 * path puts its iSCSI name in the WWN column, and any other path shows TPDI18N.INVALID.
	 */
	@Override
	protected void updatePathInfo(final TPDHostPath path, final Object[] row) {
		if (path instanceof TPDFCHostPath) {
			row[HOST_WWN] = ((TPDFCHostPath) path).getHostWWN();
		}
		else if (path instanceof TPDISCSIHostPath) {
			row[HOST_WWN] = ((TPDISCSIHostPath) path).getISCSIName();
		}
		else {
			row[HOST_WWN] = TPDI18N.INVALID;
		}
		// The port column is set for every path type, and getNonNullString turns a missing port
		// into a non-null string.
		row[HOST_PORT] = TPDStringUtil.getNonNullString(path.getPort());
	}

}
