/*
 * Turns a list of spare chunklets into table rows of eleven columns. The constructor sets fixed
 * header and column-type arrays. getTableData casts each object to TPDChunklet, skips nulls, and
 * fills disk and chunklet numbers, the owning LD looked up through the provisioning manager taken
 * from m_gui, state and flag text, and the initial and target locations. A disk or LD ID of -1 is
 * shown as TPDI18N.INVALID, and any other location is shown as "disk:chunklet".
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.layout.TPDChunklet;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Table Model for a list of spare chunklets on an array.
 * 
 */
public class SmPdSpareTableModel extends TPDAbstractDataModel {

	/**
	 * Column indices into each row; the order matches the header array in the constructor.
	 */
	public static final int PD_ID = 0;
	public static final int PD_CHUNKLET = 1;
	public static final int LD_NAME = 2;
	public static final int LD_CHUNKLET = 3;
	public static final int SPARE_STATE = 4;
	public static final int SPARE_USAGE = 5;
	public static final int SPARE_MEDIA = 6;
	public static final int SPARE_USER_RESERVED = 7;
	public static final int SPARE_CLEAN = 8;
	public static final int SPARE_INITAL_LOCATION = 9;
	public static final int SPARE_DESTINATION = 10;

	/**
	 * Constructor
	 * 
	 * @param objects list of all {@link TPDBaseObject} objects on a system.
	 * 
	 */
	public SmPdSpareTableModel(List<TPDBaseObject> objects) {
		// The parent constructor runs first, and the header and type arrays below are then
		// assigned over the fields it holds.
		super(objects);

		// Headers
		m_headers = new Object[] {
				TPDI18N.getString("pd.spare.label.pdId"),				// 0
				TPDI18N.getString("pd.spare.label.pdChunklet"),			// 1
				TPDI18N.getString("pd.spare.label.ldName"),				// 2
				TPDI18N.getString("pd.spare.label.ldChunklet"),			// 3
				TPDI18N.getString("common.label.state"),				// 4
				TPDI18N.getString("common.label.usage"),				// 5
				TPDI18N.getString("pd.spare.label.media"),				// 6
				TPDI18N.getString("pd.spare.label.userReserved"),		// 7
				TPDI18N.getString("pd.spare.label.clean"),				// 8
				TPDI18N.getString("pd.spare.label.initialLocation"),	// 9
				TPDI18N.getString("common.label.destination")			// 10
		};

		// Column Descriptions
		m_columnTypes = new TPDColumnType[] { 
				TPDColumnType.POSITIVE_NUMBER,		// PD_ID
				TPDColumnType.POSITIVE_NUMBER,		// PD_CHUNKLET
				TPDColumnType.TEXT,					// LD_NAME
				TPDColumnType.POSITIVE_NUMBER,		// LD_CHUNKLET
				TPDColumnType.TEXT,					// SPARE_STATE
				TPDColumnType.TEXT,					// SPARE_USAGE
				TPDColumnType.TEXT,					// SPARE_MEDIA
				TPDColumnType.TEXT,					// SPARE_USER_RESERVED
				TPDColumnType.TEXT,					// SPARE_CLEAN
				TPDColumnType.TEXT,					// SPARE_INITAL_LOCATION
				TPDColumnType.TEXT,					// SPARE_DESTINATION
				TPDColumnType.TEXT
		};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel#getTableData()
	 */
	@Override
	public List<Object[]> getTableData() {
		// Provisioning Manager
		TPDProvisioningManagerIfc provManager = this.m_gui.getProvisioningManager();

		// Create and return a List of all Data
		List<Object[]> data = new ArrayList<Object[]>();
		// Each entry is cast to TPDChunklet, so a non-chunklet entry throws ClassCastException;
		// null entries are skipped.
		for (TPDBaseObject baseObject : this.m_objects) {
			TPDChunklet chunklet = (TPDChunklet) baseObject;
			if (chunklet != null) {

				// Create a Row of data for the table
				Object row[] = new Object[m_headers.length];
				// The row length comes from m_headers.length, giving eleven slots for the indices
				// above.
				row[PD_ID] = chunklet.getDiskID();
				row[PD_CHUNKLET] = chunklet.getDiskCh();

				int ldID = chunklet.getLdID();
				// An LD ID of -1 marks a chunklet with no LD: the name shows INVALID text, but the
				// LD chunklet column, typed as a number, gets the number -1.
				if (ldID == -1) {
					row[LD_NAME] = TPDI18N.INVALID;
					row[LD_CHUNKLET] = -1;
				} else {
					// Any exception from the lookup is swallowed, leaving both LD columns null; if
					// the lookup returns null, only the name is null and the LD chunklet number is
					// still filled.
					try {
						TPDLd ld = (TPDLd) provManager.getLd(chunklet);
						row[LD_NAME] = ld == null ? null : ld.getName();
						row[LD_CHUNKLET] = chunklet.getLdCh();
					} catch (Exception ex) {
						// Ignore it
					}
				}

				row[SPARE_STATE] = chunklet.getOverallState().toString();
				row[SPARE_USAGE] = chunklet.getUsage(); 
				// The media flag is shown as localized valid or invalid text rather than as a
				// boolean.
				row[SPARE_MEDIA] = chunklet.getValidMedia() ? TPDI18N.getString("pd.spare.label.valid") : TPDI18N
						.getString("pd.spare.label.invalid");
				row[SPARE_USER_RESERVED] = TPDStringUtil.getBooleanAsString(chunklet.isSpare());
				row[SPARE_CLEAN] = TPDStringUtil.getBooleanAsString(chunklet.isClean());

				// A real initial location is joined as disk and chunklet, so disk 5 chunklet 12
				// shows as "5:12".
				int initDiskID = chunklet.getInitDiskID();
				if (initDiskID == -1) {
					row[SPARE_INITAL_LOCATION] = TPDI18N.INVALID;
				} else {
					row[SPARE_INITAL_LOCATION] = initDiskID + ":" + chunklet.getInitDiskCh();
				}

				// The destination column follows the same rule, with -1 shown as INVALID text and
				// other values such as 7 and 3 shown as "7:3".
				int tgtDiskID = chunklet.getTgtDiskID();
				if (tgtDiskID == -1) {
					row[SPARE_DESTINATION] = TPDI18N.INVALID;
				} else {
					row[SPARE_DESTINATION] = tgtDiskID + ":" + chunklet.getTgtDiskCh();
				}

				// Add it
				data.add(row);
			}
		}

		return data;
	}

}
