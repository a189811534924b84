/*
 * Extends the four base disk columns with eleven chunklet counts. The first is the disk's total;
 * next come used-ok, used-failed, unused-free, unused-uninit and unused-failed for normal chunks,
 * then the same five for spare chunks. The constructor appends matching headers, NUMBER column
 * types and a summary code of 1 for each new column. getRowObject fills indices 4 to 14 after the
 * base class fills 0 to 3.
 */
package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.data.array.TPDDiskChunks;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.Arrays;
import java.util.List;

/**
 * Usage table model for a physical disk table. Specifies columns for all the
 * chunklet usage data defined for a physical disk.
 * 
 */
public class SmPdChunkletUsageTableModel extends SmPdBaseTableModel {
	/**
	 * These indices continue from the base model's last column, 3, and must follow the order in
	 * which the headers are appended below.
	 */
	public static final int PD_TOTAL = 4;

	public static final int PD_NORMAL_USED_OK = 5;

	public static final int PD_NORMAL_USED_FAILED = 6;

	public static final int PD_NORMAL_UNUSED_FREE = 7;

	public static final int PD_NORMAL_UNUSED_UNINIT = 8;

	public static final int PD_NORMAL_UNUSED_FAILED = 9;

	public static final int PD_SPARE_USED_OK = 10;

	public static final int PD_SPARE_USED_FAILED = 11;

	public static final int PD_SPARE_UNUSED_FREE = 12;

	public static final int PD_SPARE_UNUSED_UNINIT = 13;

	/**
	 * This is the last index, 14, so each row holds 4 + 11 = 15 entries, which matches the header
	 * count the base class uses to size rows.
	 */
	public static final int PD_SPARE_UNUSED_FAILED = 14;

	public SmPdChunkletUsageTableModel(final List<TPDBaseObject> objects) {
		super(objects);

		m_headers.addAll(Arrays.asList(new Object[] { TPDI18N.getString("common.label.total"), TPDI18N.getString("pd.chunklet.label.normalUsedOk"),
				TPDI18N.getString("pd.chunklet.label.normalUsedFailed"), TPDI18N.getString("pd.chunklet.label.normalUnusedFree"),
				TPDI18N.getString("pd.chunklet.label.normalUnusedUninit"), TPDI18N.getString("pd.chunklet.label.normalUnusedFailed"),
				TPDI18N.getString("pd.chunklet.label.spareUsedOk"), TPDI18N.getString("pd.chunklet.label.spareUsedFailed"),
				TPDI18N.getString("pd.chunklet.label.spareUnusedFree"), TPDI18N.getString("pd.chunklet.label.spareUnusedUninit"),
				TPDI18N.getString("pd.chunklet.label.spareUnusedFailed") }));

		m_columnTypes.addAll(Arrays.asList(new TPDColumnType[] { TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER,
				TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER, TPDColumnType.NUMBER,
				TPDColumnType.NUMBER, TPDColumnType.NUMBER }));

		// Eleven summary codes, one per appended column, keep the summary list the same length as
		// the headers.
		m_summaryTypes.addAll(Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(1),
				Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(1),
				Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(1),
				Integer.valueOf(1) }));
	}

	@Override
	protected Object[] getRowObject(final TPDSystemDisk disk) {
		// The base row already has length 15 here, because the headers appended in the constructor
		// set its size; this method fills only the remaining slots.
		final Object[] row = super.getRowObject(disk);

		row[PD_TOTAL] = disk.getTotalChunks();

		// Normal Chunk values...
		final TPDDiskChunks normalChunks = disk.getNormalChunks();
		// Both chunk groups are read before any slot is filled, and both must be non-null, since
		// their getters are called without checks.
		final TPDDiskChunks spareChunks = disk.getSpareChunks();
		row[PD_NORMAL_USED_OK] = normalChunks.getUsedOK();
		row[PD_NORMAL_USED_FAILED] = normalChunks.getUsedFail();
		row[PD_NORMAL_UNUSED_FREE] = normalChunks.getUnusedFree();
		row[PD_NORMAL_UNUSED_UNINIT] = normalChunks.getUnusedUninit();
		row[PD_NORMAL_UNUSED_FAILED] = normalChunks.getUnusedFail();

		// Spare Chunk values...
		row[PD_SPARE_USED_OK] = spareChunks.getUsedOK();
		row[PD_SPARE_USED_FAILED] = spareChunks.getUsedFail();
		row[PD_SPARE_UNUSED_FREE] = spareChunks.getUnusedFree();
		row[PD_SPARE_UNUSED_UNINIT] = spareChunks.getUnusedUninit();
		row[PD_SPARE_UNUSED_FAILED] = spareChunks.getUnusedFail();

		return row;
	}
}
