package com.zennoro.inform.ui.sm.system.disk;

import com.zennoro.inform.data.array.TPDDiskChunks;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.Arrays;
import java.util.List;

/**
 * Capacity table model for a physical disk table. Specifies columns for all the
 * capacity data defined for a physical disk.
 * 
 */
public class SmPdCapacityTableModel extends SmPdBaseTableModel {
	/**
	 * The failed-disk zeros are boxed as Integer, while the computed capacity cells are Long.
	 */
	public static final int ZERO_SIZE = 0;

	/**
	 * These indexes continue after the four base columns and follow the header order added in the
	 * constructor.
	 */
	public static final int PD_TOTAL = 4;

	public static final int PD_VOLUMES = 5;

	public static final int PD_SPARES = 6;

	public static final int PD_FREE = 7;

	public static final int PD_FAILED = 8;

	public SmPdCapacityTableModel(final List<TPDBaseObject> objects) {
		super(objects);

		m_headers.addAll(Arrays.asList(new Object[] { TPDI18N.getString("common.label.total"), TPDI18N.getString("common.label.volumes"),
				TPDI18N.getString("common.label.spares"), TPDI18N.getString("common.label.free"), TPDI18N.getString("common.label.failed") }));

		m_columnTypes.addAll(Arrays.asList(new TPDColumnType[] { TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY,
				TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY, TPDColumnType.DEFAULT_CAPACITY }));

		m_summaryTypes.addAll(Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(1),
				Integer.valueOf(1), Integer.valueOf(1), Integer.valueOf(1) }));
	}

	@Override
	protected Object[] getRowObject(final TPDSystemDisk disk) {
		final Object[] row = super.getRowObject(disk);

		// TOTAL...
		final long consumableSize = disk.getConsumableSize();
		row[PD_TOTAL] = Long.valueOf(consumableSize);

		// Put in the rest bearing in mind the special case where if its failed
		// there's no point putting in figures!
		final TPDOverallState overallState = disk.getOverallState();
		// overallState must not be null here. A failed disk reports its whole consumable size as
		// failed and zero in every other column.
		if (overallState.equals(TPDOverallState.FAILED)) {
			row[PD_VOLUMES] = Integer.valueOf(ZERO_SIZE);
			row[PD_SPARES] = Integer.valueOf(ZERO_SIZE);
			row[PD_FREE] = Integer.valueOf(ZERO_SIZE);
			row[PD_FAILED] = Long.valueOf(consumableSize);
		} else {
			// Volumes = normal used ok + spare used ok
			final TPDDiskChunks normalChunks = disk.getNormalChunks();
			final TPDDiskChunks spareChunks = disk.getSpareChunks();

			final long chunkSize = disk.getChunkSize();
			// Chunk counts are multiplied by the chunk size. For example, a chunk size of 256 with
			// 10 normal and 2 spare used-OK chunks gives 256 * 12 = 3072.
			row[PD_VOLUMES] = Long.valueOf(chunkSize * (normalChunks.getUsedOK() + spareChunks.getUsedOK()));

			// Spares = spare used + spare unused free + spare unused uninit
			row[PD_SPARES] = Long.valueOf(chunkSize
					* (spareChunks.getUsedOK() + spareChunks.getUnusedFree() + spareChunks.getUnusedUninit()));

			// Free = normal unused free + normal unused uninit
			row[PD_FREE] = Long.valueOf(chunkSize * (normalChunks.getUnusedFree() + normalChunks.getUnusedUninit()));

			// Failed = normal unused failed + normal used failed + spare used
			// failed + spare unused failed
			row[PD_FAILED] = Long.valueOf(chunkSize
					* (normalChunks.getUnusedFail() + normalChunks.getUsedFail() + spareChunks.getUsedFail() + spareChunks.getUnusedFail()));
		}

		return row;
	}
}
