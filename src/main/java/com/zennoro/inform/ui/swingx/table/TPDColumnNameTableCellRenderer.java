package com.zennoro.inform.ui.swingx.table;

/**
 * Renderer for lists of column names: a header's line breaks are shown as spaces.
 */
public class TPDColumnNameTableCellRenderer extends TPDDefaultTableCellRenderer {

	@Override
	protected void setValue(final Object value) {
		if (value instanceof String) {
			// Only the exact lowercase tag is replaced, e.g. "Used<br>MiB" becomes "Used MiB".
			setText(((String) value).replace("<br>", " "));
		} else {
			// Values that are not Strings are shown as the superclass shows them.
			super.setValue(value);
		}
	}
}
