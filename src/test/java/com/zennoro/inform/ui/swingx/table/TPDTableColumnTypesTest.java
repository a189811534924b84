/*
 * Builds TPDTable instances from data arrays with one column type per column. It checks the text
 * and alignment the renderer gives, the sort order and the row filter. Cells are read through
 * prepareRenderer, so the label carries what the table would paint.
 */
package com.zennoro.inform.ui.swingx.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.ui.swingx.util.TPDOperator;
import com.zennoro.inform.util.TPDI18N;

import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * Cells of a TPDTable are shown, sorted and filtered by the rules of their column type.
 */
public class TPDTableColumnTypesTest {

	/**
	 * One type per column, in the order of the values in each data row of the first test.
	 */
	private static final TPDColumnType[] TYPES = { TPDColumnType.NUMBER, TPDColumnType.POSITIVE_NUMBER,
			TPDColumnType.TEMPERATURE, TPDColumnType.GB, TPDColumnType.BOOLEAN_TEXT, TPDColumnType.COLUMN_HEADER,
			TPDColumnType.FORMATTED_NUMBER };

	/**
	 * Headers are c0, c1 and so on; only the column types matter to these tests.
	 */
	private static TPDTable table(Object[][] data, TPDColumnType[] types) {
		Object[] headers = new Object[types.length];
		for (int i = 0; i < headers.length; i++) {
			headers[i] = "c" + i;
		}
		return new TPDTable(data, headers, types);
	}

	private static JLabel cell(TPDTable table, int row, int column) {
		// Renders as painting would, including whatever the table does to the component beyond the
		// renderer.
		return (JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
	}

	@Test
	public void cellsAreFormattedByColumnType() {
		// The second row puts -1 or TPDI18N.INVALID where the first has values, to show which
		// cells appear as invalid.
		TPDTable table = table(new Object[][] {
				{ 1234567L, -1, 25, 1610612736L, Boolean.TRUE, "Used<br>Space", 2048L },
				{ 7, 3, -1, TPDI18N.INVALID, Boolean.FALSE, "Name", 10L } }, TYPES);

		// 1234567 is shown without grouping separators.
		assertEquals("1234567", cell(table, 0, 0).getText());
		assertEquals(SwingConstants.RIGHT, cell(table, 0, 0).getHorizontalAlignment());
		// -1 in a positive-number column shows as invalid, while 3 in the next row shows as is.
		assertEquals(TPDI18N.INVALID, cell(table, 0, 1).getText());
		assertEquals("3", cell(table, 1, 1).getText());
		String temperature = cell(table, 0, 2).getText();
		// 25 Celsius is 77 Fahrenheit (25 × 9 / 5 + 32 = 77), so both scales appear in the text.
		assertTrue(temperature, temperature.startsWith("25") && temperature.contains("77"));
		assertEquals(TPDI18N.INVALID, cell(table, 1, 2).getText());
		// 1610612736 bytes is 1.5 × 1024³, that is 1.5 GB; only the start is compared, so text may
		// follow the formatted value.
		assertTrue(cell(table, 0, 3).getText().startsWith(new TPDCapacityFormat(TPDI18N.CAPACITY_GB).format(1610612736L, false)));
		assertEquals(TPDI18N.INVALID, cell(table, 1, 3).getText());
		assertEquals(TPDI18N.getString("common.data.yes"), cell(table, 0, 4).getText());
		assertEquals(TPDI18N.getString("common.data.no"), cell(table, 1, 4).getText());
		// The column header type turns the <br> break into a space.
		assertEquals("Used Space", cell(table, 0, 5).getText());

		// Left alignment is a table preference for plain numbers; formatted numbers stay right.
		table.setColumnLeftAlignment(true);
		assertEquals(SwingConstants.LEFT, cell(table, 0, 0).getHorizontalAlignment());
		assertEquals(SwingConstants.RIGHT, cell(table, 0, 6).getHorizontalAlignment());
	}

	@Test
	public void numberColumnsSortByValueWithInvalidLast() {
		// Long, String, Integer and INVALID mixed: ascending by value gives 9, 10, 100, where text
		// order would put 10 and 100 before 9, and INVALID goes last.
		TPDTable table = table(new Object[][] { { 100L }, { TPDI18N.INVALID }, { "9" }, { 10 } },
				new TPDColumnType[] { TPDColumnType.NUMBER });
		// One toggle sorts ascending.
		table.getRowSorter().toggleSortOrder(0);
		Object[] sorted = new Object[4];
		for (int row = 0; row < 4; row++) {
			sorted[row] = table.getValueAt(row, 0);
		}
		assertEquals(Arrays.asList("9", 10, 100L, TPDI18N.INVALID), Arrays.asList(sorted));
	}

	@Test
	public void listColumnsSortWithEmptyListsFirst() {
		// Lists in a text column; ascending order puts the empty list first, then a, then b.
		TPDTable table = table(new Object[][] { { Arrays.asList("b") }, { Arrays.asList() }, { Arrays.asList("a") } },
				new TPDColumnType[] { TPDColumnType.TEXT });
		table.getRowSorter().toggleSortOrder(0);
		assertEquals(Arrays.asList(), table.getValueAt(0, 0));
		assertEquals(Arrays.asList("a"), table.getValueAt(1, 0));
	}

	@Test
	public void filterMatchesTheFormattedValue() {
		// 1.5, 1 and 3 GB in bytes.
		TPDTable table = table(new Object[][] { { 1610612736L }, { 1073741824L }, { 3221225472L } },
				new TPDColumnType[] { TPDColumnType.GB });
		TPDCapacityFormat format = new TPDCapacityFormat(TPDI18N.CAPACITY_GB);
		// The value to match is the formatted text of 1.5 GB, and the criteria gets the same
		// format, so each cell's formatted text is compared with it.
		TPDFilterCriteria matches = new TPDFilterCriteria(table.getColumnModel().getColumn(0), TPDOperator.MATCHES,
				format.format(1610612736L, false), null, TPDOperator.AND, format);
		table.setFilter(Arrays.asList(matches));
		assertEquals(1, table.getRowCount());
		assertEquals(1610612736L, table.getValueAt(0, 0));

		// Negated, the same criteria keeps the other two rows.
		matches.negateCriteria();
		table.setFilter(Arrays.asList(matches));
		assertEquals(2, table.getRowCount());
	}
}
