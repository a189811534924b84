/*
 * Edits a temperature as text: setItem shows the value through TPDTemperatureFormat.format, and
 * getItem parses the text back to an int.
 */
package com.zennoro.inform.ui.swingx.combobox;

import com.zennoro.inform.ui.swingx.util.TPDTemperatureFormat;

/**
 * TPD Extension of BasicComboBoxEditor for temperature column.
 */
public class TPDTemperatureComboBoxEditor extends TPDComboBoxEditor {

	@Override
	public Object getItem() {
		int value = 0;
		try {
			value = TPDTemperatureFormat.parseInt(editor.getText());
		} catch (NumberFormatException e) {
			// Text that parseInt rejects comes back as -1 instead of an exception.
			value = -1;
		}
		return value;
	}

	@Override
	public void setItem(Object anObject) {
		editor.setText(TPDTemperatureFormat.format(anObject));
	}
}
