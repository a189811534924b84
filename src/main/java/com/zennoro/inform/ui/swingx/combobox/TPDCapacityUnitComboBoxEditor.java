package com.zennoro.inform.ui.swingx.combobox;

import com.zennoro.inform.ui.swingx.util.TPDCapacityFormat;
import com.zennoro.inform.util.TPDCapacityUnit;
import com.zennoro.inform.util.TPDPreferences;

/**
 * Editor for input capacity value. Editor text format is either user defined or the default capacity format.
 */
public class TPDCapacityUnitComboBoxEditor extends TPDComboBoxEditor {

	private TPDCapacityFormat m_format = new TPDCapacityFormat(TPDPreferences.DEFAULT_CAPACITY_FORMAT);

	/**
	 * Constructor with user defined format.
	 */
	public TPDCapacityUnitComboBoxEditor(String format) {
		this.m_format = new TPDCapacityFormat(format);
	}

	/**
	 * Constructor with format.
	 */
	public TPDCapacityUnitComboBoxEditor(TPDCapacityFormat format) {
		this.m_format = format;
	}
	
	@Override
	public Object getItem() {
		return valueOf(editor.getText());
	}

	@Override
	public void setItem(Object anObject) {
		if(anObject != null) {
			editor.setText(m_format.format(anObject));
		}
		else {
			editor.setText("");
		}
	}

	/**
	 * Get format.
	 */
	public TPDCapacityFormat getFormat() {
		return m_format;
	}
	
	/**
	 * Get value of input in bytes.
	 */
	public long valueOf(String value) {
		
		// Empty text means zero bytes, and the editor text is left as it is.
		if(value.isEmpty()) {
			return 0;
		}
		
		String[] input = getInput(value);
		
		double longValue = 0;
	
		if(!input[0].isEmpty()) {
			try {
				longValue = convert(Double.valueOf(input[0]), input[1]);
			}
			catch(NumberFormatException e) {
				// Text that is not a number is handled like text with no digits.
				setItem(0);
			}
		}
		else {
			// With no digits typed, the editor is reset to the formatted zero and 0 is returned.
			setItem(0);
		}
		
		// Unit conversion can give a fractional byte count, so it is rounded to the nearest whole
		// byte.
		return Math.round(longValue);
	}
	
	private double convert(double input, String unit) {
		
		if("KB".equals(unit)) {
			return TPDCapacityUnit.B.valueOf(input, TPDCapacityUnit.KB);
		}
		else if("MB".equals(unit)) {
			return TPDCapacityUnit.B.valueOf(input, TPDCapacityUnit.MB);					
		}
		else if("GB".equals(unit)) {
			return TPDCapacityUnit.B.valueOf(input, TPDCapacityUnit.GB);					
		}
		else if("TB".equals(unit)) {
			return TPDCapacityUnit.B.valueOf(input, TPDCapacityUnit.TB);					
		}
		else if(unit == null) {		
			return TPDCapacityUnit.B.valueOf(input, m_format.getUnit());
		}
		else {		
			return 0;
		}
	}
	
	/**
	 * Returns {digits and dots, two-letter unit or null}. The unit match ignores case and
	 * surrounding spaces, and every other character is dropped, so " 1.5 gb" gives {"1.5", "GB"}
	 * and "2,048 MB" gives {"2048", "MB"}.
	 */
	private String[] getInput(String text) {
		
		// Get input unit and value as string array
		String value = text.toUpperCase().trim();
		
		StringBuffer buffer = new StringBuffer();
 	
		int length = text.length();  
		
		char character;  
 	
		for (int i = 0; i < length; i++) {  
			character = text.charAt(i);  
			if (( ((character >= '0') && (character <= '9')) || (character == '.')) ) {  
				buffer.append(character);  
 			}  
		}

		if(value.endsWith("KB") || value.endsWith("MB") || value.endsWith("GB") || value.endsWith("TB")) {
			return new String[]{buffer.toString(), value.substring(value.length() - 2)};
		} else {
			return new String[]{buffer.toString(), null};
		}
	}
}
