/*
 * Keeps one byte of flags per grid cell, where rows may differ in length, together with running
 * totals of how many cells carry each flag, so the totals can be read without a scan. Every bulk
 * setter, whether over a rectangle, a row, a column, a range of rows or a range of columns, loops
 * over cells and calls the single-cell setter of the same kind, so all counter bookkeeping lives
 * in the single-cell methods. The overloads that take a BitsTest pass each cell's current byte to
 * test.pass and change the cell only when it passes. Counters move only when a bit actually flips,
 * so calling a setter again with the same value leaves them unchanged.
 */
package com.zennoro.inform.ui.swingx.grid;

import com.zennoro.inform.ui.swingx.grid.bit.BitsTest;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * An implementation of GridModel that holds the state of each cell in a grid
 * as a set of bit flags, together with running counts of each state.
 */
public class DefaultGridModel implements GridModel {
    /**
     * Used only by getCols(row) to warn about a row index outside the grid.
     */
    static Logger logger = Logger.getLogger(DefaultGridModel.class.getName());
	/**
	 * Number of row arrays in state.
	 */
	private int rows;
	/**
	 * Length of the longest row; rows built by the int[] constructor can be shorter, so a row's
	 * own length must come from getCols(row).
	 */
	private int cols;
	// per-cell flags: 1 on, 2 selected, 4 marked, 8 enabled, 0x10 included
	private byte[][] state;
	// state counts
	protected int cellCount = 0;
	/**
	 * Each counter holds the number of cells whose matching bit is set, and is adjusted by the
	 * setters on each 0-to-1 or 1-to-0 change rather than recomputed.
	 */
	protected int onCount = 0;
	protected int selectedCount = 0;
	protected int markedCount = 0;
	protected int enabledCount = 0;
	protected int includedCount = 0;
	/**
	 * Counts cells that are selected and on, but it moves only when the selected bit changes (in
	 * setSelected, setFlags and setState); setOn does not touch it.
	 */
	protected int selectedOnCount = 0;

	// Constructors -----------------------------------------------------------

	public DefaultGridModel(int rows, int cols) {
		// Builds a rectangular grid in which every row has cols cells.
		this.rows = rows;
		this.cols = cols;
		/**
		 * Intialise all states as enabled and included but not on, selected or
		 * marked.
		 */
		state = new byte[rows][cols];

		// 24 is 8 | 0x10, so each cell starts enabled and included with the on, selected and
		// marked bits clear.
		for (int i = 0; i < rows; i++)
			for (int j = 0; j < cols; j++)
				state[i][j] = 24;

		// Because every cell starts enabled and included, those two totals equal the cell count
		// and the rest stay zero; a 3 by 4 grid gives cellCount, enabledCount and includedCount of
		// 12.
		cellCount = rows * cols;
		enabledCount = cellCount;
		includedCount = cellCount;
	}

	/**
	 * Builds an independent copy in which each row is newly allocated with the source row's own
	 * length, so a ragged source stays ragged and later changes to either model do not reach the
	 * other.
	 */
	public DefaultGridModel(DefaultGridModel src) {
		rows = src.rows;
		cols = src.cols;
		// Only the outer array is sized here; the rows are allocated in the loop below.
		state =  new byte[rows][];

		// copy state counts.
		cellCount = src.cellCount;
		onCount = src.onCount;
		selectedCount = src.selectedCount;
		markedCount = src.markedCount;
		enabledCount = src.enabledCount;
		includedCount = src.includedCount;
		selectedOnCount = src.selectedOnCount;

		// System.arraycopy copies the primitive bytes, so the new rows share no storage with the
		// source.
		for (int i = 0; i < rows; i++) {
			state[i] = new byte[src.state[i].length];
			System.arraycopy(src.state[i], 0, state[i], 0, src.state[i].length);
		}

	}

	/**
	 * Builds a ragged grid where r[i] is the length of row i; for r = {3, 5, 2}, rows is 3,
	 * cellCount is 10 and cols becomes 5, the longest row.
	 */
	public DefaultGridModel(int[] r) {
		rows = r.length;
		state = new byte[rows][];
		// cols starts at 0 and grows to the longest row, so an empty array leaves both rows and
		// cols at 0.
		cols = 0;

		for (int i = 0; i < rows; i++) {
			state[i] = new byte[r[i]];
			// cellCount sums the actual row lengths; rows * cols would overcount a ragged grid, 3
			// * 5 = 15 instead of 10 in the example above.
			cellCount += r[i];

			for (int j = 0; j < r[i]; j++)
				state[i][j] = 24;

			if (r[i] > cols)
				cols = r[i];
		}

		/**
		 * Initialise enabled and included counters.
		 */
		enabledCount = cellCount;
		includedCount = cellCount;
	}
	public int getRows() {
		return rows;
	}
	public int getCols() {
		return cols;
	}
	/**
	 * Returns the length of one row, which can be less than getCols() in a ragged grid. An
	 * out-of-range row is logged as a warning, but the array access still runs and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getCols(int row) {
		if (row >= rows || row < 0)
		    logger.warn("getCols() failed for row " + row);
		return state[row].length;
	}
	public boolean inGrid(int row, int col) {
		// The row bounds are checked first and && short-circuits, so getCols is reached only with
		// a valid row; col is then tested against that row's own length.
		return (row >= 0 && col >= 0 && row < rows && col < getCols(row));
	}
	/**
	 * Each single-flag reader masks the cell byte with one bit and compares the result with that
	 * bit.
	 */
	public boolean isOn(int row, int col) {
		return (state[row][col] & 1) == 1;
	}
	public boolean isSelected(int row, int col) {
		return (state[row][col] & 2) == 2;
	}
	public boolean isMarked(int row, int col) {
		return (state[row][col] & 4) == 4;
	}
	public boolean isEnabled(int row, int col) {
		return (state[row][col] & 8) == 8;
	}
	public boolean isIncluded(int row, int col) {
		return (state[row][col] & 0x10) == 0x10;
	}
	/**
	 * True if any of the given bits is set; with flags 1 | 2, a cell that is on but not selected
	 * passes.
	 */
	public boolean isSet(int row, int col, int flags) {
		return (state[row][col] & flags) > 0;
	}
	/**
	 * True only if all of the given bits are set; with flags 1 | 2 the same cell fails, and flags
	 * of 0 always passes.
	 */
	public boolean areSet(int row, int col, int flags) {
		return (state[row][col] & flags) == flags;
	}
	/**
	 * Returns the raw flag byte; the cast widens it to int with sign extension.
	 */
	public int getState(int row, int col) {
		return (int)state[row][col];
	}
	/**
	 * Changes the bit and onCount only when the bit differs from b, so repeated calls with the
	 * same value never count twice.
	 */
	public void setOn(int row, int col, boolean b) {
		if (b) {
			if ((state[row][col] & 1) == 0) {
				state[row][col] |= 1;
				onCount++;
			}
		} else {
			if ((state[row][col] & 1) == 1) {
				state[row][col] &= ~1;
				onCount--;
			}
		}
	}
	/**
	 * Besides selectedCount, it adjusts selectedOnCount when the cell's on bit is set at the
	 * moment of the change. An index error is caught and rethrown with the row, the column, the
	 * row count and, when the row itself is valid, that row's length, so the message shows which
	 * index was out of range.
	 */
	public void setSelected(int row, int col, boolean b) {
		try {
			if (b) {
				if ((state[row][col] & 2) == 0) {
					state[row][col] |= 2;
					selectedCount++;
					if ((state[row][col] & 1) == 1)
						selectedOnCount++;
				}
			} else {
				if ((state[row][col] & 2) == 2) {
					state[row][col] &= ~2;
					selectedCount--;
					if ((state[row][col] & 1) == 1)
						selectedOnCount--;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// The row check keeps getCols from being called with a bad row, which would throw
			// again while the message is being built.
			throw new ArrayIndexOutOfBoundsException("row " + row + ", col: "
					+ col + ", rowcount: " + getRows()
					+ (row >= 0 && row < getRows() ? ", colcount: "
							+ getCols(row) : ""));
		}
	}
	/**
	 * Same transition rule as setOn, applied to the marked bit and markedCount.
	 */
	public void setMarked(int row, int col, boolean b) {
		if (b) {
			if ((state[row][col] & 4) == 0) {
				state[row][col] |= 4;
				markedCount++;
			}
		} else {
			if ((state[row][col] & 4) == 4) {
				state[row][col] &= ~4;
				markedCount--;
			}
		}
	}
	/**
	 * Same transition rule, applied to the enabled bit and enabledCount.
	 */
	public void setEnabled(int row, int col, boolean b) {
		if (b) {
			if ((state[row][col] & 8) == 0) {
				state[row][col] |= 8;
				enabledCount++;
			}
		} else {
			if ((state[row][col] & 8) == 8) {
				state[row][col] &= ~8;
				enabledCount--;
			}
		}
	}
	/**
	 * Same transition rule, applied to the included bit and includedCount.
	 */
	public void setIncluded(int row, int col, boolean b) {
		if (b) {
			if ((state[row][col] & 0x10) == 0) {
				state[row][col] |= 0x10;
				includedCount++;
			}
		} else {
			if ((state[row][col] & 0x10) == 0x10) {
				state[row][col] &= ~0x10;
				includedCount--;
			}
		}
	}
	/**
	 * Sets or clears several bits at once. t keeps the byte from before the write, so each counter
	 * moves only for bits that are in flags and actually change; for example, t = 0x18 with flags
	 * 0x03 and b true raises onCount and selectedCount.
	 */
	public void setFlags(int row, int col, int flags, boolean b) {
		int t = (int)state[row][col];

		if (b) {
			state[row][col] |= flags;
			if ((t & 1) == 0 && (flags & 1) == 1)
				onCount++;
			// selectedOnCount rises only if the cell was on before this call, so in the example
			// above, where flags also turns the on bit on, t still has it clear and
			// selectedOnCount stays the same.
			if ((t & 2) == 0 && (flags & 2) == 2) {
				selectedCount++;
				if ((t & 1) == 1)
					selectedOnCount++;
			}
			if ((t & 4) == 0 && (flags & 4) == 4)
				markedCount++;
			if ((t & 8) == 0 && (flags & 8) == 8)
				enabledCount++;
			if ((t & 0x10) == 0 && (flags & 0x10) == 0x10)
				includedCount++;
		} else {
			// (t & bit & flags) equals the bit only when the bit was set before and is named in
			// flags, which means it really goes from 1 to 0; selectedOnCount drops only when the
			// cell was on beforehand.
			state[row][col] &= ~flags;
			if ((t & 1 & flags) == 1)
				onCount--;
			if ((t & 2 & flags) == 2) {
				selectedCount--;
				if ((t & 1) == 1)
					selectedOnCount--;
			}
			if ((t & 4 & flags) == 4)
				markedCount--;
			if ((t & 8 & flags) == 8)
				enabledCount--;
			if ((t & 0x10 & flags) == 0x10)
				includedCount--;
		}
	}
	/**
	 * Replaces the whole byte. t = old ^ flags marks the bits that differ, and for each differing
	 * bit the new value in flags decides whether its counter goes up or down; for example, an old
	 * byte of 0x18 with flags 0x0B gives t = 0x13, so onCount and selectedCount rise and
	 * includedCount falls.
	 */
	public void setState(int row, int col, int flags) {
		int t = ((int)state[row][col]) ^ flags;

		// The cast keeps only the low 8 bits of flags.
		state[row][col] = (byte)flags;

		if ((t & 1) == 1) {
			if ((flags & 1) == 1)
				onCount++;
			else
				onCount--;
		}
		if ((t & 2) == 2) {
			if ((flags & 2) == 2) {
				selectedCount++;
				// t ^ flags recovers the old byte, so selectedOnCount follows the on bit as it was
				// before this call; in the example above the old byte 0x18 has that bit clear, so
				// selectedOnCount does not change.
				if (((t ^ flags) & 1) == 1)
					selectedOnCount++;
			} else {
				selectedCount--;
				if (((t ^ flags) & 1) == 1)
					selectedOnCount--;
			}
		}
		if ((t & 4) == 4) {
			if ((flags & 4) == 4)
				markedCount++;
			else
				markedCount--;
		}
		if ((t & 8) == 8) {
			if ((flags & 8) == 8)
				enabledCount++;
			else
				enabledCount--;
		}
		if ((t & 0x10) == 0x10) {
			if ((flags & 0x10) == 0x10)
				includedCount++;
			else
				includedCount--;
		}
	}
	/**
	 * Rectangle setters walk rows r0 to r1 inclusive and columns c0 to the smaller of c1 and the
	 * row's last index, so a rectangle wider than a short row is clipped: a row of length 3 with
	 * c1 = 5 stops at column 2. Rows are not clipped, so r0 to r1 must be valid rows, and c0 is
	 * not clipped either.
	 */
	public void setOn(GridRectangle r, boolean b) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++)
				setOn(i, j, b);
		}
	}
	public void setSelected(GridRectangle r, boolean b) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++)
				setSelected(i, j, b);
		}
	}
	public void setMarked(GridRectangle r, boolean b) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++)
				setMarked(i, j, b);
		}
	}
	public void setEnabled(GridRectangle r, boolean b) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++)
				setEnabled(i, j, b);
		}
	}
	public void setIncluded(GridRectangle r, boolean b) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++)
				setIncluded(i, j, b);
		}
	}
	public void setFlags(GridRectangle r, int flags, boolean b) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++)
				setFlags(i, j, flags, b);
		}
	}
	/**
	 * Writes the same whole byte to every covered cell, so every cell it reaches ends with the
	 * same flags.
	 */
	public void setState(GridRectangle r, int flags) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++)
				setState(i, j, flags);
		}
	}
	/**
	 * Each cell's byte is tested as it stands when the walk reaches it, before any change, and the
	 * cell is skipped when test.pass returns false. Each test reads only its own cell, so the
	 * order of the walk does not affect which cells pass.
	 */
	public void setOn(GridRectangle r, boolean b, BitsTest test) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++) {
				if (test.pass(state[i][j]))
					setOn(i, j, b);
			}
		}
	}
	public void setSelected(GridRectangle r, boolean b, BitsTest test) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;

			for (int j = r.c0; j <= last; j++) {
				if (test.pass(state[i][j]))
					setSelected(i, j, b);
			}
		}
	}
	public void setMarked(GridRectangle r, boolean b, BitsTest test) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++) {
				if (test.pass(state[i][j]))
					setMarked(i, j, b);
			}
		}
	}
	public void setEnabled(GridRectangle r, boolean b, BitsTest test) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++) {
				if (test.pass(state[i][j]))
					setEnabled(i, j, b);
			}
		}
	}
	public void setIncluded(GridRectangle r, boolean b, BitsTest test) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++) {
				if (test.pass(state[i][j]))
					setIncluded(i, j, b);
			}
		}
	}
	public void setFlags(GridRectangle r, int flags, boolean b, BitsTest test) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++) {
				if (test.pass(state[i][j]))
					setFlags(i, j, flags, b);
			}
		}
	}
	/**
	 * The test sees the old byte and setState then overwrites it completely, so cells can be
	 * picked by their current flags, such as only those with the on bit set.
	 */
	public void setState(GridRectangle r, int flags, BitsTest test) {
		int cols, last;
		for (int i = r.r0; i <= r.r1; i++) {
			cols = getCols(i);
			last = r.c1 < cols ? r.c1 : cols - 1;
			for (int j = r.c0; j <= last; j++) {
				if (test.pass(state[i][j]))
					setState(i, j, flags);
			}
		}
	}
	/**
	 * Row setters cover every column of row i up to that row's own length, so they work on ragged
	 * rows; getCols(i) throws for a row outside the grid.
	 */
	public void setRowOn(int i, boolean b) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++)
			setOn(i, j, b);
	}
	public void setRowSelected(int i, boolean b) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++)
			setSelected(i, j, b);
	}
	public void setRowMarked(int i, boolean b) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++)
			setMarked(i, j, b);
	}
	public void setRowEnabled(int i, boolean b) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++)
			setEnabled(i, j, b);
	}
	public void setRowIncluded(int i, boolean b) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++)
			setIncluded(i, j, b);
	}
	public void setRowFlags(int i, int flags, boolean b) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++)
			setFlags(i, j, flags, b);
	}
	public void setRowState(int i, int flags) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++)
			setState(i, j, flags);
	}
	/**
	 * Same walk as the plain row setter, but each cell must pass test first.
	 */
	public void setRowOn(int i, boolean b, BitsTest test) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++) {
			if (test.pass(state[i][j]))
				setOn(i, j, b);
		}
	}
	public void setRowSelected(int i, boolean b, BitsTest test) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++) {
			if (test.pass(state[i][j]))
				setSelected(i, j, b);
		}
	}
	public void setRowMarked(int i, boolean b, BitsTest test) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++) {
			if (test.pass(state[i][j]))
				setMarked(i, j, b);
		}
	}
	public void setRowEnabled(int i, boolean b, BitsTest test) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++) {
			if (test.pass(state[i][j]))
				setEnabled(i, j, b);
		}
	}
	public void setRowIncluded(int i, boolean b, BitsTest test) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++) {
			if (test.pass(state[i][j]))
				setIncluded(i, j, b);
		}
	}
	public void setRowFlags(int i, int flags, boolean b, BitsTest test) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++) {
			if (test.pass(state[i][j]))
				setFlags(i, j, flags, b);
		}
	}
	public void setRowState(int i, int flags, BitsTest test) {
		int cols;
		cols = getCols(i);
		for (int j = 0; j < cols; j++) {
			if (test.pass(state[i][j]))
				setState(i, j, flags);
		}
	}

	// Setters: Column (fixed height) -----------------------------------------
	public void setColumnOn(int j, boolean b) {
		// Column setters visit every row and skip rows too short to have column j, so in a ragged
		// grid only the rows longer than j change; a negative j is not skipped, and the array
		// access then throws.
		for (int i = 0; i < rows; i++)
			if (j < getCols(i))
				setOn(i, j, b);
	}
	public void setColumnSelected(int j, boolean b) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i))
				setSelected(i, j, b);
	}
	public void setColumnMarked(int j, boolean b) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i))
				setMarked(i, j, b);
	}
	public void setColumnEnabled(int j, boolean b) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i))
				setEnabled(i, j, b);
	}
	public void setColumnIncluded(int j, boolean b) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i))
				setIncluded(i, j, b);
	}
	public void setColumnFlags(int j, int flags, boolean b) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i))
				setFlags(i, j, flags, b);
	}
	public void setColumnState(int j, int flags) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i))
				setState(i, j, flags);
	}
	public void setColumnOn(int j, boolean b, BitsTest test) {
		// The length check comes first and && short-circuits, so test.pass never reads past the
		// end of a short row.
		for (int i = 0; i < rows; i++)
			if (j < getCols(i) && test.pass(state[i][j]))
				setOn(i, j, b);
	}
	public void setColumnSelected(int j, boolean b, BitsTest test) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i) && test.pass(state[i][j]))
				setSelected(i, j, b);
	}
	public void setColumnMarked(int j, boolean b, BitsTest test) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i) && test.pass(state[i][j]))
				setMarked(i, j, b);
	}
	public void setColumnEnabled(int j, boolean b, BitsTest test) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i) && test.pass(state[i][j]))
				setEnabled(i, j, b);
	}
	public void setColumnIncluded(int j, boolean b, BitsTest test) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i) && test.pass(state[i][j]))
				setIncluded(i, j, b);
	}
	public void setColumnFlags(int j, int flags, boolean b, BitsTest test) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i) && test.pass(state[i][j]))
				setFlags(i, j, flags, b);
	}
	public void setColumnState(int j, int flags, BitsTest test) {
		for (int i = 0; i < rows; i++)
			if (j < getCols(i) && test.pass(state[i][j]))
				setState(i, j, flags);
	}

	// Setters: range of full rows (each row assumed to be fixed height) ------
	public void setRowsOn(GridRange r, boolean b) {
		int cols;
		// Row-range setters run from r.first to r.last inclusive, each over the row's full length;
		// the range is not clipped to the grid, so every row in it must exist.
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++)
				setOn(i, j, b);
		}
	}
	public void setRowsSelected(GridRange r, boolean b) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++)
				setSelected(i, j, b);
		}
	}
	public void setRowsMarked(GridRange r, boolean b) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++)
				setMarked(i, j, b);
		}
	}
	public void setRowsEnabled(GridRange r, boolean b) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++)
				setEnabled(i, j, b);
		}
	}
	public void setRowsIncluded(GridRange r, boolean b) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++)
				setIncluded(i, j, b);
		}
	}
	public void setRowsFlags(GridRange r, int flags, boolean b) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++)
				setFlags(i, j, flags, b);
		}
	}
	public void setRowsState(GridRange r, int flags) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++)
				setState(i, j, flags);
		}
	}
	/**
	 * Same walk as the plain row-range setter, with each cell tested before it is changed.
	 */
	public void setRowsOn(GridRange r, boolean b, BitsTest test) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++) {
				if (test.pass(state[i][j]))
					setOn(i, j, b);
			}
		}
	}
	public void setRowsSelected(GridRange r, boolean b, BitsTest test) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);

			for (int j = 0; j < cols; j++) {
				if (test.pass(state[i][j]))
					setSelected(i, j, b);
			}
		}
	}
	public void setRowsMarked(GridRange r, boolean b, BitsTest test) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++) {
				if (test.pass(state[i][j]))
					setMarked(i, j, b);
			}
		}
	}
	public void setRowsEnabled(GridRange r, boolean b, BitsTest test) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++) {
				if (test.pass(state[i][j]))
					setEnabled(i, j, b);
			}
		}
	}
	public void setRowsIncluded(GridRange r, boolean b, BitsTest test) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++) {
				if (test.pass(state[i][j]))
					setIncluded(i, j, b);
			}
		}
	}
	public void setRowsFlags(GridRange r, int flags, boolean b, BitsTest test) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++) {
				if (test.pass(state[i][j]))
					setFlags(i, j, flags, b);
			}
		}
	}
	public void setRowsState(GridRange r, int flags, BitsTest test) {
		int cols;
		for (int i = r.first; i <= r.last; i++) {
			cols = getCols(i);
			for (int j = 0; j < cols; j++) {
				if (test.pass(state[i][j]))
					setState(i, j, flags);
			}
		}
	}
	// Setters: range of full columns (each column assumed to be fixed width) --
	public void setColumnsOn(GridRange r, boolean b) {
		// Column-range setters clip r.last to each row's last index, as the rectangle setters do,
		// so a short row gets only the columns it has; a row no longer than r.first is left alone
		// because the inner loop does not run.
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++)
				setOn(i, j, b);
		}
	}
	public void setColumnsSelected(GridRange r, boolean b) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++)
				setSelected(i, j, b);
		}
	}
	public void setColumnsMarked(GridRange r, boolean b) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++)
				setMarked(i, j, b);
		}
	}
	public void setColumnsEnabled(GridRange r, boolean b) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++)
				setEnabled(i, j, b);
		}
	}
	public void setColumnsIncluded(GridRange r, boolean b) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++)
				setIncluded(i, j, b);
		}
	}
	public void setColumnsFlags(GridRange r, int flags, boolean b) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++)
				setFlags(i, j, flags, b);
		}
	}
	public void setColumnsState(GridRange r, int flags) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++)
				setState(i, j, flags);
		}
	}
	/**
	 * Same clipped walk as the plain column-range setter, with each cell tested before it is
	 * changed.
	 */
	public void setColumnsOn(GridRange r, boolean b, BitsTest test) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++) {
				if (test.pass(state[i][j]))
					setOn(i, j, b);
			}
		}
	}
	public void setColumnsSelected(GridRange r, boolean b, BitsTest test) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++) {
				if (test.pass(state[i][j]))
					setSelected(i, j, b);
			}
		}
	}
	public void setColumnsMarked(GridRange r, boolean b, BitsTest test) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++) {
				if (test.pass(state[i][j]))
					setMarked(i, j, b);
			}
		}
	}
	public void setColumnsEnabled(GridRange r, boolean b, BitsTest test) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++) {
				if (test.pass(state[i][j]))
					setEnabled(i, j, b);
			}
		}
	}
	public void setColumnsIncluded(GridRange r, boolean b, BitsTest test) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++) {
				if (test.pass(state[i][j]))
					setIncluded(i, j, b);
			}
		}
	}
	public void setColumnsFlags(GridRange r, int flags, boolean b, BitsTest test) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;

			for (int j = r.first; j <= last; j++) {
				if (test.pass(state[i][j]))
					setFlags(i, j, flags, b);
			}
		}
	}
	public void setColumnsState(GridRange r, int flags, BitsTest test) {
		int cols, last;
		for (int i = 0; i < rows; i++) {
			cols = getCols(i);
			last = r.last < cols ? r.last : cols - 1;
			for (int j = r.first; j <= last; j++) {
				if (test.pass(state[i][j]))
					setState(i, j, flags);
			}
		}
	}
	/**
	 * Total number of cells, fixed at construction; no setter or clear() changes it.
	 */
	public int getCellCount() {
		return cellCount;
	}
	public int getOnCount() {
		return onCount;
	}
	public int getSelectedCount() {
		return selectedCount;
	}
	public int getMarkedCount() {
		return markedCount;
	}
	public int getEnabledCount() {
		return enabledCount;
	}
	public int getIncludedCount() {
		return includedCount;
	}
	/**
	 * See the note on the selectedOnCount field about when this total changes.
	 */
	public int getSelectedOnCount() {
		return selectedOnCount;
	}
	/**
	 * Returns to the state set at construction: every byte back to 24, with the counters to match,
	 * so enabled and included equal cellCount and the others are zero. Row lengths and cellCount
	 * are kept.
	 */
	public void clear() {
		// reset state counters
		onCount = 0;
		selectedCount = 0;
		markedCount = 0;
		enabledCount = cellCount;
		includedCount = cellCount;
		selectedOnCount = 0;

		// set all cell flags to be as per default initailisation
		for (int i = 0; i < rows; i++)
			Arrays.fill(state[i], (byte) 24);
	}
	/**
	 * Summarises the size and five of the counters; cellCount and selectedOnCount are left out.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("DefaultGridModel[");
		buf.append("rows=");
		buf.append(Integer.toString(rows));
		buf.append(",cols=");
		buf.append(Integer.toString(cols));
		buf.append(",onCount=");
		buf.append(Integer.toString(onCount));
		buf.append(",selectedCount=");
		buf.append(Integer.toString(selectedCount));
		buf.append(",markedCount=");
		buf.append(Integer.toString(markedCount));
		buf.append(",enabledCount=");
		buf.append(Integer.toString(enabledCount));
		buf.append(",includedCount=");
		buf.append(Integer.toString(includedCount));
		buf.append("]");
		return buf.toString();
	}
	/**
	 * Describes the five flags of one cell; the flag readers throw for a position outside the
	 * grid.
	 */
	public String toString(int row, int col) {
		StringBuffer buf = new StringBuffer("DefaultGridModel[");
		buf.append("[");
		buf.append(Integer.toString(row));
		buf.append("][");
		buf.append(Integer.toString(col));
		buf.append("]on=");
		if (isOn(row, col))
			buf.append("true");
		else buf.append("false");
		buf.append(",selected=");
		if (isSelected(row, col))
			buf.append("true");
		else buf.append("false");
		buf.append(",marked=");
		if (isMarked(row, col))
			buf.append("true");
		else buf.append("false");
		buf.append(",enabled=");
		if (isEnabled(row, col))
			buf.append("true");
		else buf.append("false");
		buf.append(",included=");
		if (isIncluded(row, col))
			buf.append("true");
		else buf.append("false");
		buf.append("]");

		return buf.toString();
	}
}
