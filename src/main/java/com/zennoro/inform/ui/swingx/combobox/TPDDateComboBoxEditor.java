package com.zennoro.inform.ui.swingx.combobox;

import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Combobox editor with customized Date format.
 */
public class TPDDateComboBoxEditor extends TPDComboBoxEditor {

	/**
	 * Date format used to parse and display the editor text
	 */
	private DateFormat m_format = new SimpleDateFormat(
		TPDI18N.getString(TPDPreferences.DEFAULT_DATE_FORMAT));
	
	/**
	 * Constructor
	 */
	public TPDDateComboBoxEditor(DateFormat dateFormat) {

		// Set format

		this.m_format = dateFormat;
		
	}

	/**
	 * Get item 
	 */
	@Override
	public Object getItem() {
		
		// Text that does not match the format, empty text included, clears the field and returns
		// null, so callers must handle null.
		try {
			return m_format.parse(editor.getText());
		} 
		catch(ParseException pe) {		
		    editor.setText("");  // reset the invalid input
		    return null;
		}	
	}

	/**
	 * Set item 
	 */
	@Override
	public void setItem(Object anObject) {
		
		if (anObject != null) {
			Date date = null;
			// A Calendar is shown through its Date, so both types appear in the same format.
			if(anObject instanceof Calendar) {
			    date = ((Calendar)anObject).getTime();				
			}
			else if(anObject instanceof Date) {
			    date = (Date)anObject;				
			}
			editor.setText(m_format.format(date));
		} 
		else {
			editor.setText("");
		}
	}
}
