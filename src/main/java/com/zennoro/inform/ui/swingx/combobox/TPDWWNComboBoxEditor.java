/*
 * Shows WWN values as text: Numbers go through TPDI18N.formatWWN with the stored format, other
 * objects through toString, and null as an empty field.
 */
package com.zennoro.inform.ui.swingx.combobox;

import com.zennoro.inform.util.TPDI18N;

/**
 * Combobox editor for WWN values.
 */
public class TPDWWNComboBoxEditor extends TPDComboBoxEditor {
	
	private String m_format = "0F0F0F0F0F0F0F0F";

	/**
	 * Constructor with user defined format.
	 */
	public TPDWWNComboBoxEditor(String format) {
		this.m_format = format;
	}
	
	@Override
	public Object getItem() {
		// The result is always the raw String, even when setItem was given a Number; nothing
		// parses it back.
		return editor.getText();
	}

	@Override
	public void setItem(Object anObject) {
		if (anObject != null) {
			if(anObject instanceof Number) {
				editor.setText(TPDI18N.formatWWN(m_format, ((Number)anObject).longValue()));
			}
			else {
				editor.setText(anObject.toString());		
			}
		}
		else {
			editor.setText("");
		}
	}
}
